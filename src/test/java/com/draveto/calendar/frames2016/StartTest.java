/*
 * Follows a photo from MainActivity's picker into EditActivity and checks the editor's first
 * screen, and what an unreadable file does instead. The pick button must start an
 * ACTION_GET_CONTENT request for a result; answering it with a file URI makes MainActivity start
 * EditActivity, which the test builds from that exact intent. A readable photo appears in the
 * cropper scaled to the screen width, over a visible blurred layer, with the frame tip, six
 * bottom-menu items, the tips layout and one child in the ad bar. An unreadable file gives an
 * "Images error" toast and leaves the background empty and gone.
 */
package com.draveto.calendar.frames2016;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draveto.nocropper.CropperView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedPhotoOpensOverItsBlurWithFrameOneAndTheMenu() throws Exception {
        File photo = Photos.write(folder.getRoot(), 300, 200);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnPick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent edit = shadowOf(main).getNextStartedActivity();
        // Built from the intent MainActivity started, so it carries whatever MainActivity put in
        // for the picked URI.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, edit).setup().get();

        CropperView cropper = (CropperView) activity.findViewById(R.id.ivBackground);
        Bitmap shown = ((BitmapDrawable) cropper.getDrawable()).getBitmap();
        assertEquals(Config.SCREENWIDTH, shown.getWidth());
        // Width is scaled to SCREENWIDTH and height keeps the 3:2 shape with integer division; if
        // SCREENWIDTH were 720, the height would be 720*200/300 = 480.
        assertEquals(Config.SCREENWIDTH * 200 / 300, shown.getHeight());
        assertEquals(View.VISIBLE, cropper.getVisibility());
        ImageView blur = (ImageView) activity.findViewById(R.id.ivBackgroundBlur);
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertNotNull(blur.getDrawable());
        assertNotNull(activity.findViewById(R.id.imgTip).getBackground());
        assertEquals(6, ((LinearLayout) activity.findViewById(R.id.llListMenuBot)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutTips).getVisibility());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llBottomAds)).getChildCount());
    }

    @Test
    public void unreadableFileGivesImagesError() throws Exception {
        // newFile makes an empty file; its .jpg name does not make it decodable.
        File bad = folder.newFile("bad.jpg");
        EditActivity activity = Photos.open(bad);
        assertEquals("Images error", ShadowToast.getTextOfLatestToast());
        // On failure no drawable is set and the background view is hidden rather than left blank.
        assertNull(((ImageView) activity.findViewById(R.id.ivBackground)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.ivBackground).getVisibility());
    }
}
