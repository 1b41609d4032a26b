/*
 * A WebView page that loads either the "url" extra or one of the fixed pages numbered 1 to 6,
 * which it asks the presenter to open. Every link the page navigates to goes to
 * WebPresenterImpl.openInitUrl, and the WebLoadView methods here (load url, dial, download apk,
 * share, reload) are the actions available to it. Titles are reported to the presenter as pages
 * arrive, and back navigation asks it for the earlier title. The progress bar tracks loading and
 * hides when loading is done.
 */
package com.lanrono.passenger.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.ShareWeiXin;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.presenter.WebPresenterImpl;
import com.lanrono.passenger.server.DownManager;
import com.lanrono.passenger.view.WebLoadView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * 通用网页：extra url 为网页地址；没有 url 时 base_url（没有时 flag）1..6 选固定网页（WebLoadView.WebUrl）。
 * 网页中的电话、apk 下载、微信分享链接交给 WebPresenterImpl 分辨
 */
public class BaseWebViewActivity extends BaseActivity implements WebLoadView {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private WebPresenterImpl webPresenter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_base_web_view);
        setTitle("", null, null);
        setPageName("BaseWebViewActivity");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mWebView = getView(R.id.webview);
        mProgressBar = getView(R.id.base_web_progress);
        UIHelper.addWebViewSettings(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never follows a link by itself; a link reaches
                // the page only if the presenter calls setLoadUrl.
                webPresenter.openInitUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar is hidden at 100 and shown again for any lower value, so it reappears on
                // each new navigation.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null && !title.equals("")) {
                    // The title goes to the presenter first, so getBackTitle can restore it later.
                    // Null or empty titles leave both the presenter and the title bar unchanged.
                    webPresenter.addWebViewTitle(title);
                    setWebTitle(title);
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        webPresenter = new WebPresenterImpl(this);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        String url = getIntent().getStringExtra("url");
        // flag is read only when base_url is absent or 0. For example, base_url 0 and flag 4 give
        // page 4.
        int baseUrl = getIntent().getIntExtra("base_url", 0);
        if (baseUrl == 0) {
            baseUrl = getIntent().getIntExtra("flag", 0);
        }
        // A non-blank url, trimmed, takes priority over any page number. A number outside 1..6
        // with no url shows a toast and closes the screen.
        if (url != null && !url.trim().equals("")) {
            setLoadUrl(url.trim());
        } else if (baseUrl >= 1 && baseUrl <= 6) {
            webPresenter.openInitUrl(baseUrl);
        } else {
            showToast("网页地址无效");
            finish();
        }
    }

    @Override
    public void setLoadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void setWebTitle(String title) {
        setTitleMessage(title);
    }

    @Override
    public void startPhone(String url) {
        UIHelper.startPhone(this, url);
    }

    @Override
    public void showDownApk(final String url) {
        new MaterialDialog.Builder(this).theme(Theme.LIGHT).title("提醒")
                .content("确定下载安装包吗？")
                .positiveText("下载").negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                        showToast("开始下载,可在通知栏查看进度");
                        // Download progress and cancel callbacks do nothing here; only a failure
                        // is shown, as a toast.
                        new DownManager(getApplicationContext(), new DownManager.UpdateCallback() {
                            @Override
                            public void downloadProgressChanged(int progress, String currentSize, String allSize) {
                            }

                            @Override
                            public void downloadError() {
                                showToast("下载失败");
                            }

                            @Override
                            public void downCanceled() {
                            }
                        }, true).downloadPackage(url);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showShareWeiXin(String url) {
        ShareWeiXin.getShareWeixin(this).show();
    }

    @Override
    public void updateWebView() {
        mWebView.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 网页可以后退时先后退，并恢复上一页的标题
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mWebView.canGoBack()) {
            // The WebView goes back first, then the presenter supplies the title for that earlier
            // page.
            mWebView.goBack();
            webPresenter.getBackTitle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, so the page does
        // not keep running after the activity is gone.
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }
}
