// Stand-in for the AMap search server (not an SDK class): the search services of this AMap stand-in
// (POI search, geocoding, routes, distances) work on the small place list amap-places.json shipped on
// the class path, and deliver their answers on the main thread as the SDK does.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceServer {

	/** 成功 */
	public static final int CODE_OK = 0;
	/** 服务不可用（地点数据读不到），SDK 的网络错误码 */
	public static final int CODE_NETWORK = 27;

	private static final String DATA_FILE = "amap-places.json";
	private static final double EARTH_RADIUS = 6371000d;
	private static List<Place> places;
	private static Handler mainHandler;

	private PlaceServer() {
	}

	/** 地点数据里的一条 */
	public static final class Place {
		public String id, name, address, street, number, province, city, district, area, type;
		public double lat, lng;

		public PoiItem toPoiItem() {
			PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), name, address);
			item.setCityName(city);
			item.setAdName(district);
			return item;
		}

		public double distanceTo(double latitude, double longitude) {
			return distance(lat, lng, latitude, longitude);
		}
	}

	/**
	 * 全部地点；数据文件读不到时为 null
	 */
	public static synchronized List<Place> all() {
		if (places == null) {
			InputStream in = PlaceServer.class.getClassLoader().getResourceAsStream(DATA_FILE);
			if (in == null)
				return null;
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
				in.close();
				JSONArray array = new JSONArray(out.toString("UTF-8"));
				List<Place> list = new ArrayList<Place>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					Place p = new Place();
					p.id = o.getString("id");
					p.name = o.getString("name");
					p.address = o.optString("address", "");
					p.street = o.optString("street", "");
					p.number = o.optString("number", "");
					p.province = o.optString("province", "");
					p.city = o.optString("city", "");
					p.district = o.optString("district", "");
					p.area = o.optString("area", "");
					p.type = o.optString("type", "");
					p.lat = o.getDouble("lat");
					p.lng = o.getDouble("lng");
					list.add(p);
				}
				places = list;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return places;
	}

	private static List<Place> list() {
		List<Place> all = all();
		return all == null ? new ArrayList<Place>() : all;
	}

	/**
	 * 球面大圆距离（米）
	 */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(a)));
	}

	/** 去掉末尾的“市”“省”，便于比较城市名 */
	private static String shortName(String name) {
		String s = name == null ? "" : name.trim();
		if (s.endsWith("市") || s.endsWith("省"))
			s = s.substring(0, s.length() - 1);
		return s;
	}

	/**
	 * 关键字搜索：名称、地址、商圈或类型含关键字（或关键字含名称），city 非空时只在该城市（或省）里找
	 */
	public static List<Place> keyword(String keyword, String city) {
		List<Place> result = new ArrayList<Place>();
		String kw = keyword == null ? "" : keyword.trim().toLowerCase();
		String c = shortName(city);
		if (kw.length() == 0)
			return result;
		for (Place p : list()) {
			if (c.length() > 0 && !c.equals(shortName(p.city)) && !c.equals(shortName(p.province)))
				continue;
			if (p.name.toLowerCase().contains(kw) || kw.contains(p.name.toLowerCase()))
				result.add(p);
		}
		// 名称不中的，再看地址、商圈和类型
		for (Place p : list()) {
			if (result.contains(p))
				continue;
			if (c.length() > 0 && !c.equals(shortName(p.city)) && !c.equals(shortName(p.province)))
				continue;
			if (p.address.toLowerCase().contains(kw) || p.area.contains(kw) || p.type.contains(kw)
					|| p.district.contains(kw))
				result.add(p);
		}
		return result;
	}

	/**
	 * 半径 radius 米内的地点，由近到远
	 */
	public static List<Place> nearby(final double lat, final double lng, double radius) {
		List<Place> result = new ArrayList<Place>();
		for (Place p : list()) {
			if (p.distanceTo(lat, lng) <= radius)
				result.add(p);
		}
		Collections.sort(result, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
			}
		});
		return result;
	}

	/**
	 * 最近的地点；没有数据时为 null
	 */
	public static Place nearest(double lat, double lng) {
		Place best = null;
		for (Place p : list()) {
			if (best == null || p.distanceTo(lat, lng) < best.distanceTo(lat, lng))
				best = p;
		}
		return best;
	}

	/**
	 * 在主线程上交付结果
	 */
	public static synchronized void post(Runnable r) {
		if (mainHandler == null)
			mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(r);
	}
}
