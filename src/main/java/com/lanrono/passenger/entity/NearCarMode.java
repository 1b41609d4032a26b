/*
 * Holds one nearby record: a driver id and an id as strings, longitude, latitude and an update
 * time. The fields have package access, so code in this package can bypass the accessors.
 */
package com.lanrono.passenger.entity;

public class NearCarMode {

	String DriverID;
	String ID;
	double Lng;
	String UpdateTime;
	double lat;

	public String getDriverID() {
		return DriverID;
	}

	public String getID() {
		return ID;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return Lng;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setDriverID(String DriverID) {
		this.DriverID = DriverID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double Lng) {
		this.Lng = Lng;
	}

	public void setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
	}
}
