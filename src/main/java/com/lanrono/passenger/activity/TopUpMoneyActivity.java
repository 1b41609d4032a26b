/*
 * Collects a top-up amount, checks that it is a positive whole number, and passes it on to
 * TopUpActivity; the other button opens the coupon screen instead. Either path finishes this
 * screen.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanrono.passenger.R;

/**
 * 充值金额界面
 */
public class TopUpMoneyActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;
	private EditText mPayMoneyNumView;
	private static final String TOPMONEY = "paymoeny";

	public void initPresenter() {
	}

	public void initView(Bundle savedInstanceState) {
		mContext = getApplicationContext();
		mPayMoneyNumView = (EditText) findViewById(R.id.paymoneynum_amount);

		findViewById(R.id.liji_charge).setOnClickListener(this);
		findViewById(R.id.setting_youhuima).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_youhuima:
			startActivity(new Intent(mContext, YouHuiActivity.class));
			TopUpMoneyActivity.this.finish();
			break;
		case R.id.liji_charge:
			String moneys = mPayMoneyNumView.getText().toString().trim();
			if (moneys.equals("")) {
				showToast(getString(R.string.title_topmoney_null));
			} else if (parseAmount(moneys) <= 0) {
				showToast(getString(R.string.title_topmoney_entermun));
			} else {
				Intent intent = new Intent(mContext, TopUpActivity.class);
				// The extra carries the untrimmed field text, not the trimmed string that was
				// validated.
				intent.putExtra(TOPMONEY, mPayMoneyNumView.getText().toString());
				startActivity(intent);
				TopUpMoneyActivity.this.finish();
			}
			break;
		}
	}

	/**
	 * Turns any NumberFormatException into 0, so the caller needs only the <= 0 check.
	 */
	private static int parseAmount(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void initContentView() {

		setContentView(R.layout.account);
		setTitle(getString(R.string.title_top_money));

	}
}
