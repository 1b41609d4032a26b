package com.lanrono.passenger.adapter;

import android.view.View;

/**
 * Tapping the expanded row collapses it, and tapping another row moves the expansion there, so at
 * most one row is ever expanded.
 */
class DemandidAdapter$1 extends MyOnClickListener {
	final DemandidAdapter adapter;
	final int position;

	DemandidAdapter$1(DemandidAdapter owner, Holder holder, int i) {
		super(holder);
		this.adapter = owner;
		this.position = i;
	}

	@Override
	public void onClick(View view, Holder h) {
		if (this.position == adapter.num) {
			adapter.num = -1;
		} else {
			adapter.num = this.position;
		}
		adapter.notifyDataSetChanged();
	}
}
