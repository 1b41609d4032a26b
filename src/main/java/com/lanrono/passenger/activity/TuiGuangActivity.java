/*
 * Loads one of two server pages in a WebView, chosen by the "type" intent extra, and keeps link
 * navigation inside the WebView. A history list of page titles is filled by onReceivedTitle.
 * onKeyDown and back drop the last title and show the one before it when the WebView goes back.
 * configWebView reads the context field, so initView sets context before calling it. showLoading
 * and showProgress share one lazily created LoadingDialog.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrono.android.R;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.app.DensityUtil;
import com.lanrono.passenger.server.ActionListener;
import com.lanrono.passenger.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TuiGuangActivity extends BaseActivity implements ActionListener
{
	WebView webView;
	LoadingDialog progressDialog;

	@Override
	public void initView()
	{
		setContentView(R.layout.webview);
		// Needed before configWebView, which checks network state with this context, and before
		// any LoadingDialog is built.
		context = this;
		initTitle("", "关闭", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Replaces the layout set above; the WebView lookup below runs against this second layout.
		setContentView(R.layout.activity_generalize_download);
		initTitle(getString(R.string.download), null, null);
		// A missing extra defaults to 1, which loads the award page.
		int type = getIntent().getIntExtra("type", 1);
		setPageName("TuiGuang");
		webView = (WebView) findViewById(R.id.webview);

		WebChromeClient wvcc = new WebChromeClient()
		{
			@Override
			public void onReceivedTitle(WebView view, String title)
			{
				history.add(title);
			}
		};
		// Seeds the list so a title remains after popping. Example: "发现", then page titles t1 and
		// t2 are added; one back press removes t2 and shows t1.
		history.add("发现");
		configWebView(webView);

		webView.setWebChromeClient(wvcc);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Shows the URL as the title until onReceivedTitle appends the page's real title.
				setTitleText(url);
				webView.loadUrl(url);
				return (true);
			}
		});
		if (1 == type)
		{
			webView.loadUrl(AppConfig.getBaseUrl() + awardUrl);
		} else
		{
			webView.loadUrl(AppConfig.getBaseUrl() + downloadUrl);
		}
	}

	@Override
	public void initData()
	{

	}

	@Override
	public void onResult(int code, String message, String data)
	{

	}

	public void configWebView(WebView wv)
	{
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setJavaScriptEnabled(true);
		ws.setSaveFormData(false);
		ws.setBlockNetworkImage(false);

		ws.setAppCacheEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		// This mode is always overwritten by one of the two branches below.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		// When online, the cache is bypassed; when offline, cached content is used and the network
		// is tried only if nothing is cached.
		if (DensityUtil.isNetworkAvailable(context))
		{
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else
		{
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);

		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
	}

	@Override
	public void release()
	{

	}

	List history = new ArrayList();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		String current = null;
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			// The home key is reported as not handled here.
			return false;
		} else if (webView.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0))
		{
			try
			{
				// If the list is already empty, the IndexOutOfBoundsException is printed and the
				// title read below also fails, leaving the title unchanged.
				history.remove(history.size() - 1);
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			try
			{
				current = (String) history.get(history.size() - 1);
				setTitleText(current);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			webView.goBack();
			return true;
		}
		// Back presses with no WebView history, repeated key events and other keys fall through to
		// the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void back(View v)
	{
		String current = null;
		if (webView.canGoBack())
		{
			// Unlike onKeyDown, navigation happens before the title list is popped; with no
			// WebView history, the screen closes instead.
			webView.goBack();

			try
			{
				history.remove(history.size() - 1);
				current = (String) history.get(history.size() - 1);
				setTitleText(current);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			finish();
		}
	}

	private String[] pageUrls = { "", "/vip/weigui.html" };

	@Override
	public void showLoading()
	{
		// The dialog is created once and reused; both loading methods ignore their arguments and
		// only show it if it is hidden.
		if (progressDialog == null)
		{
			progressDialog = new LoadingDialog(context, R.style.mmdialog, 0,"");

		}
		if (!progressDialog.isShowing())
		{
			progressDialog.show();
		}
	}

	@Override
	public void showProgress(Boolean cancelable, CharSequence message)
	{
		if (progressDialog == null)
		{
			progressDialog = new LoadingDialog(context, R.style.mmdialog, 0,"");

		}
		if (!progressDialog.isShowing())
		{
			progressDialog.show();
		}
	}

	Context context;

	/**
	 * Both paths are appended to AppConfig.getBaseUrl() in initView.
	 */
	public String awardUrl = "/service/award.html";
	public String downloadUrl = "/download.aspx?isApp=true";

}
