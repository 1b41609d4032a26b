/*
 * Draws a circular progress gauge. onDraw clips to a circle, fills it below a sine wave whose
 * height follows mPercentage, then draws the border and the percentage text. While running and
 * visible, each frame moves the wave by a twentieth of the radius and schedules the next frame 40
 * ms later, which makes the wave scroll. setPercentage clamps the value and restarts the motion,
 * and stop ends it after one more redraw.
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
 * 波浪加载进度：圆形区域内的水面随进度（0到1）升高，水面以波浪形滚动，stop后波浪停止。
 */
public class BillowView extends View {

	private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mWavePath = new Path();
	private final Path mClipPath = new Path();
	private float mPercentage = 0f;
	/** 波浪的水平偏移，每帧增加，使波浪滚动 */
	private float mWaveOffset = 0f;
	private boolean mRunning = true;

	public BillowView(Context context) {
		this(context, null);
	}

	public BillowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mWavePaint.setColor(Color.parseColor("#88e52f17"));
		mWavePaint.setStyle(Paint.Style.FILL);
		mBorderPaint.setColor(Color.parseColor("#e52f17"));
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2 * density);
		mTextPaint.setColor(Color.parseColor("#666666"));
		mTextPaint.setTextSize(12 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置进度，0到1，超出范围的值被截断
	 */
	public void setPercentage(float percentage) {
		mPercentage = Math.max(0f, Math.min(1f, percentage));
		mRunning = true;
		invalidate();
	}

	public float getPercentage() {
		return mPercentage;
	}

	/**
	 * 停止波浪滚动，保留当前进度
	 */
	public void stop() {
		mRunning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		// The radius is shrunk by the border stroke width so the ring stays inside the smaller
		// side.
		float r = Math.min(w, h) / 2f - mBorderPaint.getStrokeWidth();
		float cx = w / 2f;
		float cy = h / 2f;

		mClipPath.reset();
		mClipPath.addCircle(cx, cy, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);

		// The water line rises from the bottom of the circle (0) to its top (1).
		float level = cy + r - 2 * r * mPercentage;
		// The amplitude is an eighth of the radius and one wavelength spans the diameter, so one
		// crest and one trough fit across. With r = 80, the wave swings 10 px either way and
		// repeats every 160 px.
		float amplitude = r / 8f;
		float waveLength = 2 * r;
		mWavePath.reset();
		mWavePath.moveTo(cx - r, cy + r);
		// Points are placed every 2 px across the diameter. The path starts and ends at the bottom
		// corners, so closing it fills everything below the wave.
		for (float x = cx - r; x <= cx + r; x += 2) {
			double angle = 2 * Math.PI * (x + mWaveOffset) / waveLength;
			mWavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
		}
		mWavePath.lineTo(cx + r, cy + r);
		mWavePath.close();
		canvas.drawPath(mWavePath, mWavePaint);
		canvas.restore();

		canvas.drawCircle(cx, cy, r, mBorderPaint);
		// The baseline is shifted by half of descent plus ascent to center the text vertically.
		// The value is truncated, so 0.999 shows 99%.
		canvas.drawText((int) (mPercentage * 100) + "%", cx,
				cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);

		if (mRunning && getVisibility() == VISIBLE) {
			// The offset wraps at one wavelength so it stays bounded. With r = 80 it advances 4 px
			// a frame and returns to 0 after 40 frames.
			mWaveOffset = (mWaveOffset + r / 20f) % waveLength;
			postInvalidateDelayed(40);
		}
	}
}
