/*
 * Shows each string as the whole row: the item layout's root view is cast to a TextView and its
 * text is set to the string.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

public class RoutNumberAdapter extends CommonAdapter<String> {

	public RoutNumberAdapter(Context context, List<String> list, int itemResource) {
		super(context, list, itemResource);
	}

	@Override
	public void convert(ViewHolder holder, String item) {
		TextView content = (TextView) holder.getConvertView();
		content.setText(item);
	}

}
