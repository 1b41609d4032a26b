/*
 * Draws nothing and serves only to pass level changes on. When the drawable's level changes,
 * onLevelChange hands the new level to the listener, if one is set, before returning the
 * superclass result. MessageActivityAdapter uses it as a Fresco progress bar image so load
 * progress reaches a BillowView.
 */
package com.lanrono.passenger.adapter;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class ProgressDrawable extends Drawable {
    ProgressListener downLoading;

    public ProgressDrawable(ProgressListener downLoading) {
        this.downLoading = downLoading;
    }

    @Override
    protected boolean onLevelChange(int level) {
        if (downLoading != null) {
            downLoading.setLevel(level);
        }
        return super.onLevelChange(level);
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
