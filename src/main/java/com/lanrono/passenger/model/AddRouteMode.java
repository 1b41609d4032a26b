/*
 * Declares route-setup operations: matching a map point, adding or updating a passenger's driver
 * demand with a listener, and storing start or end addresses, which take a settype but no
 * listener.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.entity.PassengerWorkLine;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.amap.api.maps.model.LatLng;

public interface AddRouteMode {

	void getLatLngItemPoint(LatLng latLng, NetWorkListener listener);


	void addDriverDemand(PassengerWorkLine passengerWorkLine, NetWorkListener netWorkListener);

	void addPassengerStartAddressInfo(LatLng start, int settype);

	void addPassengerEndAddressInfo(LatLng end, int settype);

	void updatePassengerFixedDemand(PassengerWorkLine passengerFixedDemand, NetWorkListener netWorkListener);



}
