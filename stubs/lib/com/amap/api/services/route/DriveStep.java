// Stand-in for the AMap SDK (com.amap.api.services.route.DriveStep): written from this app's callers only.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * 驾车路线的一段：路程（米）、时间（秒）、折线
 */
public class DriveStep {
	private float distance;
	private long duration;
	private List<LatLonPoint> polyline;

	DriveStep(float distance, long duration, List<LatLonPoint> polyline) {
		this.distance = distance;
		this.duration = duration;
		this.polyline = polyline;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}
