// Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeSearch): written from this app's
// callers only. Reverse geocoding really looks up the nearest places of the stand-in's place list.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceServer;
import com.amap.api.services.core.PlaceServer.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码：由坐标查地址（逆地理编码）
 */
public class GeocodeSearch {
	/** 高德（火星）坐标系 */
	public static final String AMAP = "autonavi";

	/** 离最近地点超过这个距离（米）的坐标没有地址 */
	private static final double MAX_ADDRESS_DISTANCE = 50000d;
	/** 离最近地点在这个距离（米）内才用它的门牌 */
	private static final double STREET_DISTANCE = 1000d;
	/** 离最近地点在这个距离（米）内才算在它的楼里 */
	private static final double BUILDING_DISTANCE = 100d;

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * 异步逆地理编码，结果在主线程回调 onRegeocodeSearched
	 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final OnGeocodeSearchListener l = listener;
		// In this stub the lookup itself runs on the calling thread, and only the callback is
		// posted to the main thread. The SDK runs the search away from the caller's thread.
		if (PlaceServer.all() == null) {
			deliver(l, null, PlaceServer.CODE_NETWORK);
			return;
		}
		LatLonPoint point = query.getPoint();
		deliver(l, new RegeocodeResult(regeocode(point.getLatitude(), point.getLongitude(),
				query.getRadius())), PlaceServer.CODE_OK);
	}

	private static void deliver(final OnGeocodeSearchListener l, final RegeocodeResult result, final int code) {
		if (l == null)
			return;
		PlaceServer.post(new Runnable() {
			@Override
			public void run() {
				l.onRegeocodeSearched(result, code);
			}
		});
	}

	/**
	 * 坐标的地址：省市区取最近的地点；直辖市的城市为空串（与省同名）
	 */
	public static RegeocodeAddress regeocode(double lat, double lng, float radius) {
		RegeocodeAddress address = new RegeocodeAddress();
		Place near = PlaceServer.nearest(lat, lng);
		if (near == null || near.distanceTo(lat, lng) > MAX_ADDRESS_DISTANCE)
			return address;
		double d = near.distanceTo(lat, lng);
		address.province = near.province;
		address.city = near.city.equals(near.province) ? "" : near.city;
		address.district = near.district;
		address.neighborhood = near.area;
		address.building = d <= BUILDING_DISTANCE ? near.name : "";
		if (d <= STREET_DISTANCE) {
			address.streetNumber = new StreetNumber(near.street, near.number);
			address.formatAddress = near.province + address.city + near.district + near.address;
		} else {
			address.streetNumber = new StreetNumber("", "");
			address.formatAddress = near.province + address.city + near.district + near.area + "附近";
		}
		List<PoiItem> pois = new ArrayList<PoiItem>();
		for (Place p : PlaceServer.nearby(lat, lng, radius))
			pois.add(p.toPoiItem());
		address.pois = pois;
		return address;
	}
}
