/*
 * Declares route-editing actions: submitting or updating a PassengerWorkLine, recording start and
 * end coordinates per classType, and looking up match points near a coordinate.
 */
package com.lanrono.passenger.presenter;

import com.lanrono.passenger.entity.PassengerWorkLine;
import com.amap.api.maps.model.LatLng;

public interface AddRoutePresenter {
    void addDriverDemand(PassengerWorkLine workLine);

    void addPassengerStartAddressInfo(LatLng latLng, int classType);

    void addPassengetEndAddressInfo(LatLng latLng, int classType);

    void getLatLngItemPoint(int classType, LatLng latLng);

    void updatePassengerFixedDemand(PassengerWorkLine workLine);
}
