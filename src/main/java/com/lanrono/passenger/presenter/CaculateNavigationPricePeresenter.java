/*
 * Declares navigation pricing steps: resolving a city from a position, a route length between two
 * points, and a navigation or fixed price from a length.
 */
package com.lanrono.passenger.presenter;

import com.amap.api.maps.model.LatLng;

public interface CaculateNavigationPricePeresenter {
    void getCity(LatLng position);

    void getNavigationLength(LatLng start, LatLng end);

    void getNavigationPrice(double length, LatLng start);

    void getFixedPrice(double length, int type);
}
