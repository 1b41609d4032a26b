/*
 * Draws a read-only row of five stars filled to a score clamped to 0..5. setSocre clamps and
 * invalidates, and onDraw passes the view, a shared Paint, a reusable Path and the score to the
 * static drawStars. drawStars sizes the stars to the padded content and paints each one in
 * COLOR_EMPTY, then again clipped in COLOR_FULL.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只读的星级评分：五颗星，按分数（0到5，可以是小数）填充，半颗星画一半。
 */
public class ScoreView extends View {

	static final int STAR_COUNT = 5;
	static final int COLOR_FULL = Color.parseColor("#ffb400");
	static final int COLOR_EMPTY = Color.parseColor("#dddddd");

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mStar = new Path();
	private float mScore = 0f;

	public ScoreView(Context context) {
		this(context, null);
	}

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSocre(int score) {
		setSocre((float) score);
	}

	public void setSocre(float score) {
		mScore = Math.max(0f, Math.min(STAR_COUNT, score));
		invalidate();
	}

	public float getScore() {
		return mScore;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Default: five 16dp stars with 4dp gaps.
		float density = getResources().getDisplayMetrics().density;
		// At density 2 this asks for 5*32+4*8=192px plus padding, and resolveSize lets the
		// parent's spec win.
		int star = (int) (16 * density);
		int w = resolveSize(STAR_COUNT * star + (STAR_COUNT - 1) * (int) (4 * density)
				+ getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawStars(canvas, this, mPaint, mStar, mScore);
	}

	/**
	 * 在view的内容区画五颗星，value颗（可带小数）为实色
	 */
	static void drawStars(Canvas canvas, View view, Paint paint, Path star, float value) {
		int contentW = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		int contentH = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		// Stars are square: 200x30 content gives min(30, 200/5)=30.
		float size = Math.min(contentH, contentW / (float) STAR_COUNT);
		if (size <= 0) {
			return;
		}
		// Spare width is split into four gaps capped at half a star: (200-150)/4=12.5 is under the
		// cap of 15.
		float gap = STAR_COUNT > 1 ? (contentW - size * STAR_COUNT) / (STAR_COUNT - 1) : 0;
		gap = Math.min(gap, size / 2);
		float top = view.getPaddingTop() + (contentH - size) / 2f;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < STAR_COUNT; i++) {
			float left = view.getPaddingLeft() + i * (size + gap);
			starPath(star, left + size / 2f, top + size / 2f, size / 2f);
			paint.setColor(COLOR_EMPTY);
			canvas.drawPath(star, paint);
			// A value of 3.5 fills stars 0 to 2 fully, star 3 to half its width and star 4 not at
			// all.
			float fill = Math.max(0f, Math.min(1f, value - i));
			if (fill > 0) {
				// Save and restore keep one star's clip from hiding the stars after it.
				canvas.save();
				canvas.clipRect(left, top, left + size * fill, top + size);
				paint.setColor(COLOR_FULL);
				canvas.drawPath(star, paint);
				canvas.restore();
			}
		}
	}

	/**
	 * 以(cx,cy)为中心、外接圆半径r的五角星
	 */
	static void starPath(Path path, float cx, float cy, float r) {
		path.reset();
		// Ten vertices 36 degrees apart, starting at -90 degrees (straight up), alternate between
		// the outer radius and 0.45 of it.
		float inner = r * 0.45f;
		for (int i = 0; i < 10; i++) {
			double angle = Math.PI / 5 * i - Math.PI / 2;
			float rr = i % 2 == 0 ? r : inner;
			float x = (float) (cx + rr * Math.cos(angle));
			float y = (float) (cy + rr * Math.sin(angle));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
	}
}
