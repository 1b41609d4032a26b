/*
 * Caches one voucher row's three TextViews, plus its adapter, for reuse by getView.
 */
package com.lanrono.passenger.entity;

import android.widget.TextView;

class InvoceHolder {
	TextView mMoney;
	TextView mTip;
	TextView mgone;
	final VochersItemAdapter adapter;

	InvoceHolder(VochersItemAdapter adapter) {
		this.adapter = adapter;
	}
}
