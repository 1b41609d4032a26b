package com.lanrono.passenger.adapter;

import android.view.View;

import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.CooperateEntity$Cooperate;

/**
 * Holds the adapter rather than the flag value, so a later setUserFlag still changes which start
 * call a click makes.
 */
class CoordinateAdapter$1 implements View.OnClickListener {
	final CoordinateAdapter adapter;
	final CooperateEntity$Cooperate item;

	CoordinateAdapter$1(CoordinateAdapter owner, CooperateEntity$Cooperate cooperate) {
		this.adapter = owner;
		this.item = cooperate;
	}

	@Override
	public void onClick(View view) {
		// Flag 1 uses the overload without a flag argument.
		if (adapter.userFlag == 1) {
			UIHelper.startDriverInfoActivity(
					this.item.getPassengerID(),
					adapter.mContext);
		} else {
			UIHelper.startDriverInfoActivity(
					this.item.getPassengerID(),
					adapter.mContext, adapter.userFlag);
		}
	}
}
