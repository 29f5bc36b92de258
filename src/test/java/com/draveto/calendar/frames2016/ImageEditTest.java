/*
 * Robolectric tests that open EditActivity on a 300x200 picture written to a temporary folder,
 * drive it by clicking list children and the slider, and check the shown bitmaps, view visibility
 * and scale type. The picture starts red at its top-left corner, which the flip and rotate checks
 * rely on.
 */
package com.draveto.calendar.frames2016;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.draveto.nocropper.CropperView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Frames, flip, rotate, snap, styles and blur, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EditActivity activity;

    @Before
    public void open() throws Exception {
        activity = Photos.open(Photos.write(folder.getRoot(), 300, 200));
    }

    /**
     * The cast fails unless the view holds a BitmapDrawable, so call it only once a picture is
     * shown.
     */
    private Bitmap bitmapOf(int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private void tapIn(int listId, int index) {
        ((ViewGroup) activity.findViewById(listId)).getChildAt(index).performClick();
        Photos.idle();
    }

    @Test
    public void framesLayTheTappedFrameOnThePhotoAndNoneHidesIt() {
        ViewGroup tips = (ViewGroup) activity.findViewById(R.id.llListTips);
        // 66 entries: index 0 hides the frame layer, and index 10 shows calendar_frame10 from
        // Config.TIPS.
        assertEquals(66, tips.getChildCount());
        View imgTip = activity.findViewById(R.id.imgTip);
        tapIn(R.id.llListTips, 10);
        Bitmap shown = ((BitmapDrawable) imgTip.getBackground()).getBitmap();
        Bitmap asset = ((BitmapDrawable) Config.getDrawableFromAssets(activity, Config.TIPS + "calendar_frame10.png")).getBitmap();
        assertEquals(asset.getPixel(2, 2), shown.getPixel(2, 2));
        // The frame's corner pixel comes from the asset, and its middle stays clear so the photo
        // shows through.
        assertEquals(0, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        imgTip.setBackground(null);
        // Tapping the frame already chosen again does not put it back, so after the background is
        // cleared by hand it stays null.
        tapIn(R.id.llListTips, 10);
        assertNull(imgTip.getBackground());
        tapIn(R.id.llListTips, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.rlTips).getVisibility());
        // Tapping every other frame shows the layer again and, across that many taps, logs more
        // than one AdMob entry.
        for (int i = 1; i < 66; i++) {
            tapIn(R.id.llListTips, i);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlTips).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("AdMob").size() > 1);
    }

    @Test
    public void flipRotateAndSnapChangeThePhotoAndRepeatOnASecondTap() {
        // Index 3 mirrors the photo: the red top-left turns blue, and a second tap turns it back.
        tapIn(R.id.llListMenuBot, 3);
        assertEquals(Color.BLUE, bitmapOf(R.id.ivBackground).getPixel(0, 0));
        tapIn(R.id.llListMenuBot, 3);
        assertEquals(Color.RED, bitmapOf(R.id.ivBackground).getPixel(0, 0));
        Bitmap before = bitmapOf(R.id.ivBackground);
        // Index 4 rotates; two taps make a half turn, keeping the width and bringing blue to the
        // top left.
        tapIn(R.id.llListMenuBot, 4);
        tapIn(R.id.llListMenuBot, 4);
        assertEquals(before.getWidth(), bitmapOf(R.id.ivBackground).getWidth());
        assertEquals(Color.BLUE, bitmapOf(R.id.ivBackground).getPixel(0, 0));
        CropperView cropper = (CropperView) activity.findViewById(R.id.ivBackground);
        // Index 5 switches the cropper's scale type: FIT_CENTER after the first tap, CENTER_CROP
        // after the second.
        tapIn(R.id.llListMenuBot, 5);
        assertEquals(ImageView.ScaleType.FIT_CENTER, cropper.getScaleType());
        tapIn(R.id.llListMenuBot, 5);
        assertEquals(ImageView.ScaleType.CENTER_CROP, cropper.getScaleType());
    }

    @Test
    public void menuWithoutAPhotoBreaksNothing() {
        // Built without an intent extra, so there is no photo; each menu tap must throw nothing
        // and leave the view empty.
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        for (int i = 3; i < 6; i++) {
            tapIn(R.id.llListMenuBot, i);
            tapIn(R.id.llListMenuBot, i);
        }
        assertNull(((ImageView) activity.findViewById(R.id.ivBackground)).getDrawable());
    }

    @Test
    public void stylesShowStyledCopiesInThePickedColour() {
        assertTrue(activity.clickStyle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutStlye).getVisibility());
        Bitmap photo = bitmapOf(R.id.ivBackground);
        // Index 3 gives a circle on a square as wide as the photo is high, with clear corners.
        tapIn(R.id.llListStyle, 3);
        Bitmap circle = bitmapOf(R.id.ivBackground);
        assertEquals(photo.getHeight(), circle.getWidth());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        tapIn(R.id.llListStyle, 0);
        // After index 0 and Photos.pickFirstColor, index 5 adds a border 10 wide on each side, so
        // the width grows by 20 and the corner pixel is mainly red.
        Photos.pickFirstColor(activity);
        tapIn(R.id.llListStyle, 5);
        int border = bitmapOf(R.id.ivBackground).getPixel(0, 0);
        assertTrue(Color.red(border) > Color.blue(border) + 100);
        assertEquals(photo.getWidth() + 20, bitmapOf(R.id.ivBackground).getWidth());
        assertFalse(activity.clickStyle());
    }

    @Test
    public void blurSliderReblursAndTheColourTintsTheBlurLayer() {
        activity.setVisiableSliceBlur(View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBlur).getVisibility());
        Bitmap at25 = bitmapOf(R.id.ivBackgroundBlur);
        SeekBar slider = (SeekBar) activity.findViewById(R.id.sliderBlur);
        // Progress 0 is the weakest blur: pixel 150, 50 is still pure red there, while the first
        // bitmap, at the slider's starting setting, had mixed it.
        slider.setProgress(0);
        Bitmap at1 = bitmapOf(R.id.ivBackgroundBlur);
        assertEquals(Color.RED, at1.getPixel(150, 50));
        assertNotEquals(Color.RED, at25.getPixel(150, 50));
        // The picked colour reaches the blur layer as a colour filter.
        activity.setBackgroundColor(Color.GREEN);
        assertNotNull(((ImageView) activity.findViewById(R.id.ivBackgroundBlur)).getColorFilter());
    }
}
