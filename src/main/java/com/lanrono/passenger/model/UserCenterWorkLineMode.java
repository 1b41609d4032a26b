/*
 * Commute-route operations: list on-work, off-work or all routes, and send a state-and-flag
 * update, each reporting through a network listener.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.enumflag.WorkLineState;
import com.lanrono.passenger.interfa.NetWorkListener;

public interface UserCenterWorkLineMode {
	void closeWorkLineState(WorkLineState state, boolean flag,
			NetWorkListener netWorkListener);

	void getOnWorkLine(NetWorkListener netWorkListener);

	void getOffWorkLine(NetWorkListener netWorkListener);

	void getAllWorkLine(NetWorkListener netWorkListener);
}
