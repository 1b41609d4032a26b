/*
 * Shows the passenger's saved home and company addresses and lets each one be picked again. On
 * setup, loadAddresses parses both from JSON strings kept in preferences under "home" and
 * "company". For each one that parses, its address lines are filled in and the add-address hint is
 * hidden. Taps on the two outer layouts go to HomeAddressClickListener and
 * CompanyAddressClickListener, and a place returned with request code 1 or 2 updates the matching
 * views through onActivityResult.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.conect.JsonUtil;
import com.lanrono.passenger.entity.HomeCompany;
import com.lanrono.passenger.util.PrefUtil;

public class CommonAddressActivity extends BaseActivity {

	// 家和公司信息对象

	protected HomeCompany home, company;

	// home和公司的点击事件绑定
	protected LinearLayout homeBigLayout;
	// home 和公司地址的显示框
	private LinearLayout homeLayout, companyLayout;
	private TextView homeAddressView, homeCountyView, companyAddressView,
			companyCountyView;

	// 添加公司地址和家庭地址的提示信息
	private TextView homeHintView, companyHintView;

	Context context;
	
	@Override
	public void initContent() {

		setContentView(R.layout.activity_common_adress);

		initTitleBar(getString(R.string.address_common_title), null,null);

	}

	@Override
	public void initViews() {
		// Must be set before loadAddresses runs, because that method reads preferences through
		// this field.
		context=this;
		
		// 寻找到其中的控件
		homeBigLayout = (LinearLayout) findViewById(R.id.home_big_layout);
		LinearLayout companyBigLayout = (LinearLayout) findViewById(R.id.company_big_layout);

		homeLayout = (LinearLayout) findViewById(R.id.home_layout);
		companyLayout = (LinearLayout) findViewById(R.id.company_layout);

		homeAddressView = (TextView) findViewById(R.id.home_adress);
		companyAddressView = (TextView) findViewById(R.id.company_adress);

		homeCountyView = (TextView) findViewById(R.id.home_county);
		companyCountyView = (TextView) findViewById(R.id.company_county);

		homeHintView = (TextView) findViewById(R.id.home_hint);
		companyHintView = (TextView) findViewById(R.id.company_hint);

		// 绑定点击事件

		homeBigLayout.setOnClickListener(new HomeAddressClickListener(this));

		companyBigLayout
				.setOnClickListener(new CompanyAddressClickListener(this));
		
		loadAddresses();

	}

	@Override
	public void initData() {

	}

	/**
	 * 此方法构建界面数据的展示
	 */
	private void loadAddresses() {
		home = JsonUtil.fromJson(
				PrefUtil.getString(context,
						"home", ""),
				HomeCompany.class);

		company = JsonUtil.fromJson(
				PrefUtil.getString(
						context, "company", ""),
				HomeCompany.class);

		// When parsing yields null, none of these views is touched, so the hint keeps whatever
		// state the layout gave it.
		if (home != null) {

			homeAddressView.setText(home.getAddress());
			homeCountyView.setText(home.getSmalladdress());

			homeLayout.setVisibility(View.VISIBLE);
			homeHintView.setVisibility(View.GONE);

		}

		if (company != null) {
			companyAddressView.setText(company.getAddress());
			companyCountyView.setText(company.getSmalladdress());

			companyLayout.setVisibility(View.VISIBLE);
			companyHintView.setVisibility(View.GONE);

		}

	}

	/**
	 * 此方法设置界面点击事件跳转地址选取后的返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful pick is handled. The place name and county extras fill the same views
		// that loadAddresses fills, and nothing is written back to preferences. Any request code
		// other than 1 (home) or 2 (company) is ignored.
		if (resultCode == Activity.RESULT_OK) {

			String address = data.getStringExtra("placeName");
			String county = data.getStringExtra("county");

			if (requestCode == 1) {

				homeAddressView.setText(address);
				homeCountyView.setText(county);
				homeLayout.setVisibility(View.VISIBLE);
				homeHintView.setVisibility(View.GONE);

			}

			if (requestCode == 2) {

				companyAddressView.setText(address);
				companyCountyView.setText(county);
				companyLayout.setVisibility(View.VISIBLE);
				companyHintView.setVisibility(View.GONE);

			}

		}

	}

}
