/*
 * Wraps the AMap location and search services behind small callback interfaces: a single location
 * fix, reverse geocoding of a point to an address or nearby POIs, keyword POI search, and driving
 * or walking route planning. Each query builds its own search object bound to mContext, starts it
 * asynchronously and answers later through its listener, so a caller gets nothing back directly
 * and may get no call at all when a search fails. getLocationInfo chains the others: a successful
 * fix may be reverse geocoded, is cached in MyLocationInfo, and then triggers a nearby POI search
 * that rewrites the cached address, district and LatLng. A shared instance is kept in a static
 * field and created on the first getLocation call.
 */
package com.lanrono.passenger.conect;

import android.content.Context;

import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.model.SearchPlaceMode.OnPoiItemListener;
import com.lanrono.passenger.util.AMapUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图系统
 */
public class Location {

	/**
	 * Listener made by the latest getLocationInfo call; each call replaces it, and it is
	 * unregistered from the client once its fix arrives.
	 */
	AMapLocationListener aMapLocationListener;
	/**
	 * Callback of the latest getLocationInfo call, read when the fix arrives, so a second call
	 * made before the first fix redirects that fix to the newer callback.
	 */
	MyLocation myLocationLister;
	/**
	 * Shared instance, created on the first getLocation call.
	 */
	private static Location location;
	/**
	 * Context that every client and search in this class is built with; set once, in initMapView.
	 */
	private Context mContext;
	/**
	 * Assigned only when initMapView receives a non-null MapView; while it is null, setMapView
	 * does nothing.
	 */
	private AMap mAMap;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public Location(Context context) {
		// No MapView is passed, so only the context is stored and mAMap stays null.
		initMapView(context, null);

	}

	/**
	 * 静态获取单例
	 * 
	 * @param context
	 * @return
	 */
	public static Location getLocation(Context context) {
		if (location == null) {
			// The context argument is not used: the instance is built with AppContext.mConext, and
			// later calls return that same object whatever context they pass.
			location = new Location(AppContext.mConext);
		}
		return location;
	}

	/**
	 * 初始化地图视图
	 * 
	 * @param context
	 * @param mapview
	 */
	private void initMapView(Context context, MapView mapview) {
		this.mContext = context;
		if (mapview != null) {
			mAMap = mapview.getMap();
			// The camera is centred on the cached position at zoom 14 only when a position has
			// already been cached.
			if (MyLocationInfo.getInfo().getLatLng() != null)
				mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MyLocationInfo.getInfo().getLatLng(), 14));
		}
	}

	/**
	 * 根据坐标获取具体位置
	 * 
	 * @param latlng
	 */
	public void geoCodeSearch(LatLng latlng, final LatLngAddressInfo addressInfo) {
		// Reverse geocodes latlng and reports the RegeocodeAddress to addressInfo, or null on
		// failure; a new GeocodeSearch is made per call, so each lookup keeps its own listener.
		GeocodeSearch geoCodeSearch = new GeocodeSearch(mContext);
		geoCodeSearch.setOnGeocodeSearchListener(new OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				try {
					// A non-zero rCode is reported with a null address.
					if (rCode == 0) {
						// A result counts only when it carries a formatted address; otherwise null
						// is reported, as for error codes and exceptions, so the callback gets
						// null rather than no call.
						if (result != null && result.getRegeocodeAddress() != null
								&& result.getRegeocodeAddress().getFormatAddress() != null) {
							RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
							addressInfo.location(regeocodeAddress);
						} else {
							addressInfo.location(null);
						}
					} else {
						addressInfo.location(null);
					}
				} catch (Exception e) {
					addressInfo.location(null);
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

			}
		});
		// The search radius here is 100 metres, against 500 in getSearchLatLngPoiItems.
		LatLonPoint latlonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 100f, GeocodeSearch.AMAP);
		geoCodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * Callback for geoCodeSearch; receives null when the lookup fails or has no formatted address.
	 */
	public interface LatLngAddressInfo {
		public void location(RegeocodeAddress address);
	}

	/**
	 * Option and client of the latest getLocationClient call; each call replaces both fields.
	 */
	AMapLocationClientOption mLocationOption;
	AMapLocationClient locationClient;

	public AMapLocationClient getLocationClient(boolean isGps) {
		// Builds a new client for a single fix that asks for an address, refuses mock locations
		// and prefers GPS only when isGps is true; the client is returned without being started.
		locationClient = new AMapLocationClient(mContext);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setKillProcess(true);
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		// 是否显示详细地址
		mLocationOption.setNeedAddress(true);
		// 是否单次定位
		mLocationOption.setOnceLocation(true);
		// 是否优先使用GPS
		mLocationOption.setGpsFirst(isGps);
		mLocationOption.setWifiActiveScan(true);
		// 设置是否允许模拟位置,默认为false，不允许模拟位置
		mLocationOption.setMockEnable(false);
		// 定位间隔 默认是2秒
		mLocationOption.setInterval(2000);
		// 给定位客户端对象设置定位参数
		locationClient.setLocationOption(mLocationOption);
		return locationClient;
	}

	public void getLocationInfo(MyLocation myLocationLister, boolean isGps) {
		// Starts one location fix and hands it to myLocationLister; the client is stopped and
		// destroyed inside its own callback after the first fix.
		this.myLocationLister = myLocationLister;
		// This client is configured with the caller's GPS-first choice.
		AMapLocationClient locationClient = getLocationClient(isGps);
		aMapLocationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// The listener is removed from the client started in the outer method.
				locationClient.unRegisterLocationListener(this);
				// A failed fix is passed on with its error code but is not cached. Only GPS
				// fixes are reverse-geocoded. Their listener is notified only after the
				// geocode returns, with the bare fix when the geocode fails.
				if (location.getErrorCode() != 0) {
					if (Location.this.myLocationLister != null) {
						Location.this.myLocationLister.location(location);
					}
				} else if (location.getProvider().equals("gps")) {
					// The geocode runs through the shared instance from getLocation, not this
					// object; its address, city, province and district are written onto the fix
					// before it is cached.
					Location.getLocation(AppContext.mConext)
							.geoCodeSearch(new LatLng(location.getLatitude(), location.getLongitude()),
									new LatLngAddressInfo() {
										@Override
										public void location(RegeocodeAddress address) {
											if (address != null) {
												location.setAddress(address.getFormatAddress());
												location.setCity(address.getCity());
												location.setProvince(address.getProvince());
												location.setDistrict(address.getDistrict());
												MyLocationInfo.getInfo().setMyLocatInfo(location);
												Location.this.myLocationLister.location(location);
											} else {
												// With no address the bare fix is still cached and
												// delivered.
												MyLocationInfo.getInfo().setMyLocatInfo(location);
												Location.this.myLocationLister.location(location);
											}
										}
									});
				} else {
					if (Location.this.myLocationLister != null) {
						Location.this.myLocationLister.location(location);
						// For a non-GPS fix the cache is updated only when a callback is
						// registered.
						MyLocationInfo.getInfo().setMyLocatInfo(location);
					}
				}
				// Runs for every successful fix whatever the provider. It overwrites the cached address,
				// district and LatLng with the first nearby POI, possibly after the listener has
				// already seen the fix.
				if (location.getErrorCode() == 0)
				getSearchLatLngPoiItems(new LatLng(location.getLatitude(), location.getLongitude()), "",
						new OnPoiItemListener() {
							@Override
							public void setPoiItemListList(List<PoiItem> poiListItems) {
								// Only the first POI is used; a null or empty list leaves the
								// cache as it was.
								if (poiListItems != null && poiListItems.size() > 0) {
									PoiItem poi = poiListItems.get(0);
									MyLocationInfo.getInfo().setAddress(poi.getTitle());
									MyLocationInfo.getInfo().setDistrict(poi.getAdName());
									MyLocationInfo.getInfo().setLatLng(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));

								}
							}
						});
				// Runs as soon as the searches above are started, not when they finish; their
				// asynchronous callbacks do not use this client.
				locationClient.onDestroy();
				locationClient.unRegisterLocationListener(aMapLocationListener);
				locationClient.stopLocation();
			}
		};
		// The listener is registered before the start so the first fix reaches it.
		locationClient.setLocationListener(aMapLocationListener);
		locationClient.startLocation();
	}

	/**
	 * Callback for the drive route methods; receives only the first path, with its tolls replaced
	 * by the result's taxi cost.
	 */
	public interface NavigationDistance {
		public void setNavigationDistance(DrivePath path);
	}

	/**
	 * 两个点的距离
	 */
	public void getNavigationDistance(LatLng latlng, LatLng endLatlng, final NavigationDistance navigationDistance) {
		// Plans a drive from latlng to endLatlng with mode 2 and no waypoints or avoid areas; the
		// callback fires only when at least one path returns, and any exception is only printed.
		try {
			final LatLonPoint endPoint = new LatLonPoint(endLatlng.latitude, endLatlng.longitude);
			final LatLonPoint startPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
			RouteSearch mRouteSearch = new RouteSearch(mContext);
			mRouteSearch.setRouteSearchListener(new OnRouteSearchListener() {
				@Override
				public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

				}

				@Override
				public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
					try {
						if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
							DrivePath drivePath = result.getPaths().get(0);
							// Tolls now holds the taxi cost of the whole result, so callers read
							// that fare through getTolls.
							drivePath.setTolls(result.getTaxiCost());
							navigationDistance.setNavigationDistance(drivePath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

				}
			});

			FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
			DriveRouteQuery query = new DriveRouteQuery(fromAndTo, 2, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 两个点的距离
	 */
	public void getNavigationDistance(LatLng latlng, LatLng endLatlng, final NavigationDistance navigationDistance, int mode) {
		// Same as the three-argument form except that the caller chooses the drive mode;
		// exceptions inside the callback are dropped without a trace, so an error and an empty
		// result look the same to the caller.
		try {
			final LatLonPoint startPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
			final LatLonPoint endPoint = new LatLonPoint(endLatlng.latitude, endLatlng.longitude);
			RouteSearch mRouteSearch = new RouteSearch(mContext);
			mRouteSearch.setRouteSearchListener(new OnRouteSearchListener() {
				@Override
				public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

				}

				@Override
				public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
					try {
						if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
							DrivePath drivePath = result.getPaths().get(0);
							drivePath.setTolls(result.getTaxiCost());
							navigationDistance.setNavigationDistance(drivePath);
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

				}
			});

			FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
			DriveRouteQuery query = new DriveRouteQuery(fromAndTo, mode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 带有途经点的距离
	 * 
	 * @param startLatlng
	 */
	public void getNavigationDistance(LatLng startLatlng, LatLng endLatlng, List<LatLonPoint> passedByPoint, final NavigationDistance navigationDistance,
			int Mode) {
		// Adds the caller's waypoints between start and end, converting the two end points with
		// AMapUtil; the callback rules match the other drive overloads.
		try {
			final LatLonPoint startPoint = AMapUtil.convertToLatLonPoint(startLatlng);
			final LatLonPoint endPoint = AMapUtil.convertToLatLonPoint(endLatlng);
			RouteSearch mRouteSearch = new RouteSearch(mContext);
			mRouteSearch.setRouteSearchListener(new OnRouteSearchListener() {

				@Override
				public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

				}

				@Override
				public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
					try {
						if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
							DrivePath drivePath = result.getPaths().get(0);
							drivePath.setTolls(result.getTaxiCost());
							navigationDistance.setNavigationDistance(drivePath);
						}
					} catch (Exception e) {
					}

				}

				@Override
				public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
				}
			});

			FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
			DriveRouteQuery query = new DriveRouteQuery(fromAndTo, Mode, passedByPoint, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据地址模糊查找
	 * 
	 * @param address
	 *            输入要搜索的地址
	 * @param city
	 *            城市
	 * @param onPoiItemListener
	 *            接口
	 */
	public void getSearchAddressPoiItems(String address, final String city, final OnPoiItemListener onPoiItemListener) {
		// Keyword POI search limited to city; the listener may be null, in which case the result
		// is dropped.
		final PoiSearch.Query query = new PoiSearch.Query(address, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(15);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页
		PoiSearch poiSearch = new PoiSearch(mContext, query);
		poiSearch.setOnPoiSearchListener(new OnPoiSearchListener() {

			@Override
			public void onPoiSearched(PoiResult result, int rCode) {
				// Locks on the listener when there is one, so two searches sharing a listener
				// deliver one at a time; otherwise it locks on the anonymous callback itself.
				synchronized (onPoiItemListener != null ? onPoiItemListener : this) {
					if (rCode == 0) {
						// Success needs both a result and its query; the POI list is passed on
						// without a check of its own.
						if (result != null && result.getQuery() != null) {
							if (onPoiItemListener != null)
								onPoiItemListener.setPoiItemListList(result.getPois());
						} else {
							if (onPoiItemListener != null)
								onPoiItemListener.setPoiItemListList(null);
						}
					} else {
						if (onPoiItemListener != null)
							onPoiItemListener.setPoiItemListList(null);
					}

				}
			}

			@Override
			public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
			}
		});
		poiSearch.searchPOIAsyn();
	}

	/**
	 * 根据经纬度查找周边地址
	 */
	public synchronized void getSearchLatLngPoiItems(LatLng latLng, String key, final OnPoiItemListener onPoiItemListener) {
		// Reverse geocodes latLng within 500 metres and turns the nearby POIs into new PoiItems
		// that carry district and province; key is not used, and the method lock covers only
		// starting the search, not the callback.
		GeocodeSearch geoCodeSearch = new GeocodeSearch(mContext);
		geoCodeSearch.setOnGeocodeSearchListener(new OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// A non-zero rCode or a failure while building the list is reported as null.
				if (rCode == 0) {
					// The outer catch is empty: an exception thrown outside the inner try, such as
					// by the listener when it is given null, ends the callback with no delivery.
					try {
						if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
							RegeocodeAddress reGeoAddress = result.getRegeocodeAddress();
							List<PoiItem> list = reGeoAddress.getPois();
							List<PoiItem> newList = new ArrayList<PoiItem>();
							PoiItem newPiem;
							try {
								// When the geocode lists no POIs, the list holds one item for the
								// queried point itself: an empty id, the formatted address as
								// title, and city and district joined as its snippet.
								if (list.size() > 0) {
									for (PoiItem poiItem : list) {
										// An empty snippet is replaced by the district. A null
										// snippet throws here and is caught below, so null is
										// delivered.
										if (poiItem.getSnippet().equals("")) {
											newPiem = new PoiItem(poiItem.getPoiId(), poiItem.getLatLonPoint(), poiItem.getTitle(), reGeoAddress.getDistrict());
										} else {
											newPiem = new PoiItem(poiItem.getPoiId(), poiItem.getLatLonPoint(), poiItem.getTitle(), poiItem.getSnippet());
										}
										// For example, with district D and a null province, a POI
										// whose snippet is empty becomes an item with snippet D,
										// city name "" and area name D.
										newPiem.setCityName(reGeoAddress.getProvince() == null ? "" : reGeoAddress.getProvince());
										newPiem.setAdName(reGeoAddress.getDistrict());
										newList.add(newPiem);
									}
								} else {
									// 把自己加进去
									newList.add(new PoiItem("", new LatLonPoint(latLng.latitude, latLng.longitude), reGeoAddress.getFormatAddress(), reGeoAddress.getCity()
											+ reGeoAddress.getDistrict()));
								}
								// The rebuilt list is delivered once, only after every POI has
								// converted.
								onPoiItemListener.setPoiItemListList(newList);
							} catch (Exception e) {
								e.printStackTrace();
								onPoiItemListener.setPoiItemListList(null);
							}
						} else {
							onPoiItemListener.setPoiItemListList(null);
						}
					} catch (Exception e) {
					}
				} else {
					onPoiItemListener.setPoiItemListList(null);
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
			}
		});
		LatLonPoint latlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 500, GeocodeSearch.AMAP);
		geoCodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * Callback for getWalkDistance; receives only the first walk path.
	 */
	public interface WalkRoute {
		public void setWalkRoute(WalkPath mWalkRoutes);
	}

	/**
	 * 获取步行的距离
	 * 
	 * @param endLatlng
	 *            结束点（经纬度）
	 * @param walkRoute
	 *            返回对象
	 */
	public void getWalkDistance(LatLng latLng, LatLng endLatlng, WalkRoute walkRoute) {
		// Plans a walk with mode 0; the callback is called only when a path exists, and exceptions
		// inside it are dropped.
		RouteSearch mRouteSearch = new RouteSearch(mContext);
		// The walk is planned from latLng to endLatlng.
		final LatLonPoint startPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
		final LatLonPoint endPoint = new LatLonPoint(endLatlng.latitude, endLatlng.longitude);
		mRouteSearch.setRouteSearchListener(new OnRouteSearchListener() {

			@Override
			public void onBusRouteSearched(BusRouteResult result, int arg1) {

			}

			@Override
			public void onDriveRouteSearched(DriveRouteResult arg0, int arg1) {

			}

			@Override
			public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
				try {
					if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
						WalkPath walkPath = result.getPaths().get(0);
						walkRoute.setWalkRoute(walkPath);
					}
				} catch (Exception e) {
				}

			}
		});

		FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
		final RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行模式
		// The asynchronous request is itself issued from a new thread, so this method can return
		// before the search has started.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
			}
		}).start();

	}

	/**
	 * 移动视图到指定经纬度
	 * 
	 * @param latDegree
	 * @param lonDegree
	 */
	public void setMapView(double latDegree, double lonDegree) {
		// Animates rather than jumps, keeping the zoom level of 14 used in initMapView.
		if (mAMap != null) {
			CameraUpdate updata = CameraUpdateFactory.newLatLngZoom(new LatLng(latDegree, lonDegree), 14);
			mAMap.animateCamera(updata);
		}

	}

	/**
	 * Callback of getLocationInfo; failed fixes are delivered too, so the fix's error code is what
	 * tells success apart.
	 */
	public interface MyLocation {
		public void location(AMapLocation location);
	}

}
