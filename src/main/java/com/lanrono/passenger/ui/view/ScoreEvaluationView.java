/*
 * A touchable star rating that takes its star count and star drawing from ScoreView and paints
 * mScore filled stars. When a listener is set and the view is enabled, down, move and up events
 * map the touch x across the content width to a score from 1 to STAR_COUNT. Each change redraws
 * and is reported to the listener. setSocre sets the score from code, clamped to 0..STAR_COUNT,
 * without notifying the listener.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可以打分的星级评分：点击或滑动到第n颗星打n分（1到5），分数变化时通知监听者。
 * 起始为满分5星，与评价界面默认提交的分数一致。
 * 没有设置监听时只显示分数。
 */
public class ScoreEvaluationView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mStar = new Path();
	private int mScore = ScoreView.STAR_COUNT;
	private ScoreEvaluationListener mListener;

	public ScoreEvaluationView(Context context) {
		this(context, null);
	}

	public ScoreEvaluationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSocre(int score) {
		// Zero is allowed here, although touch input is clamped to at least 1.
		mScore = Math.max(0, Math.min(ScoreView.STAR_COUNT, score));
		invalidate();
	}

	public int getScore() {
		return mScore;
	}

	public void setScoreEvaluationLister(ScoreEvaluationListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Default: five 30dp stars with 10dp gaps, large enough to tap.
		float density = getResources().getDisplayMetrics().density;
		int star = (int) (30 * density);
		int w = resolveSize(ScoreView.STAR_COUNT * star + (ScoreView.STAR_COUNT - 1) * (int) (10 * density)
				+ getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ScoreView.drawStars(canvas, this, mPaint, mStar, mScore);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener, touches fall through to the default View handling, so the stars are
		// display-only.
		if (mListener == null || !isEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
			if (contentW <= 0) {
				return true;
			}
			float x = event.getX() - getPaddingLeft();
			// Each star owns an equal slice of the content width. With a STAR_COUNT of 5 and 250px
			// of content, x = 120 gives 120 / 250 * 5 = 2.4, so the score is 3. Touches left of or
			// past the content are clamped to 1 or STAR_COUNT.
			int score = (int) (x / contentW * ScoreView.STAR_COUNT) + 1;
			score = Math.max(1, Math.min(ScoreView.STAR_COUNT, score));
			// The listener hears only actual changes, so dragging within one star sends nothing.
			if (score != mScore) {
				mScore = score;
				invalidate();
				mListener.setScore(score);
			}
			return true;
		default:
			return true;
		}
	}

	public interface ScoreEvaluationListener {
		void setScore(int score);
	}
}
