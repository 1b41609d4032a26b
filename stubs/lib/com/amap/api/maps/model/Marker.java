// Stand-in for the AMap SDK (com.amap.api.maps.model.Marker): written from this app's callers only.
// Besides the SDK's setters it has draw/isHit, the hooks the stand-in's MapView renders and taps with.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 地图上的一个标记（由 AMap.addMarker 生成）：位置、图标、锚点、旋转角；可以在别的线程上移动
 */
public final class Marker {
	/** 没有图标时画的圆点半径（像素） */
	private static final float DEFAULT_RADIUS = 12f;
	private static int topCounter;

	private volatile LatLng position;
	private volatile BitmapDescriptor icon;
	private volatile float anchorU = 0.5f;
	private volatile float anchorV = 1f;
	private volatile float rotateAngle;
	private volatile int zIndex;
	/** 可拖动：本替身的地图不拖动标记，此项只记下 */
	private boolean draggable;
	private boolean perspective;
	private final Runnable redraw;

	/**
	 * @param redraw 标记变化后让地图重画（可在任意线程调用）
	 */
	public Marker(MarkerOptions options, Runnable redraw) {
		position = options.getPosition();
		icon = options.getIcon();
		draggable = options.isDraggable();
		perspective = options.isPerspective();
		this.redraw = redraw;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		redraw.run();
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		redraw.run();
	}

	/** 锚点：图标上对准位置的点，按宽高的比例，默认底边中点 (0.5, 1) */
	public void setAnchor(float anchorU, float anchorV) {
		this.anchorU = anchorU;
		this.anchorV = anchorV;
		redraw.run();
	}

	/** 近大远小：本替身的地图不倾斜，此项只记下 */
	public void setPerspective(boolean perspective) {
		this.perspective = perspective;
	}

	/** 图标绕锚点逆时针旋转的角度 */
	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
		redraw.run();
	}

	/** 画在其他标记之上 */
	public void setToTop() {
		synchronized (Marker.class) {
			zIndex = ++topCounter;
		}
		redraw.run();
	}

	public int getZIndex() {
		return zIndex;
	}

	/**
	 * 以屏幕点 (x, y) 为位置画出标记
	 */
	public void draw(Canvas canvas, float x, float y, Paint paint) {
		Bitmap bitmap = icon == null ? null : icon.getBitmap();
		canvas.save();
		canvas.rotate(-rotateAngle, x, y);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x - anchorU * bitmap.getWidth(), y - anchorV * bitmap.getHeight(), paint);
		} else {
			// With no icon this stub draws a red dot of DEFAULT_RADIUS above the position, while
			// AMap shows its default marker image.
			paint.setColor(Color.rgb(0xe5, 0x2f, 0x17));
			canvas.drawCircle(x, y - DEFAULT_RADIUS, DEFAULT_RADIUS, paint);
		}
		canvas.restore();
	}

	/**
	 * 位置画在屏幕点 (x, y) 时，点 (tx, ty) 是否落在图标上
	 */
	public boolean isHit(float x, float y, float tx, float ty) {
		Bitmap bitmap = icon == null ? null : icon.getBitmap();
		float w = bitmap != null ? bitmap.getWidth() : 2 * DEFAULT_RADIUS;
		float h = bitmap != null ? bitmap.getHeight() : 2 * DEFAULT_RADIUS;
		float u = bitmap != null ? anchorU : 0.5f;
		float v = bitmap != null ? anchorV : 1f;
		float left = x - u * w, top = y - v * h;
		return tx >= left && tx <= left + w && ty >= top && ty <= top + h;
	}
}
