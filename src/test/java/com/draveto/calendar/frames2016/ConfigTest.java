/*
 * Robolectric tests of the Config bitmap helpers and EditActivity.scaleBitmap, checking sizes and
 * single pixels against worked numbers. Photos.redBlue makes a picture whose left half is red and
 * right half blue, as the flip checks show.
 */
package com.draveto.calendar.frames2016;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The picture rules that the editor rests on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void scaleBitmapMakesTheLongerSideTheScreenWidth() {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        int w = Config.SCREENWIDTH;
        Bitmap wide = activity.scaleBitmap(Photos.redBlue(2 * w, w));
        assertEquals(w, wide.getWidth());
        assertEquals(w / 2, wide.getHeight());
        Bitmap tall = activity.scaleBitmap(Photos.redBlue(w, 2 * w));
        assertEquals(w / 2, tall.getWidth());
        assertEquals(w, tall.getHeight());
        // A 50x50 picture is scaled up to w as well, so scaleBitmap sets the size rather than only
        // capping it.
        assertEquals(w, activity.scaleBitmap(Photos.redBlue(50, 50)).getHeight());
    }

    @Test
    public void rotateTurnsClockwiseAndFlipMirrors() {
        Bitmap turned = Config.rotateBitmap(Photos.redBlue(300, 200), 90);
        assertEquals(200, turned.getWidth());
        assertEquals(300, turned.getHeight());
        // Turned clockwise, the red left half becomes the top: 200x300, red at row 10, blue at row
        // 290.
        assertEquals(Color.RED, turned.getPixel(100, 10));
        assertEquals(Color.BLUE, turned.getPixel(100, 290));
        Bitmap flipped = Config.flipVBitmap(Photos.redBlue(300, 200));
        assertEquals(Color.BLUE, flipped.getPixel(10, 100));
        assertEquals(Color.RED, flipped.getPixel(290, 100));
    }

    @Test
    public void fastblurSpreadsADotFurtherAtALargerRadius() {
        Bitmap dot = Bitmap.createBitmap(41, 41, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(20, 20, Color.WHITE);
        Bitmap small = Config.fastblur(null, dot, 2);
        Bitmap large = Config.fastblur(null, dot, 6);
        // Two rounds of radius 2 spread the dot at most 4 pixels, so 8 away stays black; radius 6
        // spreads it 12 and reaches there, and the wider spread leaves less light at the dot
        // itself.
        assertEquals(Color.BLACK, small.getPixel(28, 20));
        assertTrue(Color.red(large.getPixel(28, 20)) > 0);
        assertTrue(Color.red(small.getPixel(20, 20)) > Color.red(large.getPixel(20, 20)));
    }

    @Test
    public void stylesChangeThePixelsTheirNamesSay() {
        Bitmap photo = Photos.redBlue(200, 100);
        Bitmap shadow = Config.addShadow(photo, 100, 200, Color.BLACK, 5, 5, 5);
        // 200x100 fits at scale 0.85 from x 12.5 to 182.5 and y 5 to 90, which leaves the corner
        // clear and puts row 93 inside the shadow shifted by 5.
        assertEquals(0, Color.alpha(shadow.getPixel(1, 1)));
        assertEquals(Color.BLACK, shadow.getPixel(180, 93) | 0xFF000000);
        assertTrue(Color.alpha(shadow.getPixel(180, 93)) > 0);
        Bitmap glow = Config.highlightImage(photo);
        // The glow fit starts the picture at row 12, so row 2 is partly clear glow, bluer than
        // red.
        int edge = glow.getPixel(100, 2);
        assertTrue(Color.alpha(edge) > 0 && Color.alpha(edge) < 255 && Color.blue(edge) > Color.red(edge));
        Bitmap circle = Config.transformA(photo, 100, 10);
        assertEquals(0, Color.alpha(circle.getPixel(5, 5)));
        // Circle of radius 40 about 50, 50; point 30, 50 shows picture point 80, 50, in the red
        // half.
        assertEquals(Color.RED, circle.getPixel(30, 50));
        Bitmap rounded = Config.getRoundedCornerBitmap(photo, 10, Color.GREEN);
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        // The 10-pixel outline covers rows 0 to 10, so row 3 is green, while 0, 0 lies outside the
        // rounded corner.
        assertEquals(Color.GREEN, rounded.getPixel(100, 3));
        assertEquals(Color.RED, rounded.getPixel(50, 50));
        Bitmap bordered = Config.addWhiteBorder(photo, 10, Color.GREEN);
        assertEquals(220, bordered.getWidth());
        assertEquals(Color.GREEN, bordered.getPixel(5, 5));
        assertEquals(Color.RED, bordered.getPixel(15, 15));
    }
}
