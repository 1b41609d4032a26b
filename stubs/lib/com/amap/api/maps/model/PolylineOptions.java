// Stand-in for the AMap SDK (com.amap.api.maps.model.PolylineOptions): written from this app's callers only.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 新折线的选项：点、宽度（像素）、颜色、虚线
 */
public final class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private float width = 10f;
	private int color = 0xff000000;
	private boolean dottedLine;
	/** 纹理线：本替身的画法没有纹理图，此项只记下 */
	private boolean useTexture;

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions setDottedLine(boolean dottedLine) {
		this.dottedLine = dottedLine;
		return this;
	}

	public PolylineOptions setUseTexture(boolean useTexture) {
		this.useTexture = useTexture;
		return this;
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
