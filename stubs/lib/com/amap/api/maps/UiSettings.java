// Stand-in for the AMap SDK (com.amap.api.maps.UiSettings): written from this app's callers only.
package com.amap.api.maps;

/**
 * 地图控件和手势的开关
 */
public final class UiSettings {
	private final Runnable redraw;
	private boolean zoomControlsEnabled = true;
	private boolean myLocationButtonEnabled;
	private boolean tiltGesturesEnabled = true;
	private boolean rotateGesturesEnabled = true;

	UiSettings(Runnable redraw) {
		this.redraw = redraw;
	}

	/** 缩放按钮（地图右下角的 + 和 -） */
	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		redraw.run();
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}

	/** 定位按钮：本替身的地图不显示我的位置，此项只记下 */
	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	/** 倾斜手势：本替身的地图是平面的，此项只记下 */
	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	/** 旋转手势：本替身的地图不旋转，此项只记下 */
	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}
