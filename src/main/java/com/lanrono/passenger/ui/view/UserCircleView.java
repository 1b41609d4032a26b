/*
 * Draws a ring with an arc for a score from 0 to 100, plus the value and a name at its centre.
 * setScore replaces any running animator with one that counts mShowScore up from 0 to the clamped
 * score and invalidates on each step. onDraw uses mShowScore for both the arc sweep and the text.
 * stop and detaching from the window cancel the animator and leave the last value shown.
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
 * 百分比圆环：圆环从0动画到分数（0到100），圆心显示当前数值和名称（如“准点率”）。
 */
public class UserCircleView extends View {

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private String mName = "";
	/** true：数值后面不带%，false：显示为百分数 */
	private boolean isNumber = false;
	private float mShowScore = 0f;
	private ValueAnimator mAnimator;

	public UserCircleView(Context context) {
		this(context, null);
	}

	public UserCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(6 * density);
		mRingPaint.setColor(Color.parseColor("#eeeeee"));
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(6 * density);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		mArcPaint.setColor(Color.parseColor("#1AD570"));
		mNumberPaint.setColor(Color.parseColor("#333333"));
		mNumberPaint.setTextAlign(Paint.Align.CENTER);
		mNamePaint.setColor(Color.parseColor("#999999"));
		mNamePaint.setTextAlign(Paint.Align.CENTER);
		mNamePaint.setTextSize(12 * density);
	}

	public void setuserCircleName(String name) {
		mName = name == null ? "" : name;
		invalidate();
	}

	public void setuserNumber(boolean isNumber) {
		this.isNumber = isNumber;
		invalidate();
	}

	/**
	 * 动画显示分数，0到100
	 */
	public void setScore(float score) {
		stop();
		final float target = Math.max(0f, Math.min(100f, score));
		mAnimator = ValueAnimator.ofFloat(0f, target);
		// Larger scores animate longer: 80 runs 10*80+300=1100ms, and 0 runs 300ms.
		mAnimator.setDuration((long) (10 * target) + 300);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mShowScore = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	/**
	 * 停止动画，停在当前数值
	 */
	public void stop() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping here keeps the update listener from invalidating a view that is no longer
		// attached.
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the shorter side and is centred along the longer one.
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		float half = mArcPaint.getStrokeWidth() / 2;
		float left = (getWidth() - size) / 2 + half;
		float top = (getHeight() - size) / 2 + half;
		// Insetting by half the stroke keeps the stroke inside the bounds: a 12px stroke and a
		// 200px size give a 188px oval.
		mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
		canvas.drawArc(mOval, 0, 360, false, mRingPaint);
		// A start of -90 is twelve o'clock, and the sweep runs clockwise, so a score of 25 draws a
		// quarter ring.
		canvas.drawArc(mOval, -90, 360 * mShowScore / 100f, false, mArcPaint);

		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mNumberPaint.setTextSize(size / 5f);
		// When isNumber is true the value shows one decimal, such as 87.6; when false it is
		// rounded to a whole percent, so 87.6 shows as 88%.
		String text = isNumber ? String.format("%.1f", mShowScore) : String.format("%.0f%%", mShowScore);
		// The number's baseline is the centre, so it sits above the name, whose baseline is 1.5
		// name text sizes lower.
		canvas.drawText(text, cx, cy, mNumberPaint);
		canvas.drawText(mName, cx, cy + mNamePaint.getTextSize() * 1.5f, mNamePaint);
	}

	/**
	 * 动画过程中的分数回调
	 */
	public interface OnProgressScore {
		void setProgressScore(float score);
	}
}
