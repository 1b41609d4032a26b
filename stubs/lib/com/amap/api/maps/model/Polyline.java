// Stand-in for the AMap SDK (com.amap.api.maps.model.Polyline): written from this app's callers only.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 地图上的一条折线（由 AMap.addPolyline 生成，复制选项里的值）
 */
public final class Polyline {
	/**
	 * Points, width and colour are fixed when the line is built and have no setters in this stub.
	 * The SDK's Polyline can change them later through setPoints, setWidth and setColor, and can
	 * take itself off the map with remove.
	 */
	private final List<LatLng> points;
	private final float width;
	private final int color;
	private final boolean dottedLine;

	public Polyline(PolylineOptions options) {
		points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
		width = options.getWidth();
		color = options.getColor();
		dottedLine = options.isDottedLine();
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public boolean isDottedLine() {
		return dottedLine;
	}
}
