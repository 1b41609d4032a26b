/*
 * Actions of the place-search screen: address search, reverse lookups from coordinates, and the
 * cached home and company addresses.
 */
package com.lanrono.passenger.presenter;

import android.content.Intent;

import com.amap.api.maps.model.LatLng;

public interface SearchPlacePresenter {

    void getSearchAddress(String address);

    void getLatLngCity(LatLng latLng);

    void getPoiItemList(LatLng latLng);

    void getLatLngItemPoint(LatLng latLng, Intent intent);

    void getHomeAddressCache();

    void getCompanyAddressCache();
}
