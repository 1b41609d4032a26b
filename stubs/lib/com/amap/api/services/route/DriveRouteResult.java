// Stand-in for the AMap SDK (com.amap.api.services.route.DriveRouteResult): written from this app's callers only.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车规划的结果：路线和全程的出租车费
 */
public class DriveRouteResult {
	private List<DrivePath> paths = new ArrayList<DrivePath>();
	private float taxiCost;

	DriveRouteResult(DrivePath path, float taxiCost) {
		paths.add(path);
		this.taxiCost = taxiCost;
	}

	public List<DrivePath> getPaths() {
		return paths;
	}

	public float getTaxiCost() {
		return taxiCost;
	}
}
