/*
 * Handles place lookup through the location helper fetched in the constructor. It runs keyword
 * searches, turns a map point into a list of nearby POIs, resolves the search city for a point,
 * and asks the server for a matching point. The locationCity field is shared state. It is seeded
 * from cached location info, and the successful reverse-geocode and location callbacks overwrite
 * it. Keyword searches read it when they are called, so a search made while a callback is pending
 * uses the older city. All results reach callers only through the listeners passed in.
 */
package com.lanrono.passenger.model;

import android.content.Context;

import com.lanrono.passenger.conect.Location;
import com.lanrono.passenger.conect.Location.LatLngAddressInfo;
import com.lanrono.passenger.conect.Location.MyLocation;
import com.lanrono.passenger.conect.MyLocationInfo;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaceModeImpl implements SearchPlaceMode {

	String locationCity;
	private Context mContext;
	private Location location;

	public SearchPlaceModeImpl(Context mContext) {
		super();
		this.mContext = mContext;
		location = Location.getLocation(mContext);
		// Seeding from cached info lets a keyword search work before any geocode finishes, and the
		// empty-string fallback means the constructor never leaves the city null.
		if (MyLocationInfo.getInfo().getCity() != null)
			locationCity = MyLocationInfo.getInfo().getCity();
		else {
			locationCity = "";
		}
	}

	/**
	 * Used as the fallback by getLatLngCity when no point is given or the reverse geocode yields
	 * nothing; it takes the city from the device's current location.
	 */
	final void getCityInfo() {
		location.getLocationInfo(new MyLocation() {

			@Override
			public void location(AMapLocation amap) {
				// fall back to the province when no city is reported
				locationCity = amap.getCity();
				locationCity = locationCity.equals("") ? amap.getProvince()
						: locationCity;

			}
		}, false);
	}

	@Override
	public void getSearchAddress(String keyword, OnPoiItemListener listener) {
		// The search is limited to whatever city was last resolved, and results go straight to the
		// listener.
		location.getSearchAddressPoiItems(keyword, locationCity, listener);
	}

	@Override
	public void getPoiItemList(LatLng latLng, OnPoiItemListener listener) {
		// The listener receives null when the lookup returns nothing, when building the list
		// throws, or when there are no POIs and no formatted address.
		location.geoCodeSearch(latLng, new LatLngAddressInfo() {

			@Override
			public void location(RegeocodeAddress regeocodeAddress) {
				if (regeocodeAddress == null) {
					listener.setPoiItemListList(null);
					return;
				}
				// Also refreshes the search city, so a later getSearchAddress searches the area of
				// the last geocoded point.
				locationCity = regeocodeAddress.getCity();
				locationCity = locationCity.equals("") ? regeocodeAddress
						.getProvince() : locationCity;
				List<PoiItem> PoiItemData = regeocodeAddress.getPois();
				List<PoiItem> myPoiItemList = new ArrayList<PoiItem>();
				try {
					if (PoiItemData.size() > 0) {

						for (PoiItem poi : PoiItemData) {
							// Each POI is rebuilt, and the address's district is used as the
							// snippet whenever the POI's own snippet is empty.
							PoiItem item = poi.getSnippet().equals("") ? new PoiItem(
									poi.getPoiId(), poi.getLatLonPoint(),
									poi.getTitle(), regeocodeAddress
											.getDistrict())
									: new PoiItem(poi.getPoiId(),
											poi.getLatLonPoint(),
											poi.getTitle(), poi.getSnippet());
							// Every item gets the province as its city name and the district as
							// its area name.
							item.setCityName(regeocodeAddress.getProvince());
							item.setAdName(regeocodeAddress.getDistrict());

							myPoiItemList.add(item);
						}
						listener.setPoiItemListList(myPoiItemList);

					} else {
						// With no POIs, one item is built from the geocoded point itself: empty
						// id, the formatted address as title, and city followed by district as
						// snippet.
						myPoiItemList.add(new PoiItem("", new LatLonPoint(
								latLng.latitude, latLng.longitude),
								regeocodeAddress.getFormatAddress(),
								regeocodeAddress.getCity()
										+ regeocodeAddress.getDistrict()));
						// A null formatted address gives the listener null, the same as a failure.
						listener.setPoiItemListList(regeocodeAddress.getFormatAddress() == null ? null : myPoiItemList);
					}
				} catch (Exception e) {
					// Any exception while building the list still ends in a null callback, so the
					// caller always gets an answer.
					e.printStackTrace();
					listener.setPoiItemListList(null);
				}
			}
		});
	}

	/**
	 * Only updates locationCity and returns nothing; callers see the effect on the next keyword
	 * search.
	 */
	@Override
	public void getLatLngCity(LatLng ll) {
		if (ll == null)
			getCityInfo();
		else
			location.geoCodeSearch(ll, new LatLngAddressInfo() {

				@Override
				public void location(RegeocodeAddress regeocodeAddress) {
					if (regeocodeAddress != null) {
						locationCity = regeocodeAddress.getCity();
						locationCity = locationCity.equals("") ? regeocodeAddress
								.getProvince() : locationCity;
					} else
						getCityInfo();
				}
			});
	}

	//获取匹配连接操作
	@Override
	public void getLatLngItemPoint(LatLng ll, NetWorkListener listener) {
		// The point's coordinates are read directly, so ll must be non-null; the response goes
		// unchanged to the network listener.
		ParamRequest paramRequest = new ParamRequest();
		paramRequest.getNetWorkAction("matchpoint",
				NewMyData.getMatchpoint(ll.latitude, ll.longitude), listener);
	}

	@Override
	public void getHomeAddressCache(OnOldAddressListener listener) {

	}

	@Override
	public void getCompanyAddressCache(OnOldAddressListener listener) {

	}

}
