// Stand-in for the AMap SDK (com.amap.api.services.route.RouteSearch): written from this app's callers
// only. A route runs from the start through each waypoint to the end; each leg's length is the
// great-circle distance times a road factor, its duration that length at a typical city speed.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径规划：驾车、步行
 */
public class RouteSearch {
	/** 驾车策略：距离最短 */
	private static final int DRIVING_SHORT_DISTANCE = 2;

	/** 驾车：最短距离策略的路程系数，其他策略走更快的路、路程更长 */
	private static final double DRIVE_SHORT_FACTOR = 1.25d;
	private static final double DRIVE_FACTOR = 1.35d;
	/** 驾车平均速度（米/秒）：最短距离 30 km/h，其他 36 km/h */
	private static final double DRIVE_SHORT_SPEED = 30d / 3.6d;
	private static final double DRIVE_SPEED = 36d / 3.6d;
	/** 步行 */
	private static final double WALK_FACTOR = 1.2d;
	private static final double WALK_SPEED = 1.2d;
	/** 折线上两点的最大间隔（米） */
	private static final double POLYLINE_STEP = 200d;

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * 起点和终点
	 */
	public static class FromAndTo {
		private LatLonPoint from;
		private LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	/**
	 * 驾车查询：起终点、策略、途经点（可为 null）、避让区域、避让道路
	 */
	public static class DriveRouteQuery {
		private FromAndTo fromAndTo;
		private int mode;
		private List<LatLonPoint> passedByPoints;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			// avoidpolygons and avoidRoad are dropped, so unlike the SDK the planned route never
			// avoids them.
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.passedByPoints = passedByPoints;
		}
	}

	/**
	 * 步行查询：起终点、模式
	 */
	public static class WalkRouteQuery {
		private FromAndTo fromAndTo;

		/**
		 * The walking mode is ignored in this stub.
		 */
		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	/**
	 * 异步驾车规划，结果在主线程回调 onDriveRouteSearched
	 */
	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		// The route is estimated on the calling thread, one straight leg per pair of points, not
		// asked of the AMap route service; only the callback is posted.
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		points.add(query.fromAndTo.getFrom());
		if (query.passedByPoints != null)
			points.addAll(query.passedByPoints);
		points.add(query.fromAndTo.getTo());
		boolean shortest = query.mode == DRIVING_SHORT_DISTANCE;
		DrivePath path = new DrivePath();
		for (int i = 0; i + 1 < points.size(); i++) {
			LatLonPoint a = points.get(i), b = points.get(i + 1);
			float distance = (float) (greatCircle(a, b) * (shortest ? DRIVE_SHORT_FACTOR : DRIVE_FACTOR));
			long duration = Math.round(distance / (shortest ? DRIVE_SHORT_SPEED : DRIVE_SPEED));
			path.addStep(new DriveStep(distance, duration, polyline(a, b)));
		}
		// Taxi cost comes from a fixed local tariff, not from the service.
		final DriveRouteResult result = new DriveRouteResult(path, taxiCost(path.getDistance()));
		final OnRouteSearchListener l = listener;
		if (l == null)
			return;
		PlaceServer.post(new Runnable() {
			@Override
			public void run() {
				l.onDriveRouteSearched(result, PlaceServer.CODE_OK);
			}
		});
	}

	/**
	 * 异步步行规划，结果在主线程回调 onWalkRouteSearched
	 */
	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		float distance = (float) (greatCircle(query.fromAndTo.getFrom(), query.fromAndTo.getTo()) * WALK_FACTOR);
		final WalkRouteResult result = new WalkRouteResult(new WalkPath(distance, Math.round(distance / WALK_SPEED)));
		final OnRouteSearchListener l = listener;
		if (l == null)
			return;
		PlaceServer.post(new Runnable() {
			@Override
			public void run() {
				l.onWalkRouteSearched(result, PlaceServer.CODE_OK);
			}
		});
	}

	private static double greatCircle(LatLonPoint a, LatLonPoint b) {
		return PlaceServer.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
	}

	/** 起点到终点的折线，点间不超过 POLYLINE_STEP 米 */
	private static List<LatLonPoint> polyline(LatLonPoint a, LatLonPoint b) {
		// Each leg's polyline is a straight line interpolated in latitude and longitude, not the
		// road geometry the SDK returns.
		int n = Math.max(1, (int) Math.ceil(greatCircle(a, b) / POLYLINE_STEP));
		List<LatLonPoint> line = new ArrayList<LatLonPoint>();
		for (int i = 0; i <= n; i++) {
			double t = (double) i / n;
			line.add(new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * t,
					a.getLongitude() + (b.getLongitude() - a.getLongitude()) * t));
		}
		return line;
	}

	/** 出租车费（元）：起步 3 公里 10 元，之后每公里 2 元，保留一位小数 */
	private static float taxiCost(float meters) {
		double km = meters / 1000d;
		double cost = km <= 3 ? 10 : 10 + (km - 3) * 2;
		return (float) (Math.round(cost * 10) / 10d);
	}
}
