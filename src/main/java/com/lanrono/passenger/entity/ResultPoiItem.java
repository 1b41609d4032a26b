/*
 * An Android Parcelable place result: address, city, district, an AMap LatLng and separate lat and
 * lng doubles. writeToParcel and the Parcel constructor must handle the fields in the same order:
 * city, address, district, latLng, lat, lng. Android uses CREATOR to rebuild instances from a
 * Parcel. The only constructor takes a Parcel, so other code creates instances through CREATOR and
 * then adjusts them with the setters.
 */
package com.lanrono.passenger.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class ResultPoiItem implements Parcelable {
    String address;
    String city;
    String district;
    /**
     * Kept alongside lat and lng; nothing here keeps the two in sync, so setLatLng does not change
     * lat or lng.
     */
    LatLng latLng;
    double lat;
    double lng;


    public static final Creator<ResultPoiItem> CREATOR = new Creator<ResultPoiItem>() {
        @Override
        public ResultPoiItem createFromParcel(Parcel parcel) {
            return new ResultPoiItem(parcel);
        }

        @Override
        public ResultPoiItem[] newArray(int i) {
            return new ResultPoiItem[i];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value.
     */
    protected ResultPoiItem(Parcel parcel) {
        city = parcel.readString();
        address = parcel.readString();
        district = parcel.readString();
        // Passes LatLng's class loader so the nested Parcelable can be found; a null latLng that
        // was written comes back as null.
        latLng = parcel.readParcelable(LatLng.class.getClassLoader());
        lat = parcel.readDouble();
        lng = parcel.readDouble();
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Plain concatenation: district "A" and address "B" give "AB", and a null part appears as the
     * text "null".
     */
    public String getDistrictAddrsss() {
        return district + address;
    }

    public double getLat() {
        return lat;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public double getLng() {
        return lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(city);
        parcel.writeString(address);
        parcel.writeString(district);
        // Forwards the same flags to the nested LatLng so it is written under the same rules.
        parcel.writeParcelable(latLng,i);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
    }
}
