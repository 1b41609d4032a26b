// Stand-in for the AMap SDK (com.amap.api.maps.AMapUtils): written from this app's callers only.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PlaceServer;

/**
 * 地图工具
 */
public final class AMapUtils {
	private AMapUtils() {
	}

	/** 两点间的直线（大圆）距离，米 */
	public static float calculateLineDistance(LatLng a, LatLng b) {
		return (float) PlaceServer.distance(a.latitude, a.longitude, b.latitude, b.longitude);
	}
}
