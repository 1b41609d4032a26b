/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and holds
 * text, and empties the text when a tap ends over that icon. updateClearIcon recomputes the slot
 * after every text change and focus change. onTouchEvent checks the tap position against the
 * icon's width plus the drawable padding at the right edge. The icon is the layout's drawableRight
 * when one is given, and otherwise a ClearDrawable drawn in code.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示一个叉，点击叉清空内容。
 */
public class CleanableEditText extends EditText {

	private Drawable mClearDrawable;

	public CleanableEditText(Context context) {
		super(context);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A drawable set in the layout as drawableRight is used as the clear button.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			// The fallback icon is 18 dp square, which is 54 px at density 3.
			int size = (int) (18 * getResources().getDisplayMetrics().density);
			mClearDrawable = new ClearDrawable(size);
		}
		// setCompoundDrawables draws using the bounds already set on the drawable, so they must be
		// set before the icon is first shown.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		updateClearIcon();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	private void updateClearIcon() {
		if (mClearDrawable == null) {
			return;
		}
		boolean visible = hasFocus() && length() > 0;
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot toggles.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is checked, and only while the icon is showing, so taps on an empty or
		// unfocused field fall through.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// A tap within the clear icon's area at the right edge clears the text.
			int right = getWidth() - getPaddingRight();
			int left = right - mClearDrawable.getBounds().width() - getCompoundDrawablePadding();
			// The tap area runs from the icon's left edge minus the drawable padding to the view's
			// right edge, so the right padding counts too. With width 300, right padding 10, icon
			// 54 and drawable padding 8, taps from x 228 to 300 clear.
			if (event.getX() >= left && event.getX() <= getWidth()) {
				setText("");
				// Returning true skips the EditText's own handling of this tap.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 灰色圆上画一个白色的叉
	 */
	private static class ClearDrawable extends Drawable {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int mSize;

		ClearDrawable(int size) {
			mSize = size;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float cx = b.exactCenterX();
			float cy = b.exactCenterY();
			float r = Math.min(b.width(), b.height()) / 2f;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.parseColor("#bbbbbb"));
			canvas.drawCircle(cx, cy, r, mPaint);
			mPaint.setColor(Color.WHITE);
			// Stroke width and arm length scale with the radius. With r = 27, the stroke is 6.75
			// and each arm reaches about 12.3 from the center.
			mPaint.setStrokeWidth(r / 4f);
			float d = r / 2.2f;
			canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
			canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
		}

		@Override
		public int getIntrinsicWidth() {
			return mSize;
		}

		@Override
		public int getIntrinsicHeight() {
			return mSize;
		}

		@Override
		public void setAlpha(int alpha) {
			mPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			mPaint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			// Reported as translucent because the corners outside the circle are left empty.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
