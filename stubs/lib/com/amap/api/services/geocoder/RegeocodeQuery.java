// Stand-in for the AMap SDK (com.amap.api.services.geocoder.RegeocodeQuery): written from this app's callers only.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * 逆地理编码的参数：坐标、周边兴趣点的半径（米）、坐标系
 */
public class RegeocodeQuery {
	private LatLonPoint point;
	private float radius;
	/** 坐标系：本替身只有 GeocodeSearch.AMAP（火星坐标） */
	private String latLonType;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
		this.latLonType = latLonType;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	public float getRadius() {
		return radius;
	}
}
