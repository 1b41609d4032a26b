// Stand-in for the AMap SDK (com.amap.api.maps.AMap): written from this app's callers only.
// A plain renderer: markers, polylines, the camera, the UI settings and the listeners are kept as
// state and drawn by the stand-in's MapView on a Web Mercator plane (no tiles); touches pan the map,
// taps hit markers and the zoom buttons, camera changes are reported on the main thread.
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图：镜头、标记、折线和监听
 */
public class AMap {
	/** animateCamera 不给时长时的动画时长（毫秒） */
	private static final long DEFAULT_ANIMATION = 250;
	/** 地图刚建好时的镜头：北京天安门，10 级 */
	private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
	/** 缩放按钮的边长和边距（dp） */
	private static final float BUTTON_DP = 40f;
	private static final float MARGIN_DP = 12f;
	/** 手指移动超过这个距离（dp）才算拖动地图 */
	private static final float SLOP_DP = 8f;

	private final MapView mapView;
	private final float density;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable redraw = new Runnable() {
		@Override
		public void run() {
			mapView.redraw();
		}
	};
	private final UiSettings uiSettings = new UiSettings(redraw);
	private volatile CameraPosition camera = DEFAULT_CAMERA;
	private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
	private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
	private OnCameraChangeListener cameraChangeListener;
	private OnMapTouchListener mapTouchListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapLoadedListener mapLoadedListener;
	private boolean loaded;
	private Runnable animation;
	private CancelableCallback animationCallback;
	private float downX, downY, lastX, lastY;
	private boolean dragging;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	AMap(MapView mapView, float density) {
		this.mapView = mapView;
		this.density = density;
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/**
	 * 立即改变镜头，随后在主线程报告镜头变化
	 */
	public void moveCamera(CameraUpdate update) {
		cancelAnimation();
		camera = apply(update);
		mapView.redraw();
		handler.post(new Runnable() {
			@Override
			public void run() {
				notifyCameraChanged(camera);
			}
		});
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, DEFAULT_ANIMATION, null);
	}

	/**
	 * 经 durationMs 毫秒把镜头移到新位置，报告镜头变化后回调 callback.onFinish；被新的镜头变化打断时回调 onCancel
	 */
	public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
		cancelAnimation();
		final CameraPosition target = apply(update);
		animationCallback = callback;
		// There are no in-between frames: the camera stays put for the whole duration and then
		// jumps to the target, whereas the AMap SDK moves it gradually.
		animation = new Runnable() {
			@Override
			public void run() {
				animation = null;
				animationCallback = null;
				camera = target;
				mapView.redraw();
				notifyCameraChanged(target);
				if (callback != null)
					callback.onFinish();
			}
		};
		handler.postDelayed(animation, Math.max(0, durationMs));
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, redraw);
		markers.add(marker);
		mapView.redraw();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		mapView.redraw();
		return polyline;
	}

	/** 清掉所有标记和折线 */
	public void clear() {
		markers.clear();
		polylines.clear();
		mapView.redraw();
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		mapTouchListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** 地图第一次有了大小（加载完成）时在主线程回调；设置时已加载完成则随即回调 */
	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
		if (loaded)
			postMapLoaded(listener);
	}

	// ---- 以下供 MapView 使用 ----

	void onMapSized() {
		if (!loaded) {
			loaded = true;
			postMapLoaded(mapLoadedListener);
		}
	}

	void restoreCamera(CameraPosition position) {
		camera = position;
		mapView.redraw();
	}

	void destroy() {
		cancelAnimation();
		handler.removeCallbacksAndMessages(null);
		markers.clear();
		polylines.clear();
		cameraChangeListener = null;
		mapTouchListener = null;
		markerClickListener = null;
		mapLoadedListener = null;
	}

	private void postMapLoaded(final OnMapLoadedListener listener) {
		if (listener == null)
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onMapLoaded();
			}
		});
	}

	private CameraPosition apply(CameraUpdate update) {
		return update.apply(camera, mapView.getMapWidth(), mapView.getMapHeight(), density);
	}

	private void cancelAnimation() {
		if (animation != null) {
			handler.removeCallbacks(animation);
			animation = null;
			CancelableCallback callback = animationCallback;
			animationCallback = null;
			if (callback != null)
				callback.onCancel();
		}
	}

	private void notifyCameraChanged(CameraPosition position) {
		OnCameraChangeListener listener = cameraChangeListener;
		if (listener != null) {
			listener.onCameraChange(position);
			listener.onCameraChangeFinish(position);
		}
	}

	/** 经纬度在地图上的像素位置 */
	private PointF toScreen(LatLng point, int width, int height) {
		CameraPosition c = camera;
		double size = Mercator.worldSize(c.zoom, density);
		return new PointF((float) (width / 2d + (Mercator.x(point.longitude) - Mercator.x(c.target.longitude)) * size),
				(float) (height / 2d + (Mercator.y(point.latitude) - Mercator.y(c.target.latitude)) * size));
	}

	/** 地图上像素位置的经纬度 */
	private LatLng fromScreen(float sx, float sy, int width, int height) {
		CameraPosition c = camera;
		double size = Mercator.worldSize(c.zoom, density);
		return Mercator.latLng(Mercator.x(c.target.longitude) + (sx - width / 2d) / size,
				Mercator.y(c.target.latitude) + (sy - height / 2d) / size);
	}

	/** 按层次从下到上排好的标记 */
	private List<Marker> markersByZ() {
		List<Marker> list = new ArrayList<Marker>(markers);
		Collections.sort(list, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return a.getZIndex() < b.getZIndex() ? -1 : a.getZIndex() == b.getZIndex() ? 0 : 1;
			}
		});
		return list;
	}

	private RectF zoomButton(boolean zoomIn, int width, int height) {
		float size = BUTTON_DP * density, margin = MARGIN_DP * density;
		float bottom = height - margin - (zoomIn ? size : 0);
		return new RectF(width - margin - size, bottom - size, width - margin, bottom);
	}

	void draw(Canvas canvas, int width, int height) {
		canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		for (Polyline line : polylines) {
			List<LatLng> points = line.getPoints();
			if (points.size() < 2)
				continue;
			Path path = new Path();
			for (int i = 0; i < points.size(); i++) {
				PointF p = toScreen(points.get(i), width, height);
				if (i == 0)
					path.moveTo(p.x, p.y);
				else
					path.lineTo(p.x, p.y);
			}
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			paint.setPathEffect(line.isDottedLine()
					? new DashPathEffect(new float[] { line.getWidth() * 2, line.getWidth() * 2 }, 0) : null);
			canvas.drawPath(path, paint);
		}
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
		for (Marker marker : markersByZ()) {
			if (marker.getPosition() == null)
				continue;
			PointF p = toScreen(marker.getPosition(), width, height);
			marker.draw(canvas, p.x, p.y, paint);
		}
		if (uiSettings.isZoomControlsEnabled()) {
			paint.setTextSize(24 * density);
			paint.setTextAlign(Paint.Align.CENTER);
			for (boolean zoomIn : new boolean[] { true, false }) {
				RectF r = zoomButton(zoomIn, width, height);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawRect(r, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(density);
				paint.setColor(Color.GRAY);
				canvas.drawRect(r, paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.DKGRAY);
				canvas.drawText(zoomIn ? "+" : "-", r.centerX(), r.centerY() + 8 * density, paint);
			}
		}
	}

	/**
	 * 地图上的触摸：先报告给 OnMapTouchListener；拖动平移镜头，松手时报告镜头变化完成；
	 * 点按缩放按钮时放大或缩小一级，点按标记时回调 OnMarkerClickListener
	 */
	boolean onTouch(MotionEvent event, int width, int height) {
		OnMapTouchListener touchListener = mapTouchListener;
		if (touchListener != null)
			touchListener.onTouch(event);
		float x = event.getX(), y = event.getY();
		// Only one-finger drags and taps are handled: there is no pinch zoom, double-tap zoom or
		// rotation, which the AMap SDK's gestures provide.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > SLOP_DP * density) {
				dragging = true;
				cancelAnimation();
			}
			if (dragging) {
				LatLng target = fromScreen(width / 2f + lastX - x, height / 2f + lastY - y, width, height);
				camera = new CameraPosition(target, camera.zoom);
				lastX = x;
				lastY = y;
				mapView.redraw();
				if (cameraChangeListener != null)
					cameraChangeListener.onCameraChange(camera);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (cameraChangeListener != null)
					cameraChangeListener.onCameraChangeFinish(camera);
			} else {
				onTap(x, y, width, height);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return true;
	}

	private void onTap(float x, float y, int width, int height) {
		if (uiSettings.isZoomControlsEnabled()) {
			for (boolean zoomIn : new boolean[] { true, false }) {
				if (zoomButton(zoomIn, width, height).contains(x, y)) {
					animateCamera(new CameraUpdate(CameraUpdate.ZOOM_BY, null, zoomIn ? 1f : -1f, null, 0));
					return;
				}
			}
		}
		List<Marker> list = markersByZ();
		for (int i = list.size() - 1; i >= 0; i--) {
			Marker marker = list.get(i);
			if (marker.getPosition() == null)
				continue;
			PointF p = toScreen(marker.getPosition(), width, height);
			if (marker.isHit(p.x, p.y, x, y)) {
				// The listener's return value is ignored and no info window is ever shown, whereas
				// in the AMap SDK returning false lets the map show the marker's info window.
				if (markerClickListener != null)
					markerClickListener.onMarkerClick(marker);
				return;
			}
		}
	}
}
