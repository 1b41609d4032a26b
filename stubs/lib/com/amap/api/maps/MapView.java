// Stand-in for the AMap SDK (com.amap.api.maps.MapView): written from this app's callers only.
// A plain FrameLayout holding one view that draws the AMap's markers and lines and takes its touches.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * 地图视图；宿主界面要把 onCreate/onResume/onPause/onSaveInstanceState/onDestroy 转给它
 */
public class MapView extends FrameLayout {
	private static final String KEY_LAT = "amap.mapview.lat";
	private static final String KEY_LNG = "amap.mapview.lng";
	private static final String KEY_ZOOM = "amap.mapview.zoom";

	private final Surface surface;
	private final AMap map;
	private volatile boolean paused;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surface = new Surface(context);
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		map = new AMap(this, context.getResources().getDisplayMetrics().density);
	}

	public AMap getMap() {
		return map;
	}

	/** 恢复 onSaveInstanceState 存下的镜头 */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
			map.restoreCamera(new CameraPosition(new LatLng(savedInstanceState.getDouble(KEY_LAT),
					savedInstanceState.getDouble(KEY_LNG)), savedInstanceState.getFloat(KEY_ZOOM)));
		}
	}

	/** 恢复绘制 */
	public void onResume() {
		paused = false;
		surface.postInvalidate();
	}

	/** 暂停：标记和镜头的变化不再重画，直到 onResume */
	public void onPause() {
		paused = true;
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition camera = map.getCameraPosition();
		outState.putDouble(KEY_LAT, camera.target.latitude);
		outState.putDouble(KEY_LNG, camera.target.longitude);
		outState.putFloat(KEY_ZOOM, camera.zoom);
	}

	/** 停止地图：取消动画和回调，清掉标记和折线 */
	public void onDestroy() {
		paused = true;
		map.destroy();
	}

	void redraw() {
		if (!paused)
			surface.postInvalidate();
	}

	int getMapWidth() {
		return surface.getWidth();
	}

	int getMapHeight() {
		return surface.getHeight();
	}

	/** 画地图、接触摸的视图 */
	private final class Surface extends View {
		Surface(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			map.draw(canvas, getWidth(), getHeight());
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			if (w > 0 && h > 0)
				map.onMapSized();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return map.onTouch(event, getWidth(), getHeight());
		}
	}
}
