/*
 * Custom view that draws adapter items in rows around a current index and lets the user drag
 * through them. Each drag move adds to scrollOffset. When the offset passes half a row,
 * currentItem steps by one and listeners are told at once, so they hear of changes during the drag
 * rather than only at release. On release, or after an animated setCurrentItem, settle eases the
 * leftover offset back to zero. Sizes come from TEXT_SIZE: a row is twice the text size, and the
 * measured height holds VISIBLE_ITEMS rows.
 */
package com.lanrono.passenger.dateselect.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的滚轮选择器：显示当前项和上下各两项，当前项在中间两条线之间，后面跟着标签（如“年”）。
 * 上下拖动换项，松手后停在最近的一项；当前项变化时通知OnWheelChangedListener。
 */
public class WheelView extends View {

	/**
	 * onDraw paints one row beyond this count above and below the centre (seven in all), so rows
	 * sliding in are already drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private String label = "";
	/**
	 * Text size in pixels, starting at 18sp converted with scaledDensity; it also fixes the row
	 * height and the measured width.
	 */
	private int TEXT_SIZE;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** 拖动中的偏移，向下为正 */
	private float scrollOffset = 0;
	/**
	 * Y of the previous touch event, so each move adds only the change since then.
	 */
	private float lastY;
	/**
	 * Held so a new touch or a new settle can cancel the running animation.
	 */
	private ValueAnimator settleAnimator;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TEXT_SIZE = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
		itemPaint.setColor(Color.parseColor("#999999"));
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(Color.parseColor("#333333"));
		centerPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.parseColor("#dddddd"));
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 换数据；当前项保持不变（可能超出新数据的范围，由调用者调整）
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Zeroing the offset keeps the new data from being drawn shifted by a leftover drag.
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String newLabel) {
		label = newLabel == null ? "" : newLabel;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	/**
	 * 文字大小，单位像素
	 */
	public void setTEXT_SIZE(int textSize) {
		TEXT_SIZE = textSize;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 设置当前项，越界时忽略；animated为true时从原来的位置滚过去
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		if (index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		// Same index: the offset stays as it is and no listener is called.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		if (animated) {
			// Rows move by (index - old) row heights, so starting the offset there and settling to
			// 0 makes the old row slide away; going from 2 to 5 with 36-pixel rows starts at 108.
			settle((index - old) * getItemHeight());
		} else {
			scrollOffset = 0;
		}
		// Listeners hear of changes made from code as well as from touch.
		notifyChangingListeners(old, currentItem);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates over a copy so a listener may add or remove listeners during its callback.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At least two characters are assumed, so a missing or very short adapter still gets a
		// usable width.
		int maxLen = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		// One TEXT_SIZE per character of item and label plus one spare; with 36-pixel text,
		// 4-character items and a 1-character label this is 36 * 6 = 216 plus padding.
		int w = TEXT_SIZE * (maxLen + label.length() + 1) + getPaddingLeft() + getPaddingRight();
		int h = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float cx = getWidth() / 2f;
		itemPaint.setTextSize(TEXT_SIZE);
		centerPaint.setTextSize(TEXT_SIZE);

		// The two lines frame the centre band one row tall; they are drawn even when there is no
		// adapter.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		int half = VISIBLE_ITEMS / 2 + 1;
		// Moves the baseline so the text is centred vertically on each row's y.
		float textOffset = -(itemPaint.descent() + itemPaint.ascent()) / 2;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			// The row nearest the centre uses the darker paint, so the highlight follows the drag
			// and the settle animation.
			boolean center = Math.abs(y - centerY) < itemHeight / 2f;
			canvas.drawText(text, cx, y + textOffset, center ? centerPaint : itemPaint);
		}
		if (label.length() > 0) {
			String current = adapter.getItem(currentItem);
			float textW = current == null ? 0 : centerPaint.measureText(current);
			// The label sits right of the current item at 80% size; alignment is restored next,
			// and the size is set again at the start of every onDraw.
			centerPaint.setTextSize(TEXT_SIZE * 0.8f);
			centerPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, cx + textW / 2 + TEXT_SIZE / 4f, centerY + textOffset, centerPaint);
			centerPaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cancelling here stops an ongoing settle where it is, so the finger picks up from the
			// current offset.
			if (settleAnimator != null) {
				settleAnimator.cancel();
			}
			lastY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Moving down by an item shows the previous one; the ends stop the wheel.
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				// Each crossing past half a row uses up one row of offset and steps the index;
				// with 36-pixel rows an offset of 40 becomes 4 and the previous item becomes
				// current.
				scrollOffset -= itemHeight;
				changeBy(-1);
			}
			while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				changeBy(1);
			}
			// At the first item a downward pull is capped at half a row; the next check does the
			// same at the last item.
			if (currentItem == 0 && scrollOffset > 0) {
				scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
			}
			if (currentItem == adapter.getItemsCount() - 1 && scrollOffset < 0) {
				scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The leftover offset eases back to zero, so the current item ends centred.
			settle(scrollOffset);
			break;
		default:
			break;
		}
		// Returning true keeps the later events of the gesture coming to this view.
		return true;
	}

	/**
	 * Steps the index and notifies without touching scrollOffset or redrawing; onTouchEvent
	 * adjusts the offset and invalidates.
	 */
	private void changeBy(int delta) {
		int old = currentItem;
		currentItem += delta;
		notifyChangingListeners(old, currentItem);
	}

	/**
	 * 从偏移from平滑回到0
	 */
	private void settle(float from) {
		if (settleAnimator != null) {
			settleAnimator.cancel();
		}
		// Setting the offset first means a frame drawn before the first animation update already
		// shows the starting position.
		scrollOffset = from;
		settleAnimator = ValueAnimator.ofFloat(from, 0f);
		settleAnimator.setDuration(200);
		settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		settleAnimator.start();
	}
}
