/*
 * Opens EditActivity on the 300x200 red/blue photo before each test, then drives the sticker list,
 * sticker touch gestures, the background list and the text panel by taps, reading results back
 * from rlMain's children and their drawn pixels. pixel draws one view alone into a fresh bitmap,
 * so colour asserts are in that view's own coordinates and depend on the sticker and background
 * assets. drag sends one down, move and up sequence to rlMain, so equal start and end points make
 * a tap at that point. The last test calls BitmapUtil directly, without the activity.
 */
package com.draveto.calendar.frames2016;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.draveto.calendar.frames2016.ui.edit.StickerFragment;
import com.draveto.calendar.frames2016.util.BitmapUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Stickers, backgrounds and text, as a user runs them, and the sticker gestures. */
@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EditActivity activity;
    private ViewGroup rlMain;

    @Before
    public void open() throws Exception {
        activity = Photos.open(Photos.write(folder.getRoot(), 300, 200));
        rlMain = (ViewGroup) activity.findViewById(R.id.rlMain);
    }

    private void tapIn(View list, int index) {
        ((ViewGroup) list).getChildAt(index).performClick();
        Photos.idle();
    }

    private StickerFragment fragment() {
        // Found under the tag Emoji; backgroundListSetsTheBlurLayer uses it before any menu tap,
        // so the activity has already added it by setup.
        return (StickerFragment) activity.getSupportFragmentManager().findFragmentByTag("Emoji");
    }

    /** The sticker picked at index from the open sticker list. */
    private View addSticker(int index) {
        tapIn(fragment().getView().findViewById(R.id.llSticker), index);
        // Takes the newest sticker as rlMain's last child, so this relies on each pick appending
        // exactly one view at the end.
        return rlMain.getChildAt(rlMain.getChildCount() - 1);
    }

    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // One pointer, event times 0, 1 and 2 ms; the up is sent at the move's end point.
        rlMain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        rlMain.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, toX, toY, 0));
        rlMain.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, toX, toY, 0));
        Photos.idle();
    }

    @Test
    public void stickersFromTheMenuAppearInEditAndAnotherItemHidesTheList() {
        // Bottom-menu item 1 opens the sticker list; item 2 (used below) opens the text panel.
        tapIn(activity.findViewById(R.id.llListMenuBot), 1);
        assertTrue(fragment().isVisible());
        View square = addSticker(1);
        View circle = addSticker(0);
        assertEquals(2, rlMain.getChildCount());
        int side = rlMain.getWidth();
        // At (side/4, side/4) the sticker picked from index 0 is red and the one from index 1 is
        // not, so the two picks give different pictures.
        assertEquals(Color.RED, pixel(circle, side / 4, side / 4));
        assertNotEquals(Color.RED, pixel(square, side / 4, side / 4));
        // A name with no matching sticker adds no view.
        activity.addStickerView("missing", 0);
        assertEquals(2, rlMain.getChildCount());
        tapIn(activity.findViewById(R.id.llListMenuBot), 2);
        // Opening the text panel hides the sticker fragment.
        assertTrue(fragment().isHidden());
    }

    @Test
    public void stickerGesturesMoveEditRaiseDeleteAndTurn() {
        tapIn(activity.findViewById(R.id.llListMenuBot), 1);
        View square = addSticker(1);
        // s is a quarter of rlMain's width, so gestures hit points on a 4x4 grid; with a width of
        // 400, s is 100 and the first drag goes from (200,200) to (250,200).
        float s = rlMain.getWidth() / 4f;
        int blue = Color.rgb(0x1E, 0x88, 0xE5);
        drag(2 * s, 2 * s, 2.5f * s, 2 * s);
        // Moved half a cell right, the square now shows blue at 3.2s on the middle row.
        assertEquals(blue, pixel(square, (int) (3.2f * s), (int) (2 * s)));

        View circle = addSticker(0);
        drag(2 * s, 2 * s, 2 * s, 3 * s);
        assertEquals(Color.RED, pixel(circle, (int) s, (int) (2 * s)));
        // A tap at (3.25s, 1.25s) on the circle changes it: afterwards (s, 2s) is no longer red.
        drag(3.25f * s, 1.25f * s, 3.25f * s, 1.25f * s);
        assertNotEquals(Color.RED, pixel(circle, (int) s, (int) (2 * s)));
        drag(3.5f * s, s, 3.5f * s, s);
        // Child index 1 is drawn last, so after the tap at (3.5s, s) the square is on top.
        assertSame(square, rlMain.getChildAt(1));
        // Together the taps at (1.1s, 3.9s) and then (s, 2s) remove one sticker, leaving a single
        // child.
        drag(1.1f * s, 3.9f * s, 1.1f * s, 3.9f * s);
        drag(s, 2 * s, s, 2 * s);
        assertEquals(1, rlMain.getChildCount());

        // Taps the square at its moved centre (2.5s, 2s) first, so the next drag acts on it.
        drag(2.5f * s, 2 * s, 2.5f * s, 2 * s);
        // The corner handle, from the middle at 45 degrees to straight below at 1.5 times the distance.
        drag(3.5f * s, 3 * s, 2.5f * s, 2 * s + 1.5f * (float) Math.hypot(s, s));
        // After the turn, blue still reaches (3.9s, 2s) but no longer covers (3.4s, 2.9s).
        assertEquals(blue, pixel(square, (int) (3.9f * s), (int) (2 * s)));
        assertNotEquals(blue, pixel(square, (int) (3.4f * s), (int) (2.9f * s)));
    }

    @Test
    public void backgroundListSetsTheBlurLayer() {
        // show(false) opens the list in the mode in which an item sets the blur layer instead of
        // adding a sticker.
        fragment().show(false);
        Photos.idle();
        tapIn(fragment().getView().findViewById(R.id.llSticker), 2);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivBackgroundBlur)).getDrawable()).getBitmap();
        // The blur layer holds the chosen background itself, checked at a single pixel.
        assertEquals(Color.rgb(0xBB, 0xDE, 0xFB), shown.getPixel(5, 5));
    }

    @Test
    public void textPanelMakesATextStickerWithItsFontColourAndAlpha() {
        tapIn(activity.findViewById(R.id.llListMenuBot), 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutComments).getVisibility());
        EditText edtMain = (EditText) activity.findViewById(R.id.edtMain);
        // Item 3 of the preset text list fills the edit box with its text.
        tapIn(activity.findViewById(R.id.llListText), 3);
        assertEquals("Happy Birthday", edtMain.getText().toString());
        Typeface before = edtMain.getTypeface();
        Photos.tap(activity, R.id.imgSetFont);
        View fonts = activity.findViewById(R.id.llListFont);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(2, ((ViewGroup) fonts).getChildCount());
        ((ViewGroup) ((ViewGroup) fonts).getChildAt(0)).getChildAt(0).performClick();
        assertNotEquals(before, edtMain.getTypeface());
        assertEquals(View.GONE, fonts.getVisibility());
        Photos.tap(activity, R.id.imgSetColor);
        Photos.pickFirstColor(activity);
        int color = edtMain.getCurrentTextColor();
        // The first colour in the chooser is strongly red: its red channel is more than 100 above
        // its blue.
        assertTrue(Color.red(color) > Color.blue(color) + 100);
        ((SeekBar) activity.findViewById(R.id.sliderAlphaText)).setProgress(40);
        // Slider progress maps to alpha as progress/100, so 40 gives 0.4.
        assertEquals(0.4f, edtMain.getAlpha(), 0.001f);

        Photos.tap(activity, R.id.imgSetFinish);
        assertEquals(1, rlMain.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutComments).getVisibility());
        View sticker = rlMain.getChildAt(0);
        tapIn(activity.findViewById(R.id.llListMenuBot), 0);
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        int most = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                most = Math.max(most, Color.alpha(drawn.getPixel(x, y)));
            }
        }
        // The alpha is baked into the finished sticker: 0.4*255 = 102, and the most opaque pixel
        // must be within 3 of that.
        assertEquals(102, most, 3);

        tapIn(activity.findViewById(R.id.llListMenuBot), 2);
        edtMain.setText("");
        Photos.tap(activity, R.id.imgSetFinish);
        // Finishing with empty text adds no second sticker.
        assertEquals(1, rlMain.getChildCount());
        tapIn(activity.findViewById(R.id.llListMenuBot), 2);
        Photos.tap(activity, R.id.imgSetCancel);
        // Cancel closes the text panel.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutComments).getVisibility());
    }

    @Test
    public void resampleKeepsTheAspectWithinTheLimitAndAlphaBakesThePercent() {
        Bitmap wide = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        // The longer side is limited to 200 and the other keeps the shape: 100*200/400 = 50.
        Bitmap small = BitmapUtil.resampleImage(wide, 200);
        assertEquals(200, small.getWidth());
        assertEquals(50, small.getHeight());
        // When the image already fits the limit, the same Bitmap object comes back rather than a
        // copy.
        assertSame(wide, BitmapUtil.resampleImage(wide, 400));
        wide.eraseColor(Color.RED);
        // 40 percent of an opaque 255 gives alpha 102.
        assertEquals(102, Color.alpha(BitmapUtil.alPhaBitmap(wide, 40).getPixel(0, 0)));
    }
}
