/*
 * Declares what a ride-request screen asks of its presenter: default departure times, reading the
 * opening Intent, sending an immediate request with cities, points and passenger count, and
 * registering a socket message listener.
 */
package com.lanrono.passenger.presenter;

import android.content.Intent;

import com.lanrono.passenger.interfa.MyMessage;
import com.amap.api.maps.model.LatLng;

public interface SendDemandPersenter {


    void getDemandTimes();


    void getCouponLists();


    void initSendDemand(Intent intent);



    void sendConstantlyDemand(String mStartCityCode, String mEndCityCode, LatLng mStartLatLng, LatLng mEndLatLng, String mStartPlaceString
            , double startLongitude, double startLatitude, int times, int passengerNum, String message);


    void registerSocketListener(MyMessage myMessage);
}
