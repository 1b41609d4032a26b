/*
 * Reports on every scroll change whether the ScrollView has reached the bottom of its first child,
 * calling the listener set through setOnScrollToBottomLintener.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到底部时通知监听者的ScrollView，用于分页加载。
 */
public class BottomScrollView extends ScrollView {

	private OnScrollToBottomListener onScrollToBottom;

	public BottomScrollView(Context context) {
		super(context);
	}

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener or no child there is nothing to measure or report.
		if (onScrollToBottom != null && getChildCount() > 0) {
			View child = getChildAt(0);
			// At the bottom the scroll offset plus the visible height reaches the content height.
			boolean isBottom = t + getHeight() >= child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			// Fires on every scroll step with true or false, not once on arrival, so listeners see
			// repeated true values while scrolling at the bottom.
			onScrollToBottom.onScrollBottomListener(isBottom);
		}
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		onScrollToBottom = listener;
	}

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}
}
