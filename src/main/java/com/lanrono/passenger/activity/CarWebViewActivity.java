/*
 * Shows a carpooling web page whose address comes from the server. initContentView binds the web
 * view and its clients, then posts "getpincheurl" with the user's key and id; PincheUrlObserver
 * loads the returned address, or toasts the server message or error. Back presses from the title
 * bar or the hardware key step back through web history before closing the activity, and
 * CarWebChromeClient mirrors load progress on the page's progress bar.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;

import org.json.JSONObject;

public class CarWebViewActivity extends BaseActivity {
	Context context;

	@Override
	public void initContentView() {
		setContentView(R.layout.webview);
		context = this;
		// webView is assigned before the request is sent because PincheUrlObserver reads
		// activity.webView when the answer arrives.
		webView = (WebView) findViewById(R.id.car_webview);
		webView.setWebViewClient(new CarWebViewClient(this));
		CarWebChromeClient chromeClient = new CarWebChromeClient(this);
		ParamRequest request = new ParamRequest();
		String path = DriverConnect.getpincheurl(AppContext.getUserKey(), AppContext.getUserid());
		PincheUrlObserver callback = new PincheUrlObserver(this);
		request.okHttpPost(context, "getpincheurl", path, callback);
		// 初始化WeiView的性能参数
		initWebSettings(webView);
		webView.setWebChromeClient(chromeClient);
	}

	/**
	 * 初始化WEBVIEW设置选项
	 */
	public void initWebSettings(WebView myWebView) {
		// The cache mode is chosen once, here: LOAD_DEFAULT when UIHelper reports a connection,
		// otherwise cached copies are preferred; a later network change does not alter it.
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 有网络时正常加载，否则优先使用缓存
		if (UIHelper.isNetConnected(context))
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		// DOM storage and the web database are enabled so page scripts can keep local data.
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
	}

	@Override
	public void initView(Bundle savedInstanceState) {

	}

	@Override
	public void initPresenter() {

	}

	WebView webView;
	TextView titleView;;

	@Override
	public void back(View view) {
		// The title bar back follows the same rule as the hardware key: pop web history if any,
		// else finish.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Returning false for HOME leaves that key unclaimed by this activity.
			return false;
		} else {
			// Only the first BACK event of a press is handled, so holding the key does not pop
			// several pages; with no history left, the default handling closes the activity.
			if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				webView.goBack();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * getpincheurl 的回应：Data 是拼车网页的地址，载入 WebView
	 */
	static class PincheUrlObserver implements NetManager.JSONObserver {
		private final CarWebViewActivity activity;

		PincheUrlObserver(CarWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void start() {
		}

		@Override
		public void success(JSONObject data) {
			// A reply whose Success is false shows its Msg text instead of loading anything.
			if (data.optBoolean("Success")) {
				activity.webView.loadUrl(data.optString("Data"));
			} else {
				AppContext.Toast(activity, data.optString("Msg"));
			}
		}

		@Override
		public void failure(String errorMsg) {
			AppContext.Toast(activity, errorMsg);
		}

		/**
		 * The plain-string callback does nothing; only JSON replies are acted on.
		 */
		@Override
		public void success(String data) {
		}
	}

	/**
	 * 网页中的链接仍在本页打开
	 */
	static class CarWebViewClient extends WebViewClient {
		private final CarWebViewActivity activity;

		CarWebViewClient(CarWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps navigation inside this web
			// view instead of handing it elsewhere.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 载入进度显示在进度条上，载完隐藏
	 */
	static class CarWebChromeClient extends WebChromeClient {
		private final CarWebViewActivity activity;

		CarWebChromeClient(CarWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is looked up on each progress call; it stays visible below 100 and hides at
			// 100, e.g. 40 shows 40% filled and 100 hides it.
			ProgressBar bar = (ProgressBar) activity.findViewById(R.id.base_web_progress);
			bar.setProgress(newProgress);
			bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
	}

}
