/*
 * Shows the page at URLs.URL_AGREEMENT in a WebView with JavaScript enabled. Tapped links load
 * inside the same WebView. The progress bar is hidden once a page finishes loading.
 */
package com.lanrono.passenger.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanrono.android.R;
import com.lanrono.passenger.net.URLs;

public class UserAgreementActivity extends BaseActivity
{

	private WebView webView;

	ProgressBar progressBar;

	@Override
	public void initView()
	{
		setContentView(R.layout.activity_user_agreement);
		setPageName("UserAgreement");
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loading the URL in this view and returning true keeps navigation inside the
				// activity instead of handing it to another app.
				view.loadUrl(url);

				return true;

			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);

				// Hidden after the first finished page; nothing here shows it again for later
				// pages.
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(URLs.URL_AGREEMENT);
	}


	@Override
	public void initData()
	{

	}


	@Override
	public void release()
	{

	}

}
