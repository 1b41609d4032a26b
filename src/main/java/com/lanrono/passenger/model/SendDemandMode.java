/*
 * Contract for the ride-request model: fill a request view from the launching intent, and submit a
 * request that reports through OnSendDemandListener.
 */
package com.lanrono.passenger.model;

import android.content.Intent;

import com.lanrono.passenger.view.SendDemandView;
import com.amap.api.maps.model.LatLng;

public interface SendDemandMode {
	public interface OnSendDemandListener {
		void onsuress(Object obj);
		void onfailure(String msg);
	}
	void initSendDmeand(Intent intent, SendDemandView sendDemandView);
	void sendConstantlyDemand(String sCity,String eCity,LatLng st,LatLng lat,String sAddress,
			double juli,double jine,int renshu, int carType,String qdTime,
			OnSendDemandListener callBack);
}
