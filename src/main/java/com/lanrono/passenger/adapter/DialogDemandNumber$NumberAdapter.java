package com.lanrono.passenger.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.ui.view.TosGallery.LayoutParams;

/**
 * Builds fixed-size text items for the wheel, each one fifth of the wheel width wide and 80dp
 * high.
 */
class DialogDemandNumber$NumberAdapter extends BaseAdapter {
	String mData[];
	int mHeight;
	int mWidth;
	final DialogDemandNumber dialog;

	public DialogDemandNumber$NumberAdapter(DialogDemandNumber owner, String data[]) {
		super();
		this.dialog = owner;
		mData = null;
		mHeight = UIHelper.getDpNum(dialog.getContext(), 80);
		// wheelwidth is read once, here. The adapter must be built after the wheel is measured, or
		// every item is 0 wide.
		mWidth = owner.wheelwidth / 5;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.length : 0;
	}

	@Override
	public View getItem(int i) {
		// Returns a newly built view on each call, not the string data.
		return getView(i, null, null);
	}

	@Override
	public long getItemId(int i) {
		return (long) i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		TextView textview = null;
		View itemView;
		// Recycled views keep their size, colour and font; only the text is reset.
		if (view == null) {
			textview = new TextView(dialog.mContext);
			textview.setLayoutParams(new TosGallery.LayoutParams(mWidth,
					mHeight));
			// 17 is Gravity.CENTER.
			textview.setGravity(17);
			textview.setTextColor(dialog.mContext.getResources().getColor(
					2131492916));
			textview.setTextSize(UIHelper.getDpNum(dialog.mContext, 13));
			textview.setTypeface(UIHelper.getTextTypeface(dialog.mContext));
			itemView = textview;
		} else {
			itemView = view;
			textview = (TextView) view;
		}
		String s = mData[i];
		textview.setText(s);
		return itemView;
	}
}
