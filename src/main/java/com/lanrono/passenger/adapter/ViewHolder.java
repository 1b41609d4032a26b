/*
 * Caches a list row's inflated view and its child views, so an adapter can rebind recycled rows
 * without looking them up again. get inflates a new layout and stores the holder as the root
 * view's tag when there is no convertView; otherwise it reads the holder back from that tag and
 * updates its position. getView fills a SparseArray cache by id on first request, and the setter
 * helpers go through it and return the holder for chaining.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		mPosition = position;
		mViews = new SparseArray<View>();
		// attachToRoot is false: the parent only supplies layout parameters, and the list adds the
		// view itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		mConvertView.setTag(this);
	}

	/**
	 * 获取视图Holder
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}

		// convertView must be a root built by this class, because its tag is cast to ViewHolder.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	/**
	 * 获取当前的View
	 */
	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 获取item位置
	 */
	public int getPosition() {
		return mPosition;
	}

	/**
	 * 通过id获取控件
	 */
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// An id missing from the layout stores null, so it is searched for again on the next
			// call.
			mViews.put(viewId, view);
		}
		// Unchecked cast: the type the caller assigns to decides, and a mismatch throws
		// ClassCastException at the caller.
		return (T) view;
	}

	/**
	 * 设置TextView文本
	 */
	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * 设置ImageView图片资源
	 */
	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	/**
	 * 设置ImageView的bitmap
	 */
	public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	/**
	 * 不加载图片，直接返回自身
	 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		return this;
	}
}
