/*
 * Clips an ImageView's drawing to a rectangle with rounded corners. The radius is fixed at 5 dp
 * and converted to pixels once, when the view is built. Each draw rebuilds the clip path from the
 * current view size, so resizing needs no extra handling.
 */
package com.lanrono.passenger.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundAngleImageView extends ImageView {

    /**
     * 圆角半径 (dp)
     */
    private static final int ROUND_DP = 5;

    private float roundWidth;
    private float roundHeight;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundAngleImageView(Context context) {
        super(context);
        init(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.0 the radius is 10 px on both axes.
        roundWidth = ROUND_DP * density;
        roundHeight = ROUND_DP * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first lets restoreToCount remove the clip after the image is drawn, so later
        // drawing on the same canvas is not clipped.
        int save = canvas.save();
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, roundWidth, roundHeight, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
