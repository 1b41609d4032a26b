/*
 * Declares the calls behind the passenger main screen. These cover init and advert loading,
 * location lookup, fixed-car info, drivers for a start point and end city, and mapping an order
 * state to a Class. Results come back through NetWorkListener.
 */
package com.lanrono.passenger.model;

import android.content.Intent;

import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.amap.api.maps.model.LatLng;

public interface PassengerMainMode {


	void getPassengerInit(NetWorkListener listener);
	void getPassengerMainAdInit(NetWorkListener listener);
	public void getLocation(final NetWorkListener listener);
	public void getPassengerFixedCarInfo(NetWorkListener listener);
	public void getPassengerDrivers(LatLng start, String endCity,
			final NetWorkListener listener);
	public Class getFiexdStateActivity(int orderState);
	/**
	 * Callback the caller implements; its generic setters accept any order type, and
	 * startFixedActivity receives a ready Intent.
	 */
	public interface PassengerInitState {
		<T> void  setUnOrder(T order);
		<O> void  setNotPay(O order);
		void  startFixedActivity(Intent  now);
		
	}
	
	
	public MyLocationInfo getLocationCache(NetWorkListener listener);
	
	
	
}
