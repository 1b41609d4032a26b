/*
 * Base for popup windows that show a data list. The constructor stores the content view, its
 * context and the data, and passes any extra arguments to beforeInitWeNeedSomeParams. It then
 * makes the window dismiss on outside touches and calls initViews, initEvents and init in that
 * order. Subclasses look up child views through findViewById, which searches the content view.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 带列表数据的PopupWindow基类。构造时依次调用beforeInitWeNeedSomeParams、initViews、initEvents、init；
 * 点击窗口外部时关闭。
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {

	/**
	 * 布局文件的最外层View
	 */
	protected View mContentView;
	protected Context context;
	/**
	 * ListView的数据集
	 */
	protected List<T> mDatas;

	public BasePopupWindowForListView(View contentView, int width, int height,
			boolean focusable, List<T> mDatas, Object... params) {
		super(contentView, width, height, focusable);
		this.mContentView = contentView;
		this.context = contentView.getContext();
		this.mDatas = mDatas;
		// When no extra arguments are given, the hook is not called at all.
		if (params != null && params.length > 0) {
			beforeInitWeNeedSomeParams(params);
		}

		// A background is needed for the outside touch to reach the window.
		setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					// Returning true consumes the outside touch after dismissing, so it does not
					// reach views underneath.
					dismiss();
					return true;
				}
				return false;
			}
		});
		// These hooks run inside the superclass constructor, before a subclass's field
		// initializers and constructor body. They can rely only on what this constructor and
		// beforeInitWeNeedSomeParams have already set.
		initViews();
		initEvents();
		init();
	}

	protected abstract void beforeInitWeNeedSomeParams(Object... params);

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}

}
