/*
 * Draws a faint full rim and a 270-degree round-capped arc whose start angle advances by
 * SPIN_SPEED degrees per second of uptime. Each onDraw works out the step from mLastTime and
 * invalidates again while spinning and visible, so drawing itself drives the animation without a
 * timer. spin, stopSpinning and becoming visible all reset mLastTime to 0. The next frame then
 * skips its step, so time spent stopped or hidden does not appear as a jump.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不确定进度的圆形加载圈：一段圆弧绕圆心匀速旋转。创建后即开始旋转，stopSpinning停止，spin重新开始。
 */
public class ProgressWheel extends View {

	/** 每秒转过的角度 */
	private static final float SPIN_SPEED = 230f;
	/** 圆弧的长度（角度） */
	private static final float ARC_LENGTH = 270f;

	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mCircleBounds = new RectF();
	private int mBarWidth;
	private float mProgress = 0f;
	private boolean mSpinning = true;
	private long mLastTime = 0;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is the stroke width in pixels. onSizeChanged also shrinks the circle by twice this
		// value.
		mBarWidth = (int) (3 * getResources().getDisplayMetrics().density);
		mBarPaint.setColor(Color.parseColor("#e52f17"));
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeCap(Paint.Cap.ROUND);
		mBarPaint.setStrokeWidth(mBarWidth);
		mRimPaint.setColor(Color.parseColor("#22000000"));
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(mBarWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a size from the layout the wheel is 40dp square.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		int w = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int contentW = w - getPaddingLeft() - getPaddingRight();
		int contentH = h - getPaddingTop() - getPaddingBottom();
		// The diameter is the smaller content side minus two bar widths, centred in the content.
		// For example, 40x40 content with a 6px bar gives d = 28 at an offset of 6.
		int d = Math.min(contentW, contentH) - mBarWidth * 2;
		float left = getPaddingLeft() + (contentW - d) / 2f;
		float top = getPaddingTop() + (contentH - d) / 2f;
		mCircleBounds.set(left, top, left + d, top + d);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawArc(mCircleBounds, 360, 360, false, mRimPaint);
		if (mSpinning) {
			long now = SystemClock.uptimeMillis();
			if (mLastTime != 0) {
				// Example: 50 ms between frames adds 230 * 50 / 1000 = 11.5 degrees, and the
				// modulo wraps the total into 0..360.
				mProgress = (mProgress + SPIN_SPEED * (now - mLastTime) / 1000f) % 360f;
			}
			mLastTime = now;
		}
		// The -90 offset makes progress 0 start the arc at twelve o'clock.
		canvas.drawArc(mCircleBounds, mProgress - 90, ARC_LENGTH, false, mBarPaint);
		// Requesting the next frame from within onDraw keeps the loop running. Once stopped or
		// invisible, the loop ends until spin or a visibility change invalidates again.
		if (mSpinning && getVisibility() == VISIBLE) {
			invalidate();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			mLastTime = 0;
			invalidate();
		}
	}

	/**
	 * 开始旋转
	 */
	public void spin() {
		mLastTime = 0;
		mSpinning = true;
		invalidate();
	}

	/**
	 * 停止旋转，圆弧停在当前位置
	 */
	public void stopSpinning() {
		mSpinning = false;
		mLastTime = 0;
		invalidate();
	}

	public boolean isSpinning() {
		return mSpinning;
	}
}
