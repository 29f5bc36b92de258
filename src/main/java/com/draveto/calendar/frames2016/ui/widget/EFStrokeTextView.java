/*
 * A TextView that, when a positive stroke width is set, draws its layout once in stroke style with
 * the stroke colour and then lets TextView fill the text over it, so the outer half of the stroke
 * shows as an outline. Both setters invalidate so a change is drawn at once.
 */
package com.draveto.calendar.frames2016.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that draws an outline of strokeColor, strokeWidth wide, under its text. */
public class EFStrokeTextView extends TextView {

    private float strokeWidth;
    private int strokeColor;

    public EFStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0 && getLayout() != null) {
            TextPaint paint = getPaint();
            // getPaint is the paint TextView draws with, so its style is set back to FILL before
            // super.onDraw.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // Offsets the canvas as TextView places its layout, so the outline lines up under the
            // fill.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
