/*
 * Lists voucher rows for selection, with row 0 fixed as the no-coupon choice and a tip marker on
 * the row whose ID equals post. The constructor inserts the placeholder into the caller's own
 * list, so a caller holding that list sees the same positions as the adapter.
 */
package com.lanrono.passenger.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrono.passenger.R;

import java.util.List;

public class VochersItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<VouchersMode> mlist;
	/**
	 * post is the chosen voucher ID; a value of 0 marks the placeholder row, whose ID is 0.
	 */
	private int post = 0;

	public VochersItemAdapter(Context context, List<VouchersMode> mlist,
			int post) {
		this.mContext = context;
		this.mlist = mlist;
		this.post = post;
		// Prepend an empty entry that stands for "no coupon"
		if (this.mlist != null && this.mlist.size() > 0
				&& this.mlist.get(0).getID() != 0) {
			// Skipped when the first entry already has ID 0, so passing the same list again adds
			// no second placeholder. An empty or null list gets no placeholder.
			this.mlist.add(0, new VouchersMode());
		}
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoceHolder mInvoceHolder;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.item_affair_invoice, null);
			mInvoceHolder = new InvoceHolder(this);
			mInvoceHolder.mMoney = (TextView) convertView
					.findViewById(R.id.invoice_money);
			mInvoceHolder.mTip = (TextView) convertView
					.findViewById(R.id.invoce_money_tip);
			mInvoceHolder.mgone = (TextView) convertView
					.findViewById(R.id.invoce_tip);
			convertView.setTag(mInvoceHolder);
		} else {
			mInvoceHolder = (InvoceHolder) convertView.getTag();
		}
		VouchersMode mode = mlist.get(position);

		// Row 0 is labelled as the no-coupon choice whatever entry sits there. Other rows show the
		// amount, so Money 5.0 becomes "5.0元  ".
		if (position == 0) {
			mInvoceHolder.mMoney.setVisibility(View.GONE);
			mInvoceHolder.mgone.setText("不使用优惠券");
		} else {
			mInvoceHolder.mMoney.setVisibility(View.VISIBLE);
			mInvoceHolder.mgone.setText("拼车体验券");
			mInvoceHolder.mMoney.setText(mode.getMoney() + "元  ");
		}

		if (post == mode.getID()) {
			mInvoceHolder.mTip.setVisibility(View.VISIBLE);
		} else {
			mInvoceHolder.mTip.setVisibility(View.GONE);
		}
		return convertView;
	}

}
