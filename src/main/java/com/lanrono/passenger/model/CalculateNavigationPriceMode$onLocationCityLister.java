package com.lanrono.passenger.model;

public interface CalculateNavigationPriceMode$onLocationCityLister
	{
		void setCity(String city);
	}
