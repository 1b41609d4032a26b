// Stand-in for the AMap SDK (com.amap.api.services.route.WalkRouteResult): written from this app's callers only.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行规划的结果
 */
public class WalkRouteResult {
	private List<WalkPath> paths = new ArrayList<WalkPath>();

	WalkRouteResult(WalkPath path) {
		paths.add(path);
	}

	public List<WalkPath> getPaths() {
		return paths;
	}
}
