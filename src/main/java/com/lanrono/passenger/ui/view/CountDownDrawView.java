/*
 * Draws a countdown ring. A full grey circle forms the track, and a red round-capped arc is drawn
 * over it with the sweep angle last passed to init. Both paints share one stroke width, and onDraw
 * fits the circle into the largest centred square of the view.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等待司机接单时的倒计时圆框：灰色底圈上画一段已走过的圆弧，init传入圆弧的角度（0到360）。
 */
public class CountDownDrawView extends View {

	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private double mAngle = 0;

	public CountDownDrawView(Context context) {
		this(context, null);
	}

	public CountDownDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both rings use this 4dp stroke in pixels, so the arc lies exactly on top of the track.
		float stroke = 4 * getResources().getDisplayMetrics().density;
		mBgPaint.setStyle(Paint.Style.STROKE);
		mBgPaint.setStrokeWidth(stroke);
		mBgPaint.setColor(Color.parseColor("#dddddd"));
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(stroke);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		mArcPaint.setColor(Color.parseColor("#e52f17"));
	}

	/**
	 * 设置已走过的角度并重画，超过360按360画
	 */
	public void init(double angle) {
		// The angle is clamped to 0..360, so -10 draws no arc and 400 draws a full ring.
		// invalidate schedules onDraw with the new sweep.
		mAngle = Math.max(0, Math.min(360, angle));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps the whole stroke inside the square. For example, a
		// 100x80 view at density 2 has an 8px stroke, so size is 80, left is 14, top is 4, and the
		// oval runs from 14,4 to 86,76.
		float half = mArcPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2 + half;
		float top = (getHeight() - size) / 2 + half;
		mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
		canvas.drawArc(mOval, 0, 360, false, mBgPaint);
		// The arc starts at twelve o'clock and runs clockwise.
		canvas.drawArc(mOval, -90, (float) mAngle, false, mArcPaint);
	}
}
