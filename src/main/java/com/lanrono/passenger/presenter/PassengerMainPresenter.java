/*
 * Declares what a passenger main-screen presenter offers, from location and start-up state to
 * nearby drivers and ads.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.conect.MyLocationInfo;
import com.amap.api.maps.model.LatLng;

public interface PassengerMainPresenter {
    MyLocationInfo getLocationCache();

    void getPassengerInit();

    void getPassengerFixedCarInfo();

    void getLocation();

    void getPassengerDrivers(LatLng centerLocation, String city);

    void getPassengerMainAdInit();
}
