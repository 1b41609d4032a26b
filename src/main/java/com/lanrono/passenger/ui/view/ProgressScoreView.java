/*
 * Draws a line of label text with a rounded bar beneath it. The filled part of the bar is
 * mShowScore percent of the content width. setScore stops any running animation, then animates
 * mShowScore from 0 to the clamped score, redrawing each frame. setProgessText replaces the label.
 * onMeasure derives the height from the text size so that both the text and the bar fit.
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
 * 分数条：上方一行说明文字，下方横条从0动画到分数（0到100）。
 */
public class ProgressScoreView extends View {

	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private String mText = "";
	private float mShowScore = 0f;
	private ValueAnimator mAnimator;

	public ProgressScoreView(Context context) {
		this(context, null);
	}

	public ProgressScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mBgPaint.setColor(Color.parseColor("#eeeeee"));
		mBarPaint.setColor(Color.parseColor("#e52f17"));
		mTextPaint.setColor(Color.parseColor("#666666"));
		// The text size also sets the measured height in onMeasure, so changing it resizes the
		// view.
		mTextPaint.setTextSize(13 * density);
	}

	/**
	 * 动画显示分数，0到100
	 */
	public void setScore(int score) {
		// Stopping first leaves only one animator writing mShowScore.
		stop();
		final float target = Math.max(0, Math.min(100, score));
		mAnimator = ValueAnimator.ofFloat(0f, target);
		// Example: a score of 60 animates over 10 * 60 + 300 = 900 ms.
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

	public void setProgessText(String text) {
		mText = text == null ? "" : text;
		invalidate();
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
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The height is about one and a half text lines plus 12dp for the gap and bar. At density
		// 2 the text is 26px, giving 39 + 24 = 63px plus vertical padding; the width simply
		// follows the spec.
		int h = (int) (mTextPaint.getTextSize() * 1.5f + 12 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		// ascent is negative, so subtracting it puts the top of the text at the top padding.
		float textBase = getPaddingTop() - mTextPaint.ascent();
		canvas.drawText(mText, left, textBase, mTextPaint);
		float barTop = textBase + mTextPaint.descent() + 4 * density;
		float barH = 8 * density;
		mRect.set(left, barTop, right, barTop + barH);
		canvas.drawRoundRect(mRect, barH / 2, barH / 2, mBgPaint);
		// The filled part is drawn over the grey track. For 300px of content and a score of 40, it
		// runs 120px from the left.
		mRect.set(left, barTop, left + (right - left) * mShowScore / 100f, barTop + barH);
		canvas.drawRoundRect(mRect, barH / 2, barH / 2, mBarPaint);
	}
}
