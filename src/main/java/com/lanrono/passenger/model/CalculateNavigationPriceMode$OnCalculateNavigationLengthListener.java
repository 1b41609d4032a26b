package com.lanrono.passenger.model;

public interface CalculateNavigationPriceMode$OnCalculateNavigationLengthListener
	{
		void onSucceed(double distance);
	}
