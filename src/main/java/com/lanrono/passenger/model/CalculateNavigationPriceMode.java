package com.lanrono.passenger.model;

import com.lanrono.passenger.interfa.NetWorkListener;
import com.amap.api.maps.model.LatLng;

public interface CalculateNavigationPriceMode
{

	void getNavigationLength(LatLng start, LatLng address, CalculateNavigationPriceMode$OnCalculateNavigationLengthListener listener);

	String getStartCity();

	void getNavigationPrice(double distance, String startCity, String address, CalculateNavigationPriceMode$OnCalculateOnListener listener);

	void getNavigationCity(double distance, LatLng address, CalculateNavigationPriceMode$OnCalculateOnListener listener);

	void getCity(LatLng latLng, CalculateNavigationPriceMode$onLocationCityLister lister);

	void getFixedPrice(double distance, int taskId, NetWorkListener listener);
}
