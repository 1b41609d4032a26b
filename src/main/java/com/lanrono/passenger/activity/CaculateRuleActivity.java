/*
 * Shows the fare rules page: the web view loads the server's base URL plus a fixed money page
 * path, with JavaScript enabled. All setup happens in initContentView; initView and initData do
 * nothing.
 */
package com.lanrono.passenger.activity;

import android.webkit.WebView;

import com.lanrono.android.R;
import com.lanrono.passenger.app.AppConfig;

public class CaculateRuleActivity extends BaseActivity {
	private WebView ruleView;
	private String moneyPath = "/service/money.html";

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_caculate_rule);
		setTitleBar(getString(R.string.price_explain), null, null);

		ruleView = (WebView) findViewById(R.id.rule_view);
		ruleView.getSettings().setJavaScriptEnabled(true);
		ruleView.loadUrl(AppConfig.getBaseUrl()
				+ moneyPath);

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}
}
