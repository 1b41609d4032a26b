// Stand-in for the AMap SDK (com.amap.api.services.route.WalkPath): written from this app's callers only.
package com.amap.api.services.route;

/**
 * 一条步行路线：路程（米）、时间（秒）
 */
public class WalkPath {
	private float distance;
	private long duration;

	WalkPath(float distance, long duration) {
		this.distance = distance;
		this.duration = duration;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}
}
