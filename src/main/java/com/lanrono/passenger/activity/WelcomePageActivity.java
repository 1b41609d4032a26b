/*
 * Landing screen for signed-out users: a ViewPager of generated text pages plus buttons for phone
 * login, phone sign-up and WeChat login. A WeChat tap sends an auth request, shows a waiting
 * dialog and arms a 5-second timeout. The reply comes back as EventBus event 4001 and is handled
 * only if this screen sent the request. On success the presenter takes over and calls back
 * weiXinMoveIndex for a known account or weiXinRegister for a new one. An intent carrying
 * exit=1000, at creation or on re-delivery, forwards to the login screen.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.ViewPageAdapter;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.WeiXinData;
import com.lanrono.passenger.presenter.LoginPagePresenter;
import com.lanrono.passenger.presenter.LoginPagePresenterImpl;
import com.lanrono.passenger.view.LoginPageView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 未登录时的欢迎页：引导图，手机号登录、手机号注册、微信登录
 */
public class WelcomePageActivity extends BaseActivity implements View.OnClickListener, LoginPageView {

    private ViewPager mViewPager;
    private LoginPagePresenter loginPagePresenter;
    /**
     * 微信授权是否已有回应，5秒内没有回应则关闭等待框
     */
    private boolean isWeiXinLoading = false;
    /**
     * 本界面发出了微信授权请求（登录界面也会收到授权结果，只处理自己发出的）
     */
    private boolean isWeiXinRequest = false;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_welcome_page);
        setPageName("WelcomePageActivity");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mViewPager = getView(R.id.viewpage_main);
        findViewById(R.id.welcome_phone_login).setOnClickListener(this);
        findViewById(R.id.welcome_phone_register).setOnClickListener(this);
        findViewById(R.id.frist_weixin_login).setOnClickListener(this);

        // 引导页：每页一句介绍
        String[] texts = getResources().getStringArray(R.array.welcome_page_texts);
        // Background colors cycle by page index: with four texts, the fourth page (i = 3) reuses
        // colors[0].
        int[] colors = {0xFF1E88E5, 0xFF00897B, 0xFFF57C00};
        List<View> pages = new ArrayList<View>();
        // There is one page per string in the resource array, so an empty array gives an empty
        // pager.
        for (int i = 0; i < texts.length; i++) {
            TextView page = new TextView(this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(22);
            page.setTextColor(0xFFFFFFFF);
            page.setText(texts[i]);
            page.setBackgroundColor(colors[i % colors.length]);
            pages.add(page);
        }
        mViewPager.setAdapter(new ViewPageAdapter(pages));
        // 这是未登录的界面，事件2002（关闭已登录界面）不关闭它
        setIsLogin(true);
        // This covers the launch intent; onNewIntent covers intents delivered to an instance that
        // already exists.
        checkExit(getIntent());
    }

    @Override
    public void initPresenter() {
        loginPagePresenter = new LoginPagePresenterImpl(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is called so that later getIntent calls see the new extras rather than the
        // launch ones.
        setIntent(intent);
        checkExit(intent);
    }

    /**
     * 帐号在别处登录或密钥失效（exit=1000）：转到登录界面提示重新登录
     */
    private void checkExit(Intent intent) {
        if (intent.getIntExtra("exit", 0) == 1000) {
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("exit", 1000);
            startActivity(login);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_phone_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.welcome_phone_register:
                startActivity(new Intent(this, RegisterUserInfoActivity.class));
                break;
            case R.id.frist_weixin_login:
                if (UIHelper.isInstallByread("com.tencent.mm")) {
                    // Both flags are reset on every tap. The request flag lets the 4001 handler
                    // accept the reply, and the cleared loading flag re-arms the timeout below.
                    isWeiXinLoading = false;
                    isWeiXinRequest = true;
                    showDialog(getString(R.string.qing_qiu_ere));
                    weiXinLogin();
                    // After 5 seconds the dialog is closed only if no reply has set
                    // isWeiXinLoading, and not while the activity is finishing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isWeiXinLoading && !isFinishing()) {
                                cancelDialog();
                            }
                        }
                    }, 5000);
                } else {
                    showToast(getString(R.string.weixinuninstall));
                }
                break;
        }
    }

    private void weiXinLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "lanrono_passenger_login";
        // The same app id string is used both to create the API object and to register it before
        // sending.
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }

    @Override
    public void onEventMainThread(EventData event) {
        super.onEventMainThread(event);
        // 4001：微信授权结果
        if (event.flag == 4001 && isWeiXinRequest) {
            // Clearing the request flag first means a duplicate 4001 event is ignored. Setting the
            // loading flag stops the pending timeout from closing the next dialog.
            isWeiXinRequest = false;
            isWeiXinLoading = true;
            cancelDialog();
            // Only errCode 0 continues to the presenter; any other code, or a payload of another
            // type, just leaves the dialog closed.
            if (event.data instanceof SendAuth.Resp && ((SendAuth.Resp) event.data).errCode == 0) {
                weiXinAuthorizationSuccess((SendAuth.Resp) event.data);
            }
        }
    }

    @Override
    public void weiXinAuthorizationSuccess(SendAuth.Resp resp) {
        showDialog(getString(R.string.login_isloading));
        // The presenter reports back through weiXinMoveIndex or weiXinRegister, and each of them
        // closes this dialog.
        loginPagePresenter.getWeiXinUserInfo(resp);
    }

    @Override
    public void weiXinMoveIndex() {
        cancelDialog();
        startActivity(new Intent(getApplicationContext(), MainPageActivity.class));
        // This screen was marked with setIsLogin(true), so the 2002 event posted here does not
        // close it; it finishes itself on the next line instead.
        EventBus.getDefault().post(new EventData(2002));
        finish();
    }

    @Override
    public void weiXinRegister(WeiXinData weiXinData) {
        // 微信号未注册：带着微信资料进入注册第一步
        cancelDialog();
        Intent intent = new Intent(this, RegisterUserInfoActivity.class);
        // The WeChat profile travels as the "weixin" extra. This screen stays open underneath, so
        // backing out of registration returns here.
        intent.putExtra("weixin", weiXinData);
        startActivity(intent);
    }
}
