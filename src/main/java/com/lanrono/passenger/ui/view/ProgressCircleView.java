/*
 * Draws a grey ring with a round-capped arc that starts at twelve o'clock. setProgress animates
 * the arc from 0 to a percentage clamped to 0..100. Each animation frame stores the value in
 * mProgress, recolours the arc, redraws, and reports the value to the optional
 * UserCircleView.OnProgressScore callback. A new setProgress call, or detaching from the window,
 * cancels the running animator.
 */
package com.lanrono.passenger.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：圆弧从0动画到进度（0到100），动画中的每个值都回调给OnProgressScore。
 */
public class ProgressCircleView extends View {

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mProgress = 0f;
	private ValueAnimator mAnimator;

	public ProgressCircleView(Context context) {
		this(context, null);
	}

	public ProgressCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(8 * density);
		mRingPaint.setColor(Color.parseColor("#eeeeee"));
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(8 * density);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		mArcPaint.setColor(Color.parseColor("#e52f17"));
	}

	public void setProgress(int progress, final UserCircleView.OnProgressScore onProgressScore) {
		if (mAnimator != null) {
			// Cancelling first stops the old animation from writing mProgress alongside the new
			// one. The new animation still starts again from 0.
			mAnimator.cancel();
		}
		final float target = Math.max(0, Math.min(100, progress));
		mAnimator = ValueAnimator.ofFloat(0f, target);
		// The duration grows with the target: 75 gives 10 * 75 + 300 = 1050 ms, and 0 gives 300
		// ms.
		mAnimator.setDuration((long) (10 * target) + 300);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mProgress = (Float) animation.getAnimatedValue();
				// Values above 80 turn the arc green, as the score text does.
				mArcPaint.setColor(mProgress >= 80 ? Color.parseColor("#1AD570") : Color.parseColor("#e52f17"));
				invalidate();
				if (onProgressScore != null) {
					onProgressScore.setProgressScore(mProgress);
				}
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		float half = mArcPaint.getStrokeWidth() / 2;
		float left = (getWidth() - size) / 2 + half;
		float top = (getHeight() - size) / 2 + half;
		mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
		canvas.drawArc(mOval, 0, 360, false, mRingPaint);
		// The sweep is the percentage of a full turn, so an mProgress of 25 draws 90 degrees
		// clockwise from the top.
		canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mArcPaint);
	}
}
