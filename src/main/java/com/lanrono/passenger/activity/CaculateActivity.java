/*
 * Estimates a ride fare from two chosen places. The start and end rows each open
 * SearchPlaceActivity for a result, with request code 0 or 1, and onActivityResult stores the
 * returned name and coordinates. The calculate path checks that both names are filled, then starts
 * an asynchronous AMap driving-route search between the stored points. Reverse-geocoding results
 * arrive in onRegeocodeSearched, which fills city and district and then calls requestPrice, which
 * sends them with the current distance to the "getcarmoney" endpoint.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.callback.ActivityCallbacks;
import com.lanrono.passenger.model.ReturnMode;
import com.lanrono.passenger.util.ApiRequests;
import com.lanrono.passenger.util.HttpRequest;
import com.lanrono.passenger.util.ToastUtil;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.RouteSearch;

public class CaculateActivity extends BaseActivity implements
		ActivityCallbacks, OnGeocodeSearchListener {

	// 初始化变量
	Context context;
	// 计算价格输入项
	TextView resultNumView;// 计算结果显示
	private TextView startPlaceView;// 起点名称
	private RelativeLayout beginLayout;// 选择起点
	private RelativeLayout endLayout;// 选择终点
	private TextView endPlaceView;// 终点名称

	private Button calculateButton; // 计价

	/**
	 * Start coordinates; they stay 0 until a place is picked, and onActivityResult also falls back
	 * to 0 when the reply lacks the extra.
	 */
	double startLat;
	double startLon;
	private double endLat;
	private double endLon;
	/**
	 * Route length sent in the price request; requestPrice reads it as it stands when the
	 * reverse-geocode result arrives.
	 */
	double distance;
	TextView yuanPsView;
	RouteResultCallback callback;
	/**
	 * Created in initContentView; regeocode uses it, so regeocode must not run before
	 * initContentView.
	 */
	private GeocodeSearch geocodeSearch;
	/**
	 * Region names filled by onRegeocodeSearched and passed to the price request; null until the
	 * first successful reverse geocode.
	 */
	private String city;
	private String district;

	/**
	 * 选择起点地址
	 */
	final void chooseStartPlace() {
		// The current start coordinates go along so the search page can begin near the last
		// choice; request code 0 routes the answer to the start fields in onActivityResult.
		Intent intent = new Intent();
		intent.setClass(context, SearchPlaceActivity.class);
		intent.putExtra("hint", "从哪出发?");
		intent.putExtra("Gone", "Gone");
		intent.putExtra("Latitude", startLat);
		intent.putExtra("intent_Longitude", startLon);
		startActivityForResult(intent, 0);
	}

	/**
	 * 选择终点地址
	 */
	final void chooseEndPlace() {
		// Works like the start picker, but request code 1 makes the answer land in the end fields.
		Intent intent = new Intent();
		intent.setClass(context, SearchPlaceActivity.class);
		intent.putExtra("hint", "到哪儿去?");
		intent.putExtra("Gone", "Gone");
		intent.putExtra("Latitude", endLat);
		intent.putExtra("intent_Longitude", endLon);
		startActivityForResult(intent, 1);
	}

	final void calculateIfReady() {
		// A place counts as chosen once its name view shows text; an empty name on either side
		// stops here with a toast and no route search.
		if (startPlaceView.getText().toString().equals("")
				|| endPlaceView.getText().toString().equals("")) {
			ToastUtil.show(context, "请填写完整起点和终点位置！");
			return;
		} else
			// 计算路线
			drawRoute(new LatLng(startLat, startLon), new LatLng(endLat,
					endLon));
	}

	private void requestPrice() {
		CarMoneyObserver requestCallback = new CarMoneyObserver(
				this);
		HttpRequest request = new com.lanrono.passenger.util.HttpRequest();
		// The query is built from the logged-in user's key and id plus city, distance and
		// district, whatever the last reverse geocode left in them.
		String path = ApiRequests.getCarMoneyParams(AppContext.getUserKey(), AppContext
				.getUserId(), city, distance, district);
		// The reply is handled by CarMoneyObserver, which holds this activity.
		request.send(this, "getcarmoney", path, requestCallback);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_caculate);
		setTitleBar(getString(R.string.calculate_price), null, null);
		setPageName("Caculate");
		// 初始化搜索组件
		geocodeSearch = new GeocodeSearch(this);
		// The listener must be registered before any regeocode call, since results come back only
		// through onRegeocodeSearched.
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	public void drawRoute(LatLng sLatLng, LatLng tLatLng) {

		callback = new CaculateRouteCallback(this);
		// A new RouteSearch is made per calculation, and its listener receives the asynchronous
		// drive result.
		RouteSearch newinstance = new RouteSearch(this);
		newinstance
				.setRouteSearchListener(new CaculateRouteSearchListener(this));
		// LatLng and LatLonPoint are separate map types, so the points are copied field by field
		// into the search model.
		RouteSearch.FromAndTo fromTo = new RouteSearch.FromAndTo(new LatLonPoint(sLatLng.latitude,
				sLatLng.longitude),
				new LatLonPoint(tLatLng.latitude, tLatLng.longitude));
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
				fromTo, 2, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		newinstance.calculateDriveRouteAsyn(query);

	}

	public void regeocode(LatLonPoint latLonPoint) {
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);

	}

	@Override
	public void onStateChanged(boolean networkOk) {
	}

	@Override
	public void onReturn(int offset, ReturnMode mode) {
	}

	@Override
	public void initView() {
		context = this;
		resultNumView = (TextView) findViewById(R.id.result_num);// 总价
		yuanPsView = (TextView) findViewById(R.id.yuan_ps);// 单价
		startPlaceView = (TextView) findViewById(R.id.startPlace);
		beginLayout = (RelativeLayout) findViewById(R.id.begin);
		endLayout = (RelativeLayout) findViewById(R.id.end);
		beginLayout.setOnClickListener(new CaculateStartClickListener(this));
		endPlaceView = (TextView) findViewById(R.id.endPlace);
		endLayout.setOnClickListener(new CaculateEndClickListener(this));
		calculateButton = (Button) findViewById(R.id.caculate_bt);
		calculateButton.setOnClickListener((new CaculateButtonClickListener(this)));
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is checked first; inside RESULT_OK the request code picks which end is
		// updated, and a cancelled pick leaves earlier values as they were.
		switch (resultCode) {
		case RESULT_OK:
			String place = data.getStringExtra("placeName");
			if (requestCode == 0) {
				startPlaceView.setText(place);
				startLat = data.getDoubleExtra("lat", 0);
				startLon = data.getDoubleExtra("lon", 0);
			}
			if (requestCode == 1) {
				endPlaceView.setText(place);
				endLat = data.getDoubleExtra("lat", 0);
				endLon = data.getDoubleExtra("lon", 0);
			}
			break;
		case RESULT_CANCELED:
			break;
		default:
			break;
		}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// rCode 0 counts as success here; a result without a formatted address is treated as no
		// result and shows no_result.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				RegeocodeAddress address = result.getRegeocodeAddress();
				district = address.getDistrict();
				city = address.getCity();
				// When the city name is empty, the province name is used instead, so the price
				// request still carries a region name.
				city = city.equals("") ? address.getProvince() : city;
				// An exception while building or sending the price request is only printed; the
				// user gets no toast for it.
				try {
					requestPrice();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.show(context, getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			ToastUtil.show(context, getString(R.string.error_network));
		} else if (rCode == 32) {
			ToastUtil.show(context, getString(R.string.error_key));
		} else {
			ToastUtil.show(context, getString(R.string.error_other)
					+ rCode);
		}
	}

}
