// Stand-in for the AMap SDK (com.amap.api.services.route.DrivePath): written from this app's callers only.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条驾车路线：总路程（米）、总时间（秒）、收费（元）和各路段
 */
public class DrivePath {
	private float distance;
	private long duration;
	private float tolls;
	private List<DriveStep> steps = new ArrayList<DriveStep>();

	/**
	 * Totals here are sums of the added steps, unlike the SDK's service-reported values.
	 */
	void addStep(DriveStep step) {
		steps.add(step);
		distance += step.getDistance();
		duration += step.getDuration();
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}

	public float getTolls() {
		return tolls;
	}

	public void setTolls(float tolls) {
		this.tolls = tolls;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}
}
