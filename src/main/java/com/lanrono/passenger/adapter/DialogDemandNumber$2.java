package com.lanrono.passenger.adapter;

import android.view.View;

/**
 * Hands the current wheel value to the caller, then closes.
 */
class DialogDemandNumber$2 implements View.OnClickListener {
	final DialogDemandNumber dialog;

	DialogDemandNumber$2(DialogDemandNumber owner) {
		this.dialog = owner;
	}

	@Override
	public void onClick(View view) {
		dialog.number.setNumber(dialog.num);
		dialog.cancel();
	}
}
