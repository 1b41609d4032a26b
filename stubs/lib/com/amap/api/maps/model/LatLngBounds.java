// Stand-in for the AMap SDK (com.amap.api.maps.model.LatLngBounds): written from this app's callers only.
package com.amap.api.maps.model;

/**
 * 经纬度范围：西南角和东北角
 */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	/**
	 * The constructor is private here, so bounds can only come from Builder. The SDK's
	 * LatLngBounds also has a public constructor that takes the southwest and northeast corners.
	 */
	private LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/**
	 * 逐点包含，build 得到包含所有点的最小范围；一个点也没有时 build 抛 IllegalStateException
	 */
	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.POSITIVE_INFINITY;
		private double east = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			west = Math.min(west, point.longitude);
			east = Math.max(east, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			if (south > north)
				throw new IllegalStateException("no included points");
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
