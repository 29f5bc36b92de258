/*
 * Android helpers: the status bar height from the system's own dimen resource, and sending a file
 * as an image with text through ACTION_SEND, aimed first at Instagram.
 */
package com.draveto.calendar.frames2016.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UtiLibs {

    public static final String INSTAGRAM = "com.instagram.android";

    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the android package; 0 when the platform has no such resource.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Sends the picture with the text to Instagram; without Instagram, to the app the user chooses. */
    public static void sentToInstaShare(Activity activity, String path, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        share.putExtra(Intent.EXTRA_TEXT, text);
        // setPackage limits the send to that one app; when it isn't installed, startActivity
        // throws ActivityNotFoundException, and the package is cleared so a chooser lists every
        // app that takes the send.
        share.setPackage(INSTAGRAM);
        try {
            activity.startActivity(share);
        } catch (ActivityNotFoundException e) {
            share.setPackage(null);
            activity.startActivity(Intent.createChooser(share, null));
        }
    }
}
