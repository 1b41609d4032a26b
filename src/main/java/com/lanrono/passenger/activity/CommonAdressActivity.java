/*
 * Manages the saved home and company addresses. On start it binds views, then reads two JSON
 * strings from preferences under "home" and "company"; for each that parses to a HomeCompany it
 * shows the address and county in place of the "not set" hint. Tapping either block opens
 * PoiPlaceActivity with request code 1 for home or 2 for company, and onActivityResult passes the
 * picked place to UIHelper.addhomecompany with type 1 or 2 and updates the matching row at once.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.HomeCompany;
import com.lanrono.passenger.util.PreferencesUtils;

/**
 * 设置常用地址
 */

public class CommonAdressActivity extends BaseActivity {
	// 初始化变量
	Context context;
	private LinearLayout homeBigLayout;
	private LinearLayout companyBigLayout;
	private LinearLayout homeLayout;
	private LinearLayout companyLayout;
	private TextView homeAddress;
	private TextView companyAddress;
	private TextView homeCounty;
	private TextView companyCounty;
	private TextView homeHint;// 还没设置，点击添加
	private TextView companyHint;// 还没设置，点击添加

	/**
	 * These request codes are shared with the click listeners; onActivityResult compares against
	 * them to know which row a result belongs to.
	 */
	private final int homeRequestCode = 1;// 设置家的地址
	private final int companyRequestCode = 2;// 设置公司的地址

	private HomeCompany home;
	private HomeCompany company;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_common_adress);
		setTitle(getString(R.string.adress_common_title), null, null);
		// initView is called directly before loadSavedAddresses because that method needs the
		// context and text views bound there.
		initView(null);

		loadSavedAddresses();

	}

	private void loadSavedAddresses() {
		// 获取保存的常用地址
		String json_home = PreferencesUtils.getStringPreference(context, "home", "");
		home = MyData.getPerson(json_home, HomeCompany.class);
		String json_company = PreferencesUtils.getStringPreference(context, "company",
				"");
		company = MyData.getPerson(json_company,
				HomeCompany.class);

		if (home != null) {
			homeAddress.setText(home.getAddress());
			homeCounty.setText(home.getSmalladdress());
			homeLayout.setVisibility(View.VISIBLE);
			homeHint.setVisibility(View.GONE);
		}
		if (company != null) {
			companyAddress.setText(company.getAddress());
			companyCounty.setText(company.getSmalladdress());
			companyLayout.setVisibility(View.VISIBLE);
			companyHint.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		context = this;
		homeBigLayout = (LinearLayout) findViewById(R.id.home_big_layout);
		companyBigLayout = (LinearLayout) findViewById(R.id.company_big_layout);
		homeLayout = (LinearLayout) findViewById(R.id.home_layout);
		companyLayout = (LinearLayout) findViewById(R.id.company_layout);
		homeAddress = (TextView) findViewById(R.id.home_adress);
		companyAddress = (TextView) findViewById(R.id.company_adress);
		homeCounty = (TextView) findViewById(R.id.home_county);
		companyCounty = (TextView) findViewById(R.id.company_county);
		homeHint = (TextView) findViewById(R.id.home_hint);
		companyHint = (TextView) findViewById(R.id.company_hint);
		homeBigLayout.setOnClickListener(new HomeAddressClickListener(this));
		companyBigLayout
				.setOnClickListener(new CompanyAddressClickListener(
						this));
	}

	@Override
	public void initPresenter() {

	}

	/**
	 * 处理选择地址返回的消息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK carries a place; a cancel leaves both rows unchanged.
		switch (resultCode) {
		case RESULT_OK:
			String placeName = data.getStringExtra("placeName");
			String countryName = data.getStringExtra("county");
			// Coordinates become strings by concatenation, e.g. 30.25 becomes "30.25", and a
			// missing extra becomes "0.0".
			String lat = data.getDoubleExtra("lat", 0) + "";
			String lon = data.getDoubleExtra("lon", 0) + "";
			// Type 1 passed to addhomecompany marks the home address, while the company branch
			// passes 2; each row is then updated from the returned data, not re-read from
			// preferences.
			if (requestCode == homeRequestCode) {
				/**
				 * 请求家的地址获取返回的数据
				 */
				UIHelper.addhomecompany(this, data.getStringExtra("city"), placeName, countryName, lon, lat, 1);
				homeAddress.setText(placeName);
				homeCounty.setText(countryName);
				homeLayout.setVisibility(View.VISIBLE);
				homeHint.setVisibility(View.GONE);
			}
			if (requestCode == companyRequestCode) {
				/**
				 * 请求公司的地址获取返回的数据
				 */
				UIHelper.addhomecompany(this, data.getStringExtra("city"), placeName, countryName, lon, lat, 2);
				companyAddress.setText(placeName);
				companyCounty.setText(countryName);
				companyLayout.setVisibility(View.VISIBLE);
				companyHint.setVisibility(View.GONE);
			}

			break;
		case RESULT_CANCELED:
			break;
		}
		// The result is also handed to the base class after local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击家或公司：在地图上选取地址，结果按请求码回到 onActivityResult
	 */
	static class HomeAddressClickListener implements View.OnClickListener {
		private final CommonAdressActivity activity;

		HomeAddressClickListener(CommonAdressActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The picked place comes back to onActivityResult under homeRequestCode.
			activity.startActivityForResult(new Intent(activity, PoiPlaceActivity.class), activity.homeRequestCode);
		}
	}

	static class CompanyAddressClickListener implements View.OnClickListener {
		private final CommonAdressActivity activity;

		CompanyAddressClickListener(CommonAdressActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Same as the home listener, but the result returns under companyRequestCode.
			activity.startActivityForResult(new Intent(activity, PoiPlaceActivity.class), activity.companyRequestCode);
		}
	}

}
