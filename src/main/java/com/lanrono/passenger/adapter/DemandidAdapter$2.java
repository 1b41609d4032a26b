package com.lanrono.passenger.adapter;

import android.os.Message;
import android.view.View;

import com.lanrono.passenger.entity.DriveCilckMode;

/**
 * Stores the tapped mode on the adapter before posting it. The handler then gets message 0xc9 with
 * that mode as obj, and getmDrivclCilckMode already returns it.
 */
class DemandidAdapter$2 extends MyOnClickListener {
	final DemandidAdapter adapter;
	final DriveCilckMode mode;

	DemandidAdapter$2(DemandidAdapter owner, Holder holder,
			DriveCilckMode clickMode) {
		super(holder);
		this.adapter = owner;
		this.mode = clickMode;
	}

	@Override
	public void onClick(View view, Holder h) {
		adapter.setmDrivclCilckMode(this.mode);
		Message message = Message.obtain();
		message.what = 0xc9;
		message.obj = this.mode;
		adapter.handler.sendMessage(message);
	}
}
