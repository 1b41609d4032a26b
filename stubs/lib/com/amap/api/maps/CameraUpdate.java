// Stand-in for the AMap SDK (com.amap.api.maps.CameraUpdate): written from this app's callers only.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 一次镜头变化（由 CameraUpdateFactory 生成），AMap 把它用在当前镜头上
 */
public final class CameraUpdate {
	static final int LATLNG_ZOOM = 0;
	static final int BOUNDS = 1;
	static final int ZOOM_BY = 2;

	private final int kind;
	private LatLng target;
	private float zoom;
	private LatLngBounds bounds;
	private int padding;

	CameraUpdate(int kind, LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.kind = kind;
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/**
	 * 用在镜头 current 上，地图大小 width x height 像素；适配范围时地图还没有大小会抛 IllegalStateException
	 */
	CameraPosition apply(CameraPosition current, int width, int height, float density) {
		switch (kind) {
		case LATLNG_ZOOM:
			return new CameraPosition(target, Mercator.clampZoom(zoom));
		case ZOOM_BY:
			return new CameraPosition(current.target, Mercator.clampZoom(current.zoom + zoom));
		default:
			if (width <= 0 || height <= 0)
				throw new IllegalStateException("map size can't be 0");
			double x1 = Mercator.x(bounds.southwest.longitude), x2 = Mercator.x(bounds.northeast.longitude);
			double y1 = Mercator.y(bounds.northeast.latitude), y2 = Mercator.y(bounds.southwest.latitude);
			double w = Math.max(1, width - 2 * padding), h = Math.max(1, height - 2 * padding);
			double base = Mercator.worldSize(0, density);
			float fit = Mercator.MAX_ZOOM;
			if (x2 - x1 > 0 || y2 - y1 > 0) {
				double scale = Math.min(w / Math.max(x2 - x1, 1e-12), h / Math.max(y2 - y1, 1e-12));
				fit = (float) (Math.log(scale / base) / Math.log(2));
			}
			return new CameraPosition(Mercator.latLng((x1 + x2) / 2, (y1 + y2) / 2), Mercator.clampZoom(fit));
		}
	}
}
