// Stand-in for the AMap SDK (com.amap.api.maps.model.CameraPosition): written from this app's callers only.
package com.amap.api.maps.model;

/**
 * 地图镜头：中心点和缩放级别
 */
public final class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "target=" + target + ", zoom=" + zoom;
	}
}
