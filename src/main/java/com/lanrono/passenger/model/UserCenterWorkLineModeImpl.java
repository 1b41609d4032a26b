/*
 * Sends each commute-route operation as a network action on a new ParamRequest. NewMyData builds
 * the parameters, and the response goes untouched to the caller's listener. The on-work and
 * off-work listings share one helper that differs only in the WorkLineState sent. The full listing
 * uses a different action and the passenger's current-state parameters instead. No state is kept
 * between calls.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.enumflag.WorkLineState;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.net.URLs;

public class UserCenterWorkLineModeImpl implements UserCenterWorkLineMode {

	/**
	 * The state decides which routes the QueryFixedDemand parameters ask for.
	 */
	private void getWorkLine(NetWorkListener netWorkListener,
			WorkLineState state) {
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction(URLs.QueryFixedDemand,
				NewMyData.QueryFixedDemand(state), netWorkListener);
	}

	@Override
	public void closeWorkLineState(WorkLineState state, boolean flag,
			NetWorkListener netWorkListener) {
		ParamRequest paramRequest = new ParamRequest();
		// State and flag go unchanged into the request parameters.
		paramRequest.getNetWorkAction(URLs.ModifyFixeDisGuanBi,
				NewMyData.ModifyFixeDisGuanBi(state, flag), netWorkListener);
	}

	@Override
	public void getOnWorkLine(NetWorkListener netWorkListener) {
		getWorkLine(netWorkListener, WorkLineState.ONWORK);
	}

	@Override
	public void getOffWorkLine(NetWorkListener netWorkListener) {
		getWorkLine(netWorkListener, WorkLineState.OFFWORK);
	}

	@Override
	public void getAllWorkLine(NetWorkListener netWorkListener) {
		// Bypasses getWorkLine: it uses another action and sends no state filter.
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("queryfixeddemandlist",
				NewMyData.getPassengerCurrentState(), netWorkListener);
	}

}
