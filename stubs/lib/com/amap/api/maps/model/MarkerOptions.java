// Stand-in for the AMap SDK (com.amap.api.maps.model.MarkerOptions): written from this app's callers only.
package com.amap.api.maps.model;

/**
 * 新标记的选项；AMap.addMarker 复制这些值，同一个选项对象可以再用
 */
public final class MarkerOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private boolean draggable;
	private boolean perspective;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public boolean isPerspective() {
		return perspective;
	}
}
