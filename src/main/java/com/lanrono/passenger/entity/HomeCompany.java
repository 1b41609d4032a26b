/*
 * Plain holder for one saved place: full and short address, city, coordinates and the type code
 * that tells which of the two places it is. Getters and setters only copy values. Latitude and
 * longitude are strings, so callers must parse them before doing any math.
 */
package com.lanrono.passenger.entity;

/**
 * 家和公司地址，以 JSON 存在偏好 "home" / "company" 里
 */
public class HomeCompany {

    private String Address;
    private String Smalladdress;
    private String City;
    private String Lat;
    private String Lng;
    /**
     * 1 家，2 公司
     */
    private int Addresstype;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getSmalladdress() {
        return Smalladdress;
    }

    public void setSmalladdress(String smalladdress) {
        Smalladdress = smalladdress;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public int getAddresstype() {
        return Addresstype;
    }

    public void setAddresstype(int addresstype) {
        Addresstype = addresstype;
    }
}
