/*
 * Base list adapter that inflates one layout for every row. getView gets a reused or new holder
 * from ViewHolder.get, passes it and the row's item to the subclass's convert, and returns the
 * holder's view. The data list is kept as the same object the caller passed, so later changes to
 * it show after notifyDataSetChanged.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的列表适配器：每一行用同一个布局，由ViewHolder缓存子控件，子类只需在convert中绑定数据。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected final int mLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list shows an empty list.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		// Unlike getCount, this assumes a non-null list and a position below its size.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
				parent, mLayoutId, position);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * 把一行的数据绑定到该行的控件上
	 */
	public abstract void convert(ViewHolder helper, T item);

}
