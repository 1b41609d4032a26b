/*
 * getPassengerInit sends "passengerinit_v4" with the stored user key and user id from AppContext.
 * getPassengerMainAdInit sends "getadvert" with the current city. Each request goes through a new
 * ParamRequest and answers on the listener it is given.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.amap.api.maps.model.LatLng;

public class PassengerMainModeImpl implements PassengerMainMode {

	@Override
	public void getPassengerInit(NetWorkListener listener) {

		new ParamRequest().getNetWorkAction(
				"passengerinit_v4",
				DriverConnect.getaccount(AppContext.getUserKey(),
						AppContext.getUserid()), listener);
	}

	@Override
	public void getPassengerMainAdInit(NetWorkListener listener) {
		// The city is read from MyLocationInfo.getInfo() at call time rather than passed in by the
		// caller.
		new ParamRequest().getNetWorkAction(
				"getadvert",
				DriverConnect.getadvert(MyLocationInfo.getInfo().getCity()),
				listener);
	}

	@Override
	public void getLocation(NetWorkListener listener) {

	}
	@Override
	public MyLocationInfo getLocationCache(NetWorkListener listener) {

		return null;
	}

	@Override
	public void getPassengerFixedCarInfo(NetWorkListener listener) {

	}

	@Override
	public void getPassengerDrivers(LatLng start, String endCity,
			NetWorkListener listener) {

	}

	@Override
	public Class getFiexdStateActivity(int orderState) {
		return null;
	}

}
