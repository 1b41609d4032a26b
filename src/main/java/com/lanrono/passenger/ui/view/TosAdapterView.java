/*
 * Base for adapter-backed ViewGroups that keep one selected position and report it. Subclasses set
 * mAdapter and mSelectedPosition and supply getSelectedView, and fireSelected then tells the
 * listener, if one is set.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 由Adapter提供子View、有一个选中项的ViewGroup，TosGallery的基类。
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	protected T mAdapter;
	/** 选中项的位置，没有时为-1 */
	protected int mSelectedPosition = -1;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context) {
		super(context);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public T getAdapter() {
		return mAdapter;
	}

	public abstract void setAdapter(T adapter);

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/**
	 * 选中项的View，没有时为null
	 */
	public abstract View getSelectedView();

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public final OnItemSelectedListener getOnItemSelectedListener() {
		return mOnItemSelectedListener;
	}

	/**
	 * 通知监听者选中项（或没有选中项）
	 */
	protected void fireSelected() {
		if (mOnItemSelectedListener == null) {
			return;
		}
		View selected = getSelectedView();
		// A negative position or a missing view counts as no selection, so the listener gets
		// onNothingSelected rather than a null view.
		if (mSelectedPosition < 0 || selected == null) {
			mOnItemSelectedListener.onNothingSelected(this);
		} else {
			// The id comes from the adapter, so mAdapter must be set whenever the position is 0 or
			// more.
			mOnItemSelectedListener.onItemSelected(this, selected, mSelectedPosition,
					mAdapter.getItemId(mSelectedPosition));
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}
}
