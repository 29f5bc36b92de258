/*
 * Static helpers for the editor: the screen size captured once by init, reading a picked image or
 * an asset, and bitmap transforms that build their result in a new or copied bitmap and leave the
 * input's pixels unchanged, plus writing a PNG. SCREENWIDTH and SCREENHEIGHT are shared by every
 * caller and stay 0 until init has run. highlightImage is addShadow with fixed values, and
 * fastblur does its work through blurLines.
 */
package com.draveto.calendar.frames2016;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Config {

    /**
     * Filled by init from the default display, in pixels; 0 until init has run, and overwritten by
     * each later call.
     */
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;

    public static final String QUICKSQUARE = "/PhotoEditor";
    public static final String QUICKSQUARE_NAME = "photo_";
    public static final String MAIN_FILE = "main_file";
    public static final String linkApp = "https://play.google.com/store/apps/details?id=";
    public static final String ADMOB_FULL = "admob-full";
    /**
     * Asset folder prefixes, each ending in a slash so a file name can be appended directly;
     * StickerFragment cuts that slash off again before listing a folder.
     */
    public static final String ECOTICON = "sticker/";
    public static final String BG = "background/";
    public static final String TIPS = "frame/";

    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREENWIDTH = dm.widthPixels;
        SCREENHEIGHT = dm.heightPixels;
    }

    /**
     * A file: URI gives its path. Any other URI (content: from a picker) is copied into the cache
     * folder, whose path is returned; null when it can't be read.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // A null scheme is taken as a bare file path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Every call writes the same cache file, so a later pick replaces the earlier copy and a
        // path returned before now points at the new picture.
        File file = new File(context.getCacheDir(), "picked");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read gives -1 at the end of the stream, and with a non-empty buffer it returns at
            // least one byte otherwise, so > 0 stops only at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Null when the asset is missing. */
    public static Drawable getDrawableFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    /** Turns clockwise by degrees. */
    public static Bitmap rotateBitmap(Bitmap source, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap grows the output to the turned bounds, so a 300x200 bitmap turned 90
        // degrees comes back 200x300; filter true smooths angles that are not multiples of 90.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** Mirrors left to right. */
    public static Bitmap flipVBitmap(Bitmap source) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 alone mirrors across the left edge; createBitmap moves the result back
        // into view, so width and height stay the same.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * A box blur run twice across and twice down, on a copy of the pixels; radius below 1 counts as 1.
     */
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        // One int per pixel in ARGB order, so every channel, alpha included, gets blurred.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Keeps the window 2r + 1 at least 3 wide; a negative radius would make it 0 or less.
        int r = Math.max(1, radius);
        // Each round spreads a dot up to r pixels each way on both axes, so two rounds reach 2r:
        // with r = 2 a white dot leaves pixels 8 away black, with r = 6 it reaches them.
        for (int pass = 0; pass < 2; pass++) {
            // Across: lines of length w, h of them, neighbours 1 apart and lines w apart. Down:
            // columns of length h, w of them, neighbours w apart and columns 1 apart.
            blurLines(pixels, w, h, 1, w, r);
            blurLines(pixels, h, w, w, 1, r);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each of count lines of length len (step apart inside a line, lineStep between lines) over 2r + 1 pixels. */
    private static void blurLines(int[] pixels, int len, int count, int step, int lineStep, int r) {
        // Each line is copied first because pixels is written in place; reading the window from
        // the copy keeps values already averaged out of the later sums of the same line.
        int[] line = new int[len];
        for (int l = 0; l < count; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = pixels[base + i * step];
            }
            // One round per byte: shift 0 is blue, 8 green, 16 red, 24 alpha.
            for (int shift = 0; shift < 32; shift += 8) {
                int sum = 0;
                for (int i = -r; i <= r; i++) {
                    sum += line[Math.min(len - 1, Math.max(0, i))] >>> shift & 0xff;
                }
                for (int i = 0; i < len; i++) {
                    int p = base + i * step;
                    // Replaces only this channel's byte; (sum + r) / (2r + 1) rounds to nearest,
                    // so 210 over 3 gives (210 + 1) / 3 = 70, and a lone 255 in a window of 5
                    // gives (255 + 2) / 5 = 51.
                    pixels[p] = pixels[p] & ~(0xff << shift) | ((sum + r) / (2 * r + 1)) << shift;
                    // Slides the window one step by adding the pixel that enters at i + r + 1 and
                    // dropping the one that leaves at i - r, both clamped, so each position costs
                    // two reads whatever r is.
                    sum += (line[Math.min(len - 1, i + r + 1)] >>> shift & 0xff) - (line[Math.max(0, i - r)] >>> shift & 0xff);
                }
            }
        }
    }

    /** Fits the picture into dstWidth x dstHeight, leaving room for a blurred shadow of color offset by dx, dy. */
    public static Bitmap addShadow(Bitmap bm, int dstHeight, int dstWidth, int color, int size, float dx, float dy) {
        // dstHeight comes before dstWidth in the arguments; the output is dstWidth x dstHeight.
        Bitmap out = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Matrix fit = new Matrix();
        // Fits the picture, keeping its aspect, into a box inset by size on every side and by
        // |dx|, |dy| more at the right and bottom; 200x100 into 200x100 with size 5 and offsets 5
        // gives a 185x85 box, scale 0.85, and a 170x85 picture from x 12.5 to 182.5 and y 5 to 90.
        fit.setRectToRect(new RectF(0, 0, bm.getWidth(), bm.getHeight()),
                new RectF(size, size, dstWidth - size - Math.abs(dx), dstHeight - size - Math.abs(dy)), Matrix.ScaleToFit.CENTER);
        // Set before both draws, so the shadow and the picture share one scale and place.
        canvas.concat(fit);
        Paint blur = new Paint();
        blur.setMaskFilter(new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        // extractAlpha gives only bm's alpha widened by the blur, and offset holds where that mask
        // starts relative to bm.
        Bitmap shadow = bm.extractAlpha(blur, offset);
        Paint paint = new Paint();
        paint.setColor(color);
        // An alpha-only bitmap drawn with a paint takes the paint's colour, so the mask becomes a
        // blurred shadow in color, shifted by dx, dy; in the example above it reaches row 93,
        // below the picture's bottom at 90.
        canvas.drawBitmap(shadow, offset[0] + dx, offset[1] + dy, paint);
        // Drawn last so the picture covers its own shadow.
        canvas.drawBitmap(bm, 0, 0, null);
        return out;
    }

    /** The picture with a light blue glow around it. */
    public static Bitmap highlightImage(Bitmap src) {
        // Same size as src with no offset, so the picture shrinks to leave 12 pixels of glow all
        // round: 200x100 fits a 176x76 box at scale 0.76, as 152x76 from row 12, leaving row 2 in
        // the glow.
        return addShadow(src, src.getHeight(), src.getWidth(), Color.rgb(0x33, 0xb5, 0xe5), 12, 0, 0);
    }

    /** The middle of the picture cut into a circle of diameter size less twice margin, on a clear size x size square. */
    public static Bitmap transformA(Bitmap bm, int size, int margin) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Puts the bitmap's middle on the square's middle; a 200x100 picture in a square of 100
        // shifts by -50, 0, so square point 30, 50 shows picture point 80, 50.
        matrix.setTranslate((size - bm.getWidth()) / 2f, (size - bm.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The output starts fully transparent, so everything outside the circle stays clear; size
        // 100 and margin 10 give a radius of 40.
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f - margin, paint);
        return out;
    }

    /** The picture with corners rounded by pixels and outlined in color. */
    public static Bitmap getRoundedCornerBitmap(Bitmap bm, int pixels, int color) {
        Bitmap out = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Inset by half the stroke width so the outline, centred on this rect, covers the band
        // from 0 to pixels and stays inside the bitmap; pixels 10 gives a rect from 5 to width - 5
        // and a green band over rows 0 to 10.
        RectF rect = new RectF(pixels / 2f, pixels / 2f, bm.getWidth() - pixels / 2f, bm.getHeight() - pixels / 2f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, pixels * 2, pixels * 2, paint);
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(pixels);
        line.setColor(color);
        // Drawn second so the outline lies over the picture's unscaled edge.
        canvas.drawRoundRect(rect, pixels * 2, pixels * 2, line);
        return out;
    }

    /** The picture inside a border of color, borderSize wide on each side. */
    public static Bitmap addWhiteBorder(Bitmap bm, int borderSize, int color) {
        // 200 wide with borderSize 10 gives 220, the picture starting at 10, 10.
        Bitmap out = Bitmap.createBitmap(bm.getWidth() + borderSize * 2, bm.getHeight() + borderSize * 2, bm.getConfig());
        Canvas canvas = new Canvas(out);
        canvas.drawColor(color);
        canvas.drawBitmap(bm, borderSize, borderSize, null);
        return out;
    }

    /** The frame as a mutable ARGB_8888 copy, the colour format that keeps its clear middle. */
    public static Bitmap changeBitmapColor(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Writes a PNG, making its folder; returns the path written, or null when it can't be written. */
    public static String saveBitmapToLocal(String path, Bitmap bitmap) {
        File file = new File(path);
        // Its result is not checked; a folder that can't be made shows up as the IOException from
        // opening the stream.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
