/*
 * Declares the fare-estimate contract: measuring driving distance between two points,
 * reverse-geocoding a point to its city, and asking the server for a price. Nested callback
 * interfaces carry each asynchronous result.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.amap.api.maps.model.LatLng;

public interface CalculateNavigationPriceMode
{

	void getNavigationLength(LatLng start, LatLng address, CalculateNavigationPriceMode.OnCalculateNavigationLengthListener listener);

	String getStartCity();

	void getNavigationPrice(double distance, String startCity, String address, CalculateNavigationPriceMode.OnCalculateOnListener listener);

	void getNavigationCity(double distance, LatLng address, CalculateNavigationPriceMode.OnCalculateOnListener listener);

	void getCity(LatLng latLng, CalculateNavigationPriceMode.onLocationCityLister lister);

	void getFixedPrice(double distance, int taskId, NetWorkListener listener);

	public interface OnCalculateNavigationLengthListener
	{
		void onSucceed(double distance);
	}

	/**
	 * Receives either the server's price reply or a message when the request fails.
	 */
	public interface OnCalculateOnListener
	{
		void onSucceed(ReturnMode mode);

		void onFailure(String msg);
	}

	public interface onLocationCityLister
	{
		void setCity(String city);
	}
}
