/*
 * A single sticker drawn through one Matrix that holds its whole place, scale and turn. onLayout
 * sets that matrix once per bitmap, and touches then change it: a drag adds a translation, the
 * green corner adds scale and turn about the sticker's centre. corners maps the bitmap's corners
 * through the matrix both for drawing the border and for hit-testing the handles, while onSticker
 * maps a touch back the other way. Red and blue handle taps, and the first touch on a sticker not
 * in edit, go to the OperationListener.
 */
package com.draveto.calendar.frames2016.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker that fills its parent and draws its bitmap through a matrix. Dragging moves it; while
 * it is in edit, its border and three handles show: delete (top left), to top (top right), and
 * scale and turn (bottom right). Touches outside the sticker go on to the views below.
 */
public class StickerViewEdit extends View {

    /**
     * Called from ACTION_DOWN: onDeleteClick on the red handle, onTop on the blue one, onEdit when
     * a sticker not in edit is touched; the view changes neither its own edit state nor its
     * parent.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewEdit stickerViewEdit);

        void onTop(StickerViewEdit stickerViewEdit);
    }

    /**
     * What ACTION_MOVE does: NONE ignores moves, DRAG translates, TURN scales and rotates about
     * the centre.
     */
    private static final int NONE = 0, DRAG = 1, TURN = 2;
    private final boolean isPicture;
    private final Matrix matrix = new Matrix();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp; a touch counts as on a handle within 1.5 times this, 18 dp.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * Set once the first placement is done, so later layouts keep the user's moves; setBitmap
     * clears it so a new bitmap is placed afresh.
     */
    private boolean placed;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public StickerViewEdit(Context context) {
        this(context, true);
    }

    /** isPicture false makes a text sticker: it starts at its own size, a picture at half the view. */
    public StickerViewEdit(Context context, boolean isPicture) {
        super(context);
        this.isPicture = isPicture;
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        border.setColor(Color.WHITE);
    }

    /** statusBarHeight is not needed: touches are read in this view's own coordinates. */
    public void setBitmap(Bitmap bitmap, int statusBarHeight) {
        this.bitmap = bitmap;
        placed = false;
        requestLayout();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left, h = bottom - top;
        if (!placed && bitmap != null && w > 0 && h > 0) {
            // A picture's longer side becomes half the view's shorter side: a 400x200 bitmap in a
            // 1080x1920 view gets scale 540 / 400 = 1.35, so 540x270, moved to 270, 825 to sit
            // centred. Text keeps scale 1.
            float scale = isPicture ? Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()) : 1f;
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    /** The bitmap's corners as placed: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // The order matches the handle indices 0, 1 and 2 used in onDraw and onTouchEvent.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // Each corner joins the next, wrapping from 6 back to 0 with % 8, so the border
                // closes and follows any turn.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], border);
            }
            int[] colors = {Color.RED, Color.BLUE, Color.GREEN};
            // Only the first three corners get handles: red delete at 0, blue to-top at 1, green
            // turn at 2.
            for (int i = 0; i < 3; i++) {
                handle.setColor(colors[i]);
                canvas.drawCircle(c[i * 2], c[i * 2 + 1], handleRadius, handle);
            }
        }
    }

    private boolean onHandle(float[] c, int corner, float x, float y) {
        return Math.hypot(x - c[corner * 2], y - c[corner * 2 + 1]) <= handleRadius * 1.5;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap space tests the sticker's turned shape itself, not
        // its bounding box.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested before the body and only in edit, so a touch on a handle's
                // part that lies over the picture goes to the handle.
                if (inEdit && onHandle(c, 0, x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    // Returns with mode left at NONE, so the moves that follow do nothing.
                    return true;
                } else if (inEdit && onHandle(c, 1, x, y)) {
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                    return true;
                } else if (inEdit && onHandle(c, 2, x, y)) {
                    mode = TURN;
                } else if (onSticker(x, y)) {
                    if (!inEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                    mode = DRAG;
                } else {
                    // Returning false on DOWN outside the sticker gives up the gesture, so the
                    // system offers it to the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the change since the last event; ACTION_DOWN set lastX and lastY
                    // for the first move.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    float[] middle = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(middle);
                    // Scale is the ratio of the finger's distances from the centre, and turn is
                    // the change of its angle around it: moving from 100 to 150 pixels away while
                    // swinging a quarter turn gives 1.5 and 90 degrees.
                    float scale = (float) (Math.hypot(x - middle[0], y - middle[1]) / Math.hypot(lastX - middle[0], lastY - middle[1]));
                    double turn = Math.atan2(y - middle[1], x - middle[0]) - Math.atan2(lastY - middle[1], lastX - middle[0]);
                    // Both are applied about the mapped centre, so the centre stays put.
                    matrix.postScale(scale, scale, middle[0], middle[1]);
                    matrix.postRotate((float) Math.toDegrees(turn), middle[0], middle[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Updated after every handled event so the next move measures from here.
        lastX = x;
        lastY = y;
        return true;
    }
}
