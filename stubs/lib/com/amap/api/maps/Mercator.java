// Part of the AMap SDK stand-in (not an SDK class): the Web Mercator projection its MapView renders
// with and its camera updates fit bounds with.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * 墨卡托投影：zoom 级时整个世界宽 TILE_DP * density * 2^zoom 像素
 */
final class Mercator {
	static final float TILE_DP = 256f;
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 19f;

	private Mercator() {
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	static double worldSize(float zoom, float density) {
		return TILE_DP * density * Math.pow(2, zoom);
	}

	/** 经度在世界坐标中的 x（0..1） */
	static double x(double longitude) {
		return (longitude + 180d) / 360d;
	}

	/** 纬度在世界坐标中的 y（0..1，北在上） */
	static double y(double latitude) {
		double s = Math.sin(Math.toRadians(latitude));
		s = Math.max(-0.9999, Math.min(0.9999, s));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	static LatLng latLng(double x, double y) {
		double lng = x * 360d - 180d;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
		return new LatLng(lat, lng);
	}
}
