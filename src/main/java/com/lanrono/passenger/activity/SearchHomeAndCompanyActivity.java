/*
 * Lets the user search for a place with the AMap POI service and returns the chosen place to the
 * caller as an activity result. setupLayout reads the caller's hint, search type and start point;
 * if a start point or current location is known, it reverse-geocodes it, and onRegeocodeSearched
 * sets city to the returned province and runs a POI search for it. Typing and the search button
 * start further searches. onPoiSearched shows only replies that match the current query, and
 * fillPlaceResult turns a picked item into the result intent while updating the stored history
 * and, for home or company searches, the saved place.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.common.JsonParser;
import com.lanrono.passenger.common.LocationHelper;
import com.lanrono.passenger.model.OldPlaceMode;
import com.lanrono.passenger.util.PrefsHelper;
import com.lanrono.passenger.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeAndCompanyActivity extends BaseActivity implements
		TextWatcher, OnClickListener, AMap.OnMarkerClickListener,
		OnGeocodeSearchListener, OnPoiSearchListener {

	private EditText placeInput;
	private PoiResult poiResult;
	private LinearLayout topArea;
	private PoiSearch.Query poiQuery;
	private PoiSearch poiSearch;
	private ListView addressList;
	/**
	 * "home" and "company" select place types 1 and 2 in fillPlaceResult, any other value selects
	 * 0, and null skips saving.
	 */
	String searchType;
	Context context;
	private String keyword = "";
	String hint;
	private int pageNum = 0;
	/**
	 * Default search city; onRegeocodeSearched replaces it with the province name.
	 */
	public String city = "重庆";
	private String cityName;
	private String districtName;
	/**
	 * Recent places, newest first, stored as JSON under "mOldPlace" and reloaded before every POI
	 * search.
	 */
	public List<OldPlaceMode> oldPlaces = new ArrayList<OldPlaceMode>();
	private GeocodeSearch geocodeSearch;
	private int mainFlag;
	public List<PoiItem> placeList = new ArrayList<PoiItem>();
	private LatLonPoint center;
	double selectedLatitude;
	double selectedLongitude;
	double startLatitude;
	double startLongitude;
	boolean geocoded;
	boolean hasKeyword = false;

	final void saveSelectedPlace(Context context, String cityName,
			String shortName, String longName, String lon, String lat, int type) {
		AppContext.savePlace(context, cityName, shortName, longName, lon, lat, type);
	}

	@Override
	public void setupLayout() {
		setContentView(R.layout.activity_search_home_company);
		setPageName("Searchplace");

		context = this;
		topArea = (LinearLayout) findViewById(R.id.top_area);
		placeInput = (EditText) this.findViewById(R.id.place_content);
		addressList = (ListView) this.findViewById(R.id.address_list);
		placeInput.addTextChangedListener(this);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		TextView searchText = (TextView) findViewById(R.id.search_tv);
		searchText.setOnClickListener(this);

		hint = getIntent().getStringExtra("hint");
		searchType = getIntent().getStringExtra("searchType");
		mainFlag = getIntent().getIntExtra("main", 0);
		if (hint != null) {
			placeInput.setHint(hint);
		}
		// Only a positive latitude counts as a supplied start point. Otherwise the last
		// LocationHelper position is used, and if neither exists no reverse geocode is started.
		// The latitude and longitude extras use differently styled keys, so callers must use these
		// exact names.
		startLatitude = getIntent().getDoubleExtra("Latitude", 0);

		startLongitude = getIntent().getDoubleExtra("intent_Longitude", 0);
		if (startLatitude > 0) {
			center = new LatLonPoint(startLatitude, startLongitude);
			reverseGeocode(center);
		} else if (LocationHelper.getInstance().getLatLng() != null) {
			center = new LatLonPoint(LocationHelper.getInstance().getLatLng().latitude,
					LocationHelper.getInstance().getLatLng().longitude);
			reverseGeocode(center);
		}
		topArea.setOnClickListener(new TopAreaClickListener(this));
	}

	/**
	 * 发起逆地理编码请求
	 */
	public void reverseGeocode(LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void initData() {

	}

	/**
	 * Each search restarts at page 0 with 15 items, no category, and the current keyword and city.
	 * A new query and PoiSearch are built every time, and onPoiSearched compares each reply's
	 * query with this one.
	 */
	protected void searchPoi() {
		loadOldPlaces();
		pageNum = 0;
		poiQuery = new PoiSearch.Query(keyword, "", city);
		poiQuery.setPageSize(15);
		poiQuery.setPageNum(pageNum);
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();

	}

	public void loadOldPlaces() {
		oldPlaces = JsonParser.parseList(
				PrefsHelper.getString(context,
						"mOldPlace", ""), OldPlaceMode.class);
		// 去掉名称重复的历史地点，保留靠前的一条
		for (int iii = 0; iii < oldPlaces.size(); iii++) {
			// Scanning from the end means a removal never shifts an index still to be checked. For
			// names A,B,A,C,B the first pass removes index 2, giving A,B,C,B; the second pass
			// removes the last B, leaving A,B,C.
			for (int jjj = oldPlaces.size() - 1; jjj > iii; jjj--) {
				if (oldPlaces.get(iii).getName1()
						.equals(oldPlaces.get(jjj).getName1())) {
					oldPlaces.remove(jjj);
				}
			}
		}

	}

	private void showSuggestionCities(List<SuggestionCity> cities) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child result that carries data is relayed field by field, whatever the request code,
		// with lat and lon defaulting to 0, and then this activity closes.
		if (resultCode == Activity.RESULT_OK && data != null) {
			Intent intent = new Intent();
			intent.putExtra("streed", data.getStringExtra("streed"));
			intent.putExtra("placeName", data.getStringExtra("placeName"));
			intent.putExtra("county", data.getStringExtra("county"));
			Double dlat = data.getDoubleExtra("lat", 0);
			Double dlon = data.getDoubleExtra("lon", 0);
			intent.putExtra("lat", dlat);
			intent.putExtra("lon", dlon);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_tv:
			// This local shadows the field; only a non-empty trimmed entry is copied into the
			// field before searching.
			String keyword = placeInput.getEditableText().toString().trim();
			if (keyword.equals("")) {
				ToastUtil.showTip(context, "请输入搜索的内容");
				return;
			}
			// Dismissing first keeps a single loading dialog when the button is pressed again
			// while a search is pending.
			dismissLoading();
			showLoading(this, "加载中");
			this.keyword = keyword;
			searchPoi();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// 0 is handled as success, and 27 and 32 as network and key errors; any other code shows
		// nothing.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				geocoded = true;
				List<GeocodeAddress> list = result.getGeocodeAddressList();
				for (int j = 0; j < result.getGeocodeAddressList().size(); j++) {

					// The first address whose text contains both cityName and districtName is
					// returned to the caller. The not-found toast appears only after the last
					// address fails this check.
					if (result.getGeocodeAddressList().get(j)
							.getFormatAddress().contains(cityName)
							&& result.getGeocodeAddressList().get(j)
									.getFormatAddress().contains(districtName)) {
						selectedLatitude = result.getGeocodeAddressList()
								.get(j).getLatLonPoint().getLatitude();
						selectedLongitude = result.getGeocodeAddressList()
								.get(j).getLatLonPoint().getLongitude();
						Intent intent = new Intent();
						intent.putExtra("placeName", result
								.getGeocodeAddressList().get(j)
								.getFormatAddress());
						intent.putExtra("lat", selectedLatitude);
						intent.putExtra("lon", selectedLongitude);
						setResult(Activity.RESULT_OK, intent);
						finish();
						break;
					} else if (j == result.getGeocodeAddressList().size() - 1) {
						ToastUtil.show(context, "没有找到相应地址的坐标！");
					}

				}
			} else {
				ToastUtil.show(context, getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			ToastUtil.show(context, getString(R.string.error_network));
		} else if (rCode == 32) {
			ToastUtil.show(context, getString(R.string.error_key));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A back key press finishes this activity directly instead of going through the base
		// handling.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		// Returning false keeps the map's own marker click handling in effect after the info
		// window is shown.
		return false;
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {

		if (rcode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Replies whose query differs from the current poiQuery are dropped without
				// touching the loading dialog, which then waits for the matching reply.
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					dismissLoading();
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();
					if (poiItems != null && poiItems.size() > 0) {

						// Each result set gets a fresh adapter and item listener, and both share
						// the same item list.
						PlaceAdapter pAdapter = new PlaceAdapter(this, poiItems);
						addressList.setAdapter(pAdapter);
						addressList
								.setOnItemClickListener(new PlaceItemClickListener(
										this, poiItems));

						pAdapter.notifyDataSetChanged();
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						showSuggestionCities(suggestionCities);
					} else {
						ToastUtil.show(context, getString(R.string.no_result));
					}
				}
			} else {
				// A success code with no result or no query still clears the loading dialog before
				// the no-result toast.
				dismissLoading();
				ToastUtil.show(context, getString(R.string.no_result));
			}
		} else if (rcode == 27) {
			// Only code 27 is reported as a failure; any other non-zero code leaves the loading
			// dialog up and shows nothing.
			dismissLoading();
			ToastUtil.show(context, getString(R.string.error_network));
		}
	}

	/**
	 * Fills the intent from item i. placeName is the title, county is the city plus the district,
	 * and streed is the district alone. The history name joins district and title, so district D
	 * with title T is stored as DT, which is the name loadOldPlaces uses to drop duplicates.
	 */
	private void fillPlaceResult(List<PoiItem> poiItem, int i, Intent intent) {
		selectedLatitude = poiItem.get(i).getLatLonPoint()
				.getLatitude();
		selectedLongitude = poiItem.get(i).getLatLonPoint()
				.getLongitude();
		String name1 = poiItem.get(i).getAdName()
				+ poiItem.get(i).getTitle();
		intent.putExtra("placeName", poiItem.get(i).getTitle());
		intent.putExtra("lat", selectedLatitude);
		intent.putExtra("lon", selectedLongitude);
		OldPlaceMode place = new OldPlaceMode();
		place.setCity(poiItem.get(i).getCityName());
		place.setName1(name1);
		place.setName2(poiItem.get(i).getCityName()
				+ poiItem.get(i).getAdName());
		place.setAdName(poiItem.get(i).getAdName());
		intent.putExtra("county", place.getName2());
		intent.putExtra("streed", place.getAdName());
		place.setLat(selectedLatitude);
		place.setLon(selectedLongitude);

		// Caps the history at four. With P1 to P4 stored, picking Q removes P4 and gives
		// Q,P1,P2,P3. The trim runs only when the size is exactly 4.
		if (oldPlaces.size() == 4) {
			oldPlaces.remove(3);
		}
		oldPlaces.add(0, place);
		String oldPlaceList = JSON.toJSONString(oldPlaces);
		PrefsHelper.putString(context,
				"mOldPlace", oldPlaceList);
		int cityType = 0;
		if (searchType != null) {
			if (searchType.equals("home")) {
				cityType = 1;
			} else if (searchType.equals("company")) {
				cityType = 2;
			}
			// Coordinates are passed as strings, longitude before latitude, matching
			// saveSelectedPlace's parameter order.
			saveSelectedPlace(context, place.getCity(), name1, place.getName2(),
					selectedLongitude + "", selectedLatitude + "", cityType);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// On success, city becomes the province and also the keyword, so the follow-up POI search
		// looks for the province name within that province. An empty address still searches with
		// the unchanged city before the no-result toast.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				city = result.getRegeocodeAddress().getProvince();
				keyword = city;
				searchPoi();
			} else {
				keyword = city;
				searchPoi();
				ToastUtil.show(context, getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			ToastUtil.show(context, getString(R.string.error_network));
		} else if (rCode == 32) {
			ToastUtil.show(context, getString(R.string.error_key));
		} else {
			ToastUtil.show(context,
					getString(R.string.error_other) + rCode);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change that leaves non-empty trimmed text hides the top area and starts a new
		// search. Clearing the text shows the top area again and empties keyword without
		// searching.
		String newText = s.toString().trim();
		if (newText.length() > 0) {
			hasKeyword = true;
			topArea.setVisibility(View.GONE);
		} else {
			hasKeyword = false;
			topArea.setVisibility(View.VISIBLE);
		}

		keyword = newText;
		if (newText.length() > 0)
			searchPoi();
	}

}
