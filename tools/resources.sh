#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): puts the classes of each AAR that
# dependency:build-classpath listed on the class path, and makes R and the resource apk with aapt.
set -eu
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-libs/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=()
unpack() { # unpack LISTFILE CLASSDIR
    local n=0 aar
    for aar in $(tr ':' ' ' < "$1"); do
        n=$((n + 1)); d=$t/aar/$2$n
        unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/$2"
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/$2"; done
        if [ "$2" = classes ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack $t/aars.txt classes
unpack $t/test-aars.txt test-libs
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
echo "android_resource_apk=$(pwd)/$t/resources.ap_" > $t/test-libs/com/android/tools/test_config.properties
