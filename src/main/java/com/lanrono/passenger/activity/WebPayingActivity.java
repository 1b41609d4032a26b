/*
 * Shows a payment page in a WebView, loaded from the "url" extra. As soon as data loads, the
 * result is set to canceled with "url" and "mode" echoed back. A back press, an early finish or a
 * blank url therefore all report cancel, and only payFinished replaces this with RESULT_OK. Links
 * stay inside the same WebView, and a progress bar tracks each load until it reaches 100.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanrono.passenger.R;

import java.io.Serializable;

/**
 * 网页收银台：打开服务器给出的支付地址。返回时默认未支付（RESULT_CANCELED），
 * 只有收银台确认完成（payFinished）才返回 RESULT_OK；付款与否仍由调用方向服务器查询
 */
public class WebPayingActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private Serializable mPayMode;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_web_paying);
        setTitle(getString(R.string.web_paying_title), null, null);
        setPageName("WebPayingActivity");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mWebView = getView(R.id.webpay);
        mProgressBar = getView(R.id.pay_webprog);
        // Scripts are enabled because payment pages usually depend on them to run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden; for any lower value it is shown again, so a new page
                // load brings it back.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initViewData() {
        mPayMode = getIntent().getSerializableExtra("mode");
        // This is set before the url check, so the early finish below still gives the caller a
        // canceled result that carries the extras.
        setResult(RESULT_CANCELED, getResultData());
        String url = getIntent().getStringExtra("url");
        // A null, empty or whitespace-only url shows a toast and closes the screen without loading
        // anything.
        if (url == null || url.trim().equals("")) {
            showToast("支付地址无效");
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    private Intent getResultData() {
        Intent data = new Intent();
        // This echoes the incoming url extra, which can be null when the url check failed.
        data.putExtra("url", getIntent().getStringExtra("url"));
        if (mPayMode != null) {
            data.putExtra("mode", mPayMode);
        }
        return data;
    }

    /**
     * 收银台报告付款完成：返回 RESULT_OK 并关闭
     */
    public void payFinished() {
        setResult(RESULT_OK, getResultData());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pending loads are stopped before the WebView is destroyed, and both happen before the
        // activity's own teardown.
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }
}
