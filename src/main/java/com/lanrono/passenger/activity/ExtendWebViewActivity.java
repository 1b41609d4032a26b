/*
 * Hosts the referral web page. initContentView binds a web view held in a static field, applies
 * settings and loads the recommend page with the stored phone number; the title bar's right text
 * loads the task rules page instead. A list of page titles is popped on each back step, from the
 * title bar or the hardware key, and the title is set to the new last entry; with no web history
 * the activity finishes. shareRegister is a static call that reports a WeChat share for the stored
 * phone.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanrono.android.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.DensityUtil;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.lib.RequestParams;
import com.lanrono.passenger.server.ActionListener;
import com.lanrono.passenger.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class ExtendWebViewActivity extends BaseActivity implements View.OnClickListener, ActionListener {
	Context context;
	/**
	 * Static, so it outlives the activity; onDestroy clears it only while it still points at this
	 * activity's view, so a newer instance's view is not dropped.
	 */
	static WebView webView;

	@Override
	public void initContentView() {
		setContentView(R.layout.webview);
		context = this;
		setTitleBar("推广赚钱", "任务规则", this);
		webView = (WebView) findViewById(R.id.car_webview);
		webView.setWebViewClient(new ExtendWebViewClient(this));
		// The progress bar is hidden from the start.
		findViewById(R.id.base_web_progress).setVisibility(View.GONE);
		ExtendWebChromeClient chromeClient = new ExtendWebChromeClient(this);

		// 初始化WeiView的性能参数
		initWebSettings(webView);

		webView.setWebChromeClient(chromeClient);
		// The phone comes from preferences under "phone", and is empty when none is stored.
		webView.loadUrl("http://203.0.113.10:8002/recommend.html?phone="
				+ PrefsHelper.getString(context, "phone", "") + "&type=2");
		webView.setOnLongClickListener(new ExtendLongClickListener(this));
	}

	@Override
	public void onAction(int code, String message, String detail) {
	}

	/**
	 * 初始化WEBVIEW设置选项
	 */
	public void initWebSettings(WebView myWebView) {
		// Online pages always load fresh with LOAD_NO_CACHE, while offline the cache is preferred;
		// the choice is made once, here.
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 有网络时不使用缓存，否则优先使用缓存
		if (DensityUtil.isNetworkAvailable(context))
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		else
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
	}

	@Override
	public void onResult(Boolean success, CharSequence message) {
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onFinish() {
	}

	@Override
	public void back(View view) {
		if (webView.canGoBack()) {
			webView.goBack();
			try {
				// Removing the last title and reading the new last one throws when the list has
				// fewer than two entries, and the catch keeps the back step going with the title
				// unchanged; e.g. ["A","B"] becomes ["A"] with title "A", while ["A"] becomes []
				// and get(-1) throws.
				synchronized (history) {
					history.remove(history.size() - 1);
					setTitleText(history.get(history.size() - 1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView == findViewById(R.id.car_webview))
			webView = null;
		history = null;
	}

	List<String> history = new ArrayList<>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		} else {
			// Only the first BACK event of a press steps back; the web navigation and the title
			// pop happen together under the history lock.
			if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				synchronized (history) {
					webView.goBack();
					try {
						history.remove(history.size() - 1);
						setTitleText(history.get(history.size() - 1));

					} catch (Exception e) {
					}
					return true;
				}

			}
			return super.onKeyDown(keyCode, event);
		}
	}

	public static void shareRegister() {
		// Static so it can run without an activity, using AppContext.instance as context; the
		// parameters are serialized into the query string of a GET, and the reply goes to
		// WeChatShareObserver.
		RequestParams params = new RequestParams();
		params.put("method", "AddWeChatshare");
		params.put("phone", PrefsHelper.getString(AppContext.instance,
				"phone", ""));
		params.put("key", "YOUR_PUSH_KEY");
		NetManager.getInstance().get(AppContext.instance,
				"http://203.0.113.10:8001/Pushmoey.ashx?" + params.toString(), null, new WeChatShareObserver());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_rigth_tv:
			// The rules page loads into the same web view, so back returns to the recommend page
			// through web history.
			webView.loadUrl("http://203.0.113.10:8002/role.html");
			break;

		default:
			break;
		}

	}

}
