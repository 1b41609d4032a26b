package com.lanrono.passenger.adapter;

import android.view.View;

/**
 * Closes without calling setNumber, so the caller's value stays unchanged.
 */
class DialogDemandNumber$1 implements View.OnClickListener {
	final DialogDemandNumber dialog;

	DialogDemandNumber$1(DialogDemandNumber owner) {
		this.dialog = owner;
	}

	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
}
