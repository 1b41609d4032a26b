/*
 * Declares the attendance operations: loading sign-in state, sending a sign record with task, sign
 * type, position and address, and looking up the current location's address.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.amap.api.maps.model.LatLng;

public interface AttendanceMode {

	void initAttendanceInfo(NetWorkListener listener);

	void signWork(int taskId, int signType, LatLng latLng, String address, String addressRemark, int bx,
			NetWorkListener netWorkListener);

	void getLocationAddress(Location.MyLocation myLocation);


	
}
