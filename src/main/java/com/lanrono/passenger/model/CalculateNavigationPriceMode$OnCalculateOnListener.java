package com.lanrono.passenger.model;

import com.lanrono.passenger.entity.ReturnMode;

public interface CalculateNavigationPriceMode$OnCalculateOnListener
	{
		void onSucceed(ReturnMode mode);

		void onFailure(String msg);
	}
