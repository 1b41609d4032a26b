// Stand-in for the AMap SDK (com.amap.api.maps.CameraUpdateFactory): written from this app's callers only.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 生成镜头变化
 */
public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	/** 移到 latLng，缩放到 zoom 级 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(CameraUpdate.LATLNG_ZOOM, latLng, zoom, null, 0);
	}

	/** 让范围 bounds 在四边各留 padding 像素后正好放进地图 */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(CameraUpdate.BOUNDS, null, 0, bounds, padding);
	}

	/** 缩小一级 */
	public static CameraUpdate zoomOut() {
		return new CameraUpdate(CameraUpdate.ZOOM_BY, null, -1f, null, 0);
	}
}
