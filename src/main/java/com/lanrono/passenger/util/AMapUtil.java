/*
 * Converts between the map's LatLng and the search service's LatLonPoint by copying latitude and
 * longitude into a new object; a null argument throws NullPointerException.
 */
package com.lanrono.passenger.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图坐标转换：地图的 LatLng 与搜索服务的 LatLonPoint 互转
 */
public class AMapUtil {

	/**
	 * 把LatLng对象转化为LatLonPoint对象
	 */
	public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}

	/**
	 * 把LatLonPoint对象转化为LatLng对象
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
}
