/*
 * Holds one nearby car's position: a location ID, the driver's ID, latitude and longitude as
 * doubles, and an update time kept as a string.
 */
package com.lanrono.passenger.model;

/**
 * 附近的车的Mode
 */
public class NearCarMode {
	/*  位置ID */
    String  ID;
    
   /*  司机ID */
    String  DriverID;
    
   /*  经纬度 */
    double  lat;
    /**
     * Both coordinates stay at 0.0 until they are set.
     */
    double  Lng;
    
    String UpdateTime;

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

	public void setDriverID(String driverID) {
		DriverID = driverID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		Lng = lng;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
   
    
}
