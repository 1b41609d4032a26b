// Stand-in for the AMap SDK (com.amap.api.maps.overlay.DrivingRouteOverlay): written from this app's
// callers only (conect/DringDrPath overrides its icons, colours and bounds). addToMap puts the route on
// the AMap as state: the path's polyline, the start and end markers and one marker per waypoint.
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层
 */
public class DrivingRouteOverlay {
	private static final int DRIVE_COLOR = Color.parseColor("#537edc");
	private static final float LINE_WIDTH = 18f;

	private AMap aMap;
	private DrivePath drivePath;
	private LatLonPoint start;
	private LatLonPoint end;
	private List<LatLonPoint> throughPoints;

	public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
		this(context, aMap, drivePath, start, end, null);
	}

	public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
			List<LatLonPoint> throughPoints) {
		this.aMap = aMap;
		this.drivePath = drivePath;
		this.start = start;
		this.end = end;
		this.throughPoints = throughPoints == null ? new ArrayList<LatLonPoint>() : throughPoints;
	}

	/**
	 * 把路线、起终点和途经点加到地图上
	 */
	public void addToMap() {
		PolylineOptions line = new PolylineOptions().width(LINE_WIDTH).color(DRIVE_COLOR);
		for (DriveStep step : drivePath.getSteps()) {
			for (LatLonPoint p : step.getPolyline())
				line.add(toLatLng(p));
		}
		// The line and markers are added without keeping their handles, so this stub cannot take
		// the route off the map again. The SDK's route overlay keeps its line and markers so that
		// removeFromMap can remove them.
		aMap.addPolyline(line);
		aMap.addMarker(new MarkerOptions().position(toLatLng(start)).icon(getStartBitmapDescriptor()));
		aMap.addMarker(new MarkerOptions().position(toLatLng(end)).icon(getEndBitmapDescriptor()));
		for (LatLonPoint p : throughPoints)
			aMap.addMarker(new MarkerOptions().position(toLatLng(p)).icon(getDriveBitmapDescriptor()));
	}

	private static LatLng toLatLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}

	/** 一个实心圆点图标 */
	private static BitmapDescriptor dot(int color) {
		Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		new Canvas(bitmap).drawCircle(12, 12, 11, paint);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	protected BitmapDescriptor getStartBitmapDescriptor() {
		return dot(Color.parseColor("#2bb24c"));
	}

	protected BitmapDescriptor getEndBitmapDescriptor() {
		return dot(Color.parseColor("#e52f17"));
	}

	/** 途经点 */
	protected BitmapDescriptor getDriveBitmapDescriptor() {
		return dot(DRIVE_COLOR);
	}

	/** 公交和步行路段的图标：驾车路线没有这两种路段，子类可给出自己的 */
	protected BitmapDescriptor getBusBitmapDescriptor() {
		return dot(getBusColor());
	}

	protected BitmapDescriptor getWalkBitmapDescriptor() {
		return dot(getWalkColor());
	}

	protected int getWalkColor() {
		return Color.parseColor("#6db74d");
	}

	protected int getBusColor() {
		return Color.parseColor("#537edc");
	}

	/** 包含起终点、途经点和整条路线的范围 */
	protected LatLngBounds getLatLngBounds() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(toLatLng(start));
		builder.include(toLatLng(end));
		for (LatLonPoint p : throughPoints)
			builder.include(toLatLng(p));
		for (DriveStep step : drivePath.getSteps()) {
			for (LatLonPoint p : step.getPolyline())
				builder.include(toLatLng(p));
		}
		return builder.build();
	}
}
