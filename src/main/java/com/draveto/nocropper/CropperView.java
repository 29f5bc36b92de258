/*
 * An ImageView whose two methods switch between FIT_CENTER, which shows the whole picture, and
 * CENTER_CROP, which fills the view and cuts off the overflow; the constructor starts it in
 * FIT_CENTER.
 */
package com.draveto.nocropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows a bitmap in a square, either whole (fitToCenter, the start) or filling it (cropToCenter). */
public class CropperView extends ImageView {

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitToCenter();
    }

    public void fitToCenter() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void cropToCenter() {
        setScaleType(ScaleType.CENTER_CROP);
    }
}
