/*
 * Lets the user pick a start place on an AMap map and returns it to the caller. onCreate reads the
 * starting point from the LAT and LONG intent extras, sets up the map and geocoder, and reverse
 * geocodes that point. The reverse-geocode callback centres the map, fills the nearby place list
 * and records city, province and city code. Typing in the search box requests input tips limited
 * to that city code, and geocode() resolves a name. A matching result goes back with RESULT_OK as
 * placeName, lat and lon extras before the activity finishes, and the activity forwards its
 * lifecycle calls to the MapView.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanrono.android.R;
import com.lanrono.passenger.app.DensityUtil;
import com.lanrono.passenger.util.BitmapUtil;
import com.lanrono.passenger.util.LocationUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;

import java.util.ArrayList;
import java.util.List;

public class SearchStartPlaceActivity extends Activity implements
		TextWatcher, OnMarkerClickListener,
		OnGeocodeSearchListener, OnPoiSearchListener {

	/**
	 * Point read from the intent in initViews; reverse geocoded once on create and used again as
	 * the camera and marker position in onRegeocodeSearched.
	 */
	LatLonPoint location;
	private RelativeLayout backLayout;
	private EditText searchInput;
	
	
	private MapView mapView;
	private AMap aMap;
	private Context context;
	private Button searchButton;
	private Marker marker;
	private ListView placeList;
	

	LinearLayout resultLayout;
	ListView addressList;
	PlaceAdapter2 addressAdapter;
	private Handler handler;
	List suggestions;
	boolean hasResult;
	
	String searchType;
	String searchKeyword;
	/**
	 * Filled by the reverse-geocode callback and passed to every input-tips request; until that
	 * callback succeeds it is still null.
	 */
	private String cityCode;
	private GeocodeSearch geocodeSearch;

	private PlaceAdapter2 placeAdapter;
	
	Double lat;
	Double lon;
	/**
	 * Must be set before geocode() runs, since onGeocodeSearched only returns a result whose
	 * formatted address equals it.
	 */
	String selectedPlaceName;
	double selectedLat;
	double selectedLon;

	String province;
	String formatAddress;
	/**
	 * Static, so it is shared by every instance; geocode() passes it as the search city, and each
	 * successful reverse geocode replaces it with the result's province.
	 */
	public static String city = "重庆";
	private PoiResult poiResult;
	int selectedIndex;
	private PoiSearch.Query poiQuery;
	List pois = new ArrayList();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_start_end);
		context = this;
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// initMap must run before reverseGeocode because it creates geocodeSearch, which
		// reverseGeocode calls; initViews comes first so location already holds the intent point.
		initViews();
		initMap();
		reverseGeocode(location);
		handler = new SearchHandler(this);
	}

	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	private void initMap() {
		// The guard keeps a second call from adding another marker and camera listener, while the
		// geocoder below is rebuilt on every call.
		if (aMap == null) {
			aMap = mapView.getMap();

			// initial map center is fixed
			LatLng latlng = new LatLng(29.59, 106.54);
			// The marker icon is decoded and scaled to 30 by 36 dp converted to pixels, so it
			// keeps the same physical size on any screen density.
			Bitmap bitmap = BitmapUtil.zoomBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.mappeople),
					DensityUtil.dip2px(30, context),
					DensityUtil.dip2px(36, context));
			
			marker = aMap.addMarker(new MarkerOptions().position(latlng)
					.title("").icon(BitmapDescriptorFactory.fromBitmap(bitmap))
					.perspective(true).draggable(true));
			// Camera moves run in order: an instant zoom, then a one-second animation to the fixed
			// point at zoom 11; the reverse-geocode callback later animates again to zoom 18 on
			// the intent point.
			aMap.moveCamera(CameraUpdateFactory.zoomBy(15));

			int width = mapView.getWidth();
			int height = mapView.getHeight();
			// Pins the marker to the map view's centre in screen pixels, using the view's size at
			// this moment.
			marker.setPositionByPixels(width / 2, height / 2);

			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
					latlng, 11);
			aMap.animateCamera(cameraUpdate, 1000, null);

			aMap.setOnCameraChangeListener(new CameraChangeListener(this));

		}
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * Starts an asynchronous name lookup in the static city; the answer arrives in
	 * onGeocodeSearched.
	 */
	public void geocode(String name, int model) {
		GeocodeQuery query = new GeocodeQuery(name, city);
		geocodeSearch.getFromLocationNameAsyn(query);
	}

	public void reverseGeocode(LatLonPoint searchLatlonPoint) { 
		// Searches within 200 metres of the point, with the point given in AMap's own coordinate
		// system.
		RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200,
				GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// rCode 0 is handled as success; 27 and 32 each get their own message and any other code a
		// generic one, and the other two search callbacks branch the same way.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				hasResult = true;
				result.getGeocodeAddressList();
				// Walks the results in order and stops at the first whose formatted address equals
				// selectedPlaceName; each non-matching result before it shows a toast.
				for (int i = 0; i < result.getGeocodeAddressList().size(); i++) {
					if (result.getGeocodeAddressList().get(i)
							.getFormatAddress().equals(selectedPlaceName)) {
						selectedLat = result.getGeocodeAddressList().get(i)
								.getLatLonPoint().getLatitude();
						selectedLon = result.getGeocodeAddressList().get(i)
								.getLatLonPoint().getLongitude();
						Intent intent = new Intent();
						intent.putExtra("placeName", result.getGeocodeAddressList()
								.get(i).getFormatAddress());
						intent.putExtra("lat", selectedLat);
						intent.putExtra("lon", selectedLon);
						// setResult must come before finish so the caller receives the place; the
						// overridden finish also plays the slide-out animation.
						this.setResult(Activity.RESULT_OK, intent);
						finish();
						break;
					} else {
						Toast.makeText(getApplicationContext(), "对不aa起，没有搜索到相关数据！", 1000).show();
					}
				}

			} else {
				Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", 1000)
						.show();
			}
		} else if (rCode == 27) {
			Toast.makeText(getApplicationContext(), "搜索失败,请检查网络连接！", 1000)
					.show();
		} else if (rCode == 32) {
			Toast.makeText(getApplicationContext(), "key验证无效！", 1000).show();
		} else {
			Toast.makeText(getApplicationContext(),
					"未知错误，请稍后重试!错误码为！", 1000).show();
		}
	}

	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
					// The camera and marker go to the original intent point, not to any coordinate
					// from the result.
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							LocationUtil.convertToLatLng(location), 18));
					marker.setPosition(LocationUtil.convertToLatLng(location));
					pois = result.getRegeocodeAddress().getPois();
					cityCode = result.getRegeocodeAddress().getCityCode();
					if (pois == null) {
						Toast.makeText(getApplicationContext(), "为空"+cityCode,
								100).show();
					} else {
						// The adapter is created on the first result and afterwards only told to
						// refresh; the item click listener is replaced each time so it holds the
						// latest result.
						if (placeAdapter == null) {
							placeAdapter = new PlaceAdapter2(this);
							placeList.setAdapter(placeAdapter);
						} else {
							placeAdapter.notifyDataSetChanged();
						}
						placeList.setOnItemClickListener(new PlaceItemClickListener2(
								this, result));
						province = result.getRegeocodeAddress().getProvince();
						cityCode = result.getRegeocodeAddress().getCityCode();
						formatAddress = result.getRegeocodeAddress()
								.getFormatAddress();
						city = result.getRegeocodeAddress().getProvince();
						cityCode = result.getRegeocodeAddress().getCityCode();
					}


			} else {
				Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", 1000)
						.show();
			}
		} else if (rCode == 27) {
			Toast.makeText(getApplicationContext(), "搜索失败,请检查网络连接！", 1000)
					.show();
		} else if (rCode == 32) {
			Toast.makeText(getApplicationContext(), "key验证无效！", 1000).show();
		} else {
			Toast.makeText(getApplicationContext(),
					"未知错误，请稍后重试!错误码为！", 1000).show();
		}

	}

	/**
	 * Joins every suggested city's name, city code and ad code into one multi-line toast; used
	 * when a POI search finds no items but offers other cities.
	 */
	private void showCities(List<SuggestionCity> cities) {
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
					+ cities.get(i).getCityCode() + "城市编码:"
					+ cities.get(i).getAdCode() + "\n";
		}
		Toast.makeText(getApplicationContext(), infomation, Toast.LENGTH_SHORT)
				.show();

	}

	private void initViews() {

		// Missing LAT or LONG extras default to 0, giving the point 0,0.
		lat = getIntent().getDoubleExtra("LAT", 0);
		lon = getIntent().getDoubleExtra("LONG", 0);
		location = new LatLonPoint(lat, lon);
		searchButton = (Button) findViewById(R.id.bt_search);
		searchButton.setOnClickListener(new SearchClickListener(this));
		placeList = (ListView) findViewById(R.id.listview);
		backLayout = (RelativeLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(new BackClickListener(this));
		resultLayout = (LinearLayout) findViewById(R.id.lin);
		searchInput = (EditText) findViewById(R.id.place_content);
		addressList = (ListView) findViewById(R.id.address_list);
		// Registering this activity as the text watcher sends each edit to onTextChanged.
		searchInput.addTextChangedListener(this);
		addressList
				.setOnItemClickListener(new AddressItemClickListener(this));
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail item, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(poiQuery)) {
					poiResult = result;
					List poiItems = poiResult.getPois();
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();

					if (poiItems != null && poiItems.size() > 0) {
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						showCities(suggestionCities);
					} else {
						Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据11！",
								1000).show();
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", 1000)
						.show();
			}
		} else if (rCode == 27) {
			Toast.makeText(getApplicationContext(), "搜索失败,请检查网络连接！", 1000)
					.show();
		} else if (rCode == 32) {
			Toast.makeText(getApplicationContext(), "key验证无效！", 1000).show();
		} else {
			Toast.makeText(getApplicationContext(),
					"未知错误，请稍后重试!错误码为！", 1000).show();
		}

	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

		String newText = s.toString().trim();
		// Each text change builds a fresh Inputtips request for the trimmed text, scoped to
		// cityCode from the last reverse geocode; results go to InputTipsListener, and a request
		// error is only printed.
		Inputtips inputTips = new Inputtips(this, new InputTipsListener(this));
		try {
			inputTips.requestInputtips(newText, cityCode);
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The transition is overridden right after the start call, so both forward navigations
		// slide in from the left.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing slides the other way, including the finish that follows a matching geocode
		// result.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}


}
