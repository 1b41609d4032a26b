/*
 * Shows the phone number saved in preferences and a checkbox that mirrors whether the server's
 * account-security list holds a WeChat binding. The presenter loads that list in initViewData and
 * returns it through setAccountSecurityLists, which keeps the matching record in mWeiXinSecurity.
 * Tapping the checkbox either confirms and asks the presenter to unbind that record, or sends a
 * WeChat authorization request. The authorization reply arrives later as an event and is handed to
 * the presenter to bind. isWeiXinRequest is shared by bindWeiXin, its timeout runnable and
 * onEventMainThread, so only replies to a request made from this screen are acted on.
 */
package com.lanrono.passenger.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.entity.AccountSecurity;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.presenter.AccountSecurityPresenter;
import com.lanrono.passenger.presenter.AccountSecurityPresenterImpl;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.view.AccountSecurityView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 账号与安全：显示登录手机号，绑定/解绑微信
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener, AccountSecurityView {

    /**
     * 微信的绑定平台类型
     */
    private static final int PLATFORM_WEIXIN = 1;

    private TextView mUserPhone;
    private CheckBox mWeiXinCheck;
    /**
     * Created in initPresenter and used by initViewData, the dialog callback and the event
     * handler, all of which need it to be non-null.
     */
    private AccountSecurityPresenter accountSecurityPresenter;
    /**
     * 已绑定的微信，null 为未绑定
     */
    private AccountSecurity mWeiXinSecurity;
    /**
     * 本界面发出了微信授权请求
     */
    private boolean isWeiXinRequest = false;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_account_security);
        setTitle("账号与安全", null, null);
        setPageName("AccountSecurityActivity");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mUserPhone = getView(R.id.account_security_user_phone);
        mWeiXinCheck = getView(R.id.account_security_weixin_check);
        mWeiXinCheck.setOnClickListener(this);
        // Reads the "phone" preference and falls back to an empty string when it was never saved.
        mUserPhone.setText(PreferencesUtils.getStringPreference(getApplicationContext(), "phone", ""));
        // The loading state stays up until setAccountSecurityLists stops it, or until
        // getAccountSecurityListsFailure replaces it with the error state.
        loadingView();
    }

    @Override
    public void initPresenter() {
        accountSecurityPresenter = new AccountSecurityPresenterImpl(this);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        accountSecurityPresenter.getAccountSecurityLists();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_security_weixin_check:
                // 勾选状态只跟随服务器上的绑定结果
                mWeiXinCheck.setChecked(mWeiXinSecurity != null);
                if (mWeiXinSecurity != null) {
                    new MaterialDialog.Builder(this).theme(Theme.LIGHT).title("提醒")
                            .content("解除绑定后将不能使用微信登录,确定解绑吗？")
                            .positiveText("解绑").negativeText("取消")
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    dialog.dismiss();
                                    // mWeiXinSecurity is read when the button is pressed, and the
                                    // outcome comes back through closeWeiXinSuccess or
                                    // closeWeiXinFailure.
                                    accountSecurityPresenter.closeWeiXin(mWeiXinSecurity);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    bindWeiXin();
                }
                break;
        }
    }

    private void bindWeiXin() {
        // When WeChat is not installed, the flag is never raised, so no authorization event will
        // be accepted.
        if (!UIHelper.isInstallByread("com.tencent.mm")) {
            showToast(getString(R.string.weixinuninstall));
            return;
        }
        // This is the only place the flag is set to true, and it must be set before sendReq so
        // that the reply event is recognised.
        isWeiXinRequest = true;
        showDialog(getString(R.string.qing_qiu_ere));
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "lanrono_passenger_binding";
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
        // 5秒内没有授权结果则关闭等待框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout only closes the wait dialog and leaves isWeiXinRequest true, so an
                // authorization reply that arrives after 5 seconds is still processed.
                if (isWeiXinRequest && !isFinishing()) {
                    cancelDialog();
                }
            }
        }, 5000);
    }

    @Override
    public void onEventMainThread(EventData event) {
        super.onEventMainThread(event);
        // 4001：微信授权结果
        if (event.flag == 4001 && isWeiXinRequest) {
            // The flag is cleared before anything else, so a repeated reply event for the same
            // request is ignored.
            isWeiXinRequest = false;
            cancelDialog();
            // errCode 0 is the WeChat SDK's success code. Any other code, or data that is not a
            // SendAuth.Resp, only closes the dialog and shows no message.
            if (event.data instanceof SendAuth.Resp && ((SendAuth.Resp) event.data).errCode == 0) {
                accountSecurityPresenter.openWeiXin((SendAuth.Resp) event.data);
            }
        }
    }

    @Override
    public void setAccountSecurityLists(List<AccountSecurity> lists) {
        // Resets before scanning, so a null list or a list without platform type 1 shows as
        // unbound. If several entries match, the last one is kept.
        mWeiXinSecurity = null;
        if (lists != null) {
            for (AccountSecurity security : lists) {
                if (security.getPlatformType() == PLATFORM_WEIXIN) {
                    mWeiXinSecurity = security;
                }
            }
        }
        mWeiXinCheck.setChecked(mWeiXinSecurity != null);
        stopLoadingView();
    }

    @Override
    public void getAccountSecurityListsFailure() {
        setErrLoading();
    }

    @Override
    public void closeWeiXinSuccess() {
        mWeiXinSecurity = null;
        mWeiXinCheck.setChecked(false);
    }

    @Override
    public void closeWeiXinFailure() {
        // Puts the checkbox back to the state it had before the tap.
        mWeiXinCheck.setChecked(mWeiXinSecurity != null);
    }

    @Override
    public void openWeiXinSuccess() {
        // Until the reload reaches setAccountSecurityLists, mWeiXinSecurity is still null, so
        // onClick treats a tap in that gap as a new bind.
        mWeiXinCheck.setChecked(true);
        // 重新读取绑定记录，解绑时要用
        accountSecurityPresenter.getAccountSecurityLists();
    }

    @Override
    public void openWeiXinFailure() {
        mWeiXinCheck.setChecked(mWeiXinSecurity != null);
    }
}
