// Stand-in for the AMap SDK (com.amap.api.services.core.LatLonPoint): written from this app's callers only.
package com.amap.api.services.core;

/**
 * 搜索服务使用的经纬度点（GCJ-02）
 */
public class LatLonPoint {
	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
