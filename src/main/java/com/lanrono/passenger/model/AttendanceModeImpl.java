/*
 * Implements attendance by posting the EmployeeSignInit and EmployeeSignClock actions through
 * ParamRequest. Address lookup is delegated to the Location object obtained once in the
 * constructor.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.Location.MyLocation;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.amap.api.maps.model.LatLng;

public class AttendanceModeImpl implements AttendanceMode{

	Location location;

	public AttendanceModeImpl()
	{
		location = Location.getLocation(AppContext.mConext);
	}

	
	@Override
	public void getLocationAddress(Location.MyLocation myLocation)
	{
		// The false flag is passed to getLocationInfo as is; the address arrives later through the
		// MyLocation callback.
		location.getLocationInfo(myLocation, false);
	}

	@Override
	public void initAttendanceInfo(NetWorkListener listener)
	{
		ParamRequest req = new ParamRequest();
		String params = NewMyData.getAttendanceInfo();
		req.getNetWorkAction("EmployeeSignInit", params, listener);
	}


	@Override
	public void signWork(int taskId, int signType, LatLng latLng, String address, String addressRemark, int bx,
			NetWorkListener netWorkListener)
	{
		ParamRequest req = new ParamRequest();
		String params = NewMyData.signWork(taskId, signType, latLng, address, addressRemark, bx);
		// NewMyData.signWork packs all six values, and the server reply goes straight to the given
		// listener.
		req.getNetWorkAction("EmployeeSignClock", params, netWorkListener);
	}

}
