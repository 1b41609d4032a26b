package com.lanrono.passenger.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.DensityUtil;
import com.lanrono.passenger.util.ApiRequests;
import com.lanrono.passenger.util.HttpRequest;

public class CarWebViewActivity extends BaseActivity {
	Context context;

	@Override
	public void initContentView() {
		setContentView(R.layout.webview);
		context = this;
		webView = (WebView) findViewById(R.id.car_webview);
		webView.setWebViewClient(new CarWebViewClient(this));
		CarWebChromeClient chromeClient = new CarWebChromeClient(this);
		HttpRequest request = new com.lanrono.passenger.util.HttpRequest();
		String path = ApiRequests.getPincheUrlParams(AppContext.getUserKey(), AppContext.getUserId());
		PincheUrlObserver callback = new PincheUrlObserver(this);
		request.send(context, "getpincheurl", path, callback);
		// 初始化WeiView的性能参数
		initWebSettings(webView);
		webView.setWebChromeClient(chromeClient);
	}

	/**
	 * 初始化WEBVIEW设置选项
	 */
	public void initWebSettings(WebView myWebView) {
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 有网络时正常加载，否则优先使用缓存
		if (DensityUtil.isNetworkAvailable(context))
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	WebView webView;
	TextView titleView;;

	@Override
	public void back(View paramView) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt == KeyEvent.KEYCODE_HOME) {
			return false;
		} else {
			if (webView.canGoBack() && paramKeyEvent.getKeyCode() == 4
					&& paramKeyEvent.getRepeatCount() == 0) {
				webView.goBack();
				return true;
			}
			return super.onKeyDown(paramInt, paramKeyEvent);
		}
	}

}
