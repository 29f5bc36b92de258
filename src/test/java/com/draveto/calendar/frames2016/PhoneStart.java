/*
 * Drives the real start path on a 360x640dp xhdpi screen and saves what the editor shows. It
 * builds MainActivity, taps the pick button, answers the recorded picker request with the file
 * named by the photo system property, and builds EditActivity from the intent MainActivity started
 * next. After the main looper is drained so the photo load has finished, shot draws the window's
 * decor view into a bitmap and writes it as a PNG.
 */
package com.draveto.calendar.frames2016;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, outside the default test run (see README): MainActivity's
 * picker is answered with the file given as -Dphoto, and EditActivity's screen is written to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneStart {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnPick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // System.getProperty gives null when -Dphoto is not set, and new File(null) then throws a
        // NullPointerException.
        File photo = new File(System.getProperty("photo"));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Photos.idle();
        shot(edit.getWindow().getDecorView(), new File("target/screen.png"));
    }

    static void shot(View view, File file) throws Exception {
        // The view must already be laid out, because createBitmap rejects a width or height of
        // zero; setup above lays the window out first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
