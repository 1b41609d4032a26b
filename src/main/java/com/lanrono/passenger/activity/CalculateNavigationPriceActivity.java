/*
 * Lets the user pick a start and an end place, asks a presenter for the route distance and price
 * between them, and shows both results. Tapping either address row opens SearchPlaceActivity for a
 * result, and onActivityResult uses the request code to decide which label and which coordinate
 * pair receive the returned place. The calculate button turns the stored coordinates into two
 * LatLng values for the presenter, which is built with this activity as its
 * CalculateNavigationPriceView. The results come back through setNavigationLength and
 * setNavigationPrice.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.presenter.CalculateNavigationPricePresenterImpl;
import com.lanrono.passenger.view.CalculateNavigationPriceView;
import com.amap.api.maps.model.LatLng;

/**
 * 
 * 计算出价
 */
public class CalculateNavigationPriceActivity extends BaseActivity implements View.OnClickListener, CalculateNavigationPriceView {

	/**
	 * Request codes that tell onActivityResult which endpoint a search result belongs to.
	 */
	private static final int INTENT_START = 0;
	private static final int INTENT_END = 1;
	private TextView mNavigationDistanceText;// 距离
	private TextView mNavigationMoney;// 金额
	private TextView startAddress;// 始发地
	private TextView endAddress;// 目的地
	/**
	 * Endpoint coordinates stay 0.0 until a place is picked, and a result that lacks "lat" or
	 * "lon" also sets that value to 0.
	 */
	private double mNavigationToLat;
	private double mNavigationToLng;
	private double mNavigationFromLat;
	private double mNavigationFromLng;
	private Context mContext;

	private CalculateNavigationPricePresenterImpl navigationPricePeresenter;

	/**
	 * The same method serves both endpoints: the flag picks the prompt, the coordinates passed
	 * along and the request code, so start and end results stay apart when they return.
	 */
	private void startSearcher(boolean isStart) {
		Intent intent = new Intent();
		intent.setClass(mContext, SearchPlaceActivity.class);
		intent.putExtra("hint", (isStart ? "从哪出发?" : "到哪儿去?"));
		intent.putExtra("Gone", "Gone");
		intent.putExtra("Latitude", (isStart ? mNavigationFromLat : mNavigationToLat));
		intent.putExtra("intent_Longitude", (isStart ? mNavigationFromLng : mNavigationToLng));
		startActivityForResult(intent, (isStart ? INTENT_START : INTENT_END));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled search leaves both the label and the stored
		// coordinates as they were.
		switch (resultCode) {
		case Activity.RESULT_OK:
			String address = data.getStringExtra("placeName");
			if (requestCode == INTENT_START) {
				startAddress.setText(address);
				mNavigationFromLat = data.getDoubleExtra("lat", 0);
				mNavigationFromLng = data.getDoubleExtra("lon", 0);
			}
			if (requestCode == INTENT_END) {
				endAddress.setText(address);
				mNavigationToLat = data.getDoubleExtra("lat", 0);
				mNavigationToLng = data.getDoubleExtra("lon", 0);
			}
		}

	}

	@Override
	public void initContentView() {
		setContentView(com.lanrono.passenger.R.layout.activity_calculate_navigation_price);
		setTitle(getString(com.lanrono.passenger.R.string.calculate_Price_Activity), null, null);
		setPageName("CalculateNavigationPriceActivity");
	}

	@Override
	public void initPresenter() {
		navigationPricePeresenter = new CalculateNavigationPricePresenterImpl(this, mContext);

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mContext = this;
		mNavigationDistanceText = (TextView) findViewById(com.lanrono.passenger.R.id.navigation_distance);
		mNavigationMoney = (TextView) findViewById(com.lanrono.passenger.R.id.navigation_money);
		startAddress = (TextView) findViewById(com.lanrono.passenger.R.id.start_address);
		endAddress = (TextView) findViewById(com.lanrono.passenger.R.id.end_address);
		findViewById(com.lanrono.passenger.R.id.linear_start_layout).setOnClickListener(this);
		findViewById(com.lanrono.passenger.R.id.linear_end_layout).setOnClickListener(this);
		findViewById(com.lanrono.passenger.R.id.button_distance).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.lanrono.passenger.R.id.linear_start_layout:
			startSearcher(true);
			break;
		case com.lanrono.passenger.R.id.linear_end_layout:
			startSearcher(false);
			break;
		// The check looks only at the address labels, not the coordinates, so a request goes out
		// only after both searches have returned a place name; the start point is passed first and
		// the end point second.
		case com.lanrono.passenger.R.id.button_distance:

			if (startAddress.getText().toString().equals("") || endAddress.getText().toString().equals("")) {
				showToast("请填写完整起点和终点位置！");
			} else {
				LatLng latLng1 = new LatLng(mNavigationFromLat, mNavigationFromLng);
				LatLng latLng2 = new LatLng(mNavigationToLat, mNavigationToLng);
				navigationPricePeresenter.getNavigationLength(latLng1, latLng2);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Left empty: a reported city has no use on this screen.
	 */
	@Override
	public void setCity(String city) {

	}

	@Override
	public void setNavigationLength(double length) {
		mNavigationDistanceText.setText(getString(com.lanrono.passenger.R.string.navigation_distance_value, length));
	}

	@Override
	public void setNavigationPrice(String price) {
		// A price can arrive after the user has left the screen, and skipping the update while
		// finishing keeps it from touching views of a closing activity. The amount view is made
		// visible on each price, so it appears once a value is known.
		if (!isFinishing()) {
			mNavigationMoney.setVisibility(View.VISIBLE);
			mNavigationMoney.setText(getString(com.lanrono.passenger.R.string.navigation_money_value, price));
		}
	}

}
