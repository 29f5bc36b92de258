/*
 * Two helpers that scale or fade a bitmap: resampleImage caps its longer side and alPhaBitmap
 * fades it by a percentage.
 */
package com.draveto.calendar.frames2016.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapUtil {

    /** Scales the bitmap down, keeping its aspect, so that its longer side is at most maxSide. */
    public static Bitmap resampleImage(Bitmap bitmap, int maxSide) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            // Returns the same bitmap, not a copy, when it already fits.
            return bitmap;
        }
        // Multiplies before dividing, in ints: 4000x3000 with maxSide 1000 gives 1000x750, and odd
        // sizes round down.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSide / longer, bitmap.getHeight() * maxSide / longer, true);
    }

    /** A copy whose alpha is percent (0 to 100) of the original's. */
    public static Bitmap alPhaBitmap(Bitmap bitmap, int percent) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Maps 0..100 onto 0..255, rounding down, so 50 gives 127; drawing with that alpha scales
        // every pixel's own alpha.
        paint.setAlpha(percent * 255 / 100);
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
