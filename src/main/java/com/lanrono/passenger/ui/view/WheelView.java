/*
 * Adds a fade over each side edge of a TosGallery, drawn after the children so items appear to
 * fade away from the centre.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * 滚轮选择器：横向的TosGallery，两端渐隐，看起来像一个转动的滚轮。
 */
public class WheelView extends TosGallery {

	private final Paint mShadePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		if (w == 0) {
			return;
		}
		// Each edge fades over a fifth of the width.
		int shade = w / 5;
		// The canvas is in scrolled content coordinates, so adding scrollX keeps the fades fixed
		// on screen. At 500px wide each fade covers 100px, running from the edge colour to fully
		// transparent toward the middle.
		int sx = getScrollX();
		mShadePaint.setShader(new LinearGradient(sx, 0, sx + shade, 0, 0xddffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		canvas.drawRect(sx, 0, sx + shade, h, mShadePaint);
		mShadePaint.setShader(new LinearGradient(sx + w - shade, 0, sx + w, 0, 0x00ffffff, 0xddffffff, Shader.TileMode.CLAMP));
		canvas.drawRect(sx + w - shade, 0, sx + w, h, mShadePaint);
	}
}
