/*
 * Runs the phone-and-password login screen and a WeChat login alternative. Input is checked
 * locally first. Then LoginPresenter, built with this activity as both of its views, performs the
 * login or fetches WeChat user info, and reads the credentials through getPhone and getPassword.
 * The overridden view methods here open the main page or registration. A WeChat authorization
 * request is sent through the WeChat SDK, and its answer arrives as an EventBus event with flag
 * 4001. An "exit" extra of 1000, at creation or on a new intent, clears the stored "mUserKey"
 * preference and shows a re-login notice.
 */
package com.lanrono.passenger.activity;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.WeiXinData;
import com.lanrono.passenger.presenter.LoginPresenter;
import com.lanrono.passenger.ui.view.CleanableEditText;
import com.lanrono.passenger.util.PreferencesUtils;
import com.lanrono.passenger.view.LoginPageView;
import com.lanrono.passenger.view.LoginView;
import com.tencent.mm.sdk.modelmsg.SendAuth.Req;
import com.tencent.mm.sdk.modelmsg.SendAuth.Resp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, LoginPageView, LoginView {

    CleanableEditText mUserPassWord;
    Builder builder;
    android.app.AlertDialog exitDialog;
    private CleanableEditText mUserPhone; // 电话
    private Button mLoginBtn; // 登陆按钮
    Context context;
    /**
     * Holds the "exit" extra. A value of 1000 triggers showExitDialog, and onNewIntent reads it
     * again.
     */
    private int type = 0;
    private LoginPresenter loginPresenter;
    /**
     * Passed to ForgetPasswordActivity as the "type" extra. FORGET comes from the login_forget_pwd
     * link and CODELOGIN from the forget_password view.
     */
    private final static int FORGET = 0x1;
    private final static int CODELOGIN = 0x2;

    /**
     * Set once the WeChat result event arrives. The 5-second timer started in onClick closes the
     * loading dialog only while this is still false.
     */
    boolean isWeiXinLoading = false;

    @Override
    public void initContentView() {

        setContentView(R.layout.activity_login);
        // Application context used for the presenter, the preferences and the
        // ForgetPasswordActivity intent. It is nulled in onDestroy.
        context = this.getApplicationContext();
        setTitle(getString(R.string.login), null, null);
        type = getIntent().getIntExtra("exit", 0);
    }

    @Override
    public void initPresenter() {
        loginPresenter = new LoginPresenter(context, this, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        findViewById(R.id.login_registered_btn).setOnClickListener(
                LoginActivity.this);

        findViewById(R.id.login_wei_xin_bt).setOnClickListener(
                LoginActivity.this);

		/* 登陆的用户名和密码 */
        mUserPhone = (CleanableEditText) findViewById(R.id.user_phone);
        mUserPassWord = (CleanableEditText) findViewById(R.id.user_pwd);
		/* 登录的按钮 */
        mLoginBtn = ((Button) findViewById(R.id.login_btn));
        mLoginBtn.setOnClickListener(LoginActivity.this);

		/* 忘记密码 */
        ((TextView) findViewById(R.id.login_forget_pwd))
                .setOnClickListener(LoginActivity.this);
        findViewById(R.id.forget_password).setOnClickListener(LoginActivity.this);

        // 还原号码
        String phone = PreferencesUtils.getStringPreference(
                getApplicationContext(), "phone", "");

        // Prefills the last phone number stored under "phone" and puts the cursor at its end.
        if (!phone.equals("")) {
            // 重新显示
            mUserPhone.setText(phone);
            mUserPhone.setSelection(phone.length());
        }

        mUserPassWord
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                        String editable = mUserPassWord
                                .getEditableText().toString();
                        // A rejected edit has its inserted characters removed wherever the
                        // cursor was, e.g. "abc中" returns to "abc".
                        if (isContainChinese(editable)) {
                            // Keeps the text before start and after start+count. Calling setText
                            // here fires onTextChanged again with the shortened text.
                            mUserPassWord.setText(editable.substring(0, start)
                                    + editable.substring(start + count));
                            // The cursor moves to the end of the trimmed text, not back to where
                            // the rejected edit happened.
                            mUserPassWord.setSelection(mUserPassWord
                                    .getEditableText().toString().trim()
                                    .length());
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence text, int start,
                            int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

        mUserPassWord.setOnEditorActionListener(this);
        // Sets the login flag to true. onPause clears it and onResume sets it again.
        setIsLogin(true);
        if (type == 1000) {
            showExitDialog();
        }

    }

    /**
     * Returns true for any character in U+4E00 to U+9FA5, and also for whitespace at either end,
     * which trim removes. For example, " abc" trims to length 3 against 4, so it is rejected even
     * with no Chinese. An empty string passes both tests and returns false.
     */
    public boolean isContainChinese(String str) {

        if (str.trim().length() >= str.length()) {
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher m = p.matcher(str);
            if (m.find()) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens ForgetPasswordActivity with the chosen mode in the "type" extra.
     */
    private void forget(int type) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetPasswordActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void moveToIndex() {
        // Closes any open AppContext.mSocket and replaces it with a new MySocket before opening
        // the main page. It then posts EventData flag 2000 and finishes, so Back does not return
        // here.
        cancelDialog();
        if (AppContext.mSocket != null) {
            AppContext.mSocket.close();
        }
        AppContext.mSocket = new MySocket();

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MainPageActivity.class);
        startActivity(intent);
        EventBus.getDefault().post(new EventData(2000));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {// 忘记密码
            case R.id.login_forget_pwd:
                forget(FORGET);
                break;
            case R.id.forget_password:
                forget(CODELOGIN);
                break;
            case R.id.login_btn:// 登陆点击事件
                login();
                break;
            case R.id.login_registered_btn:// 注册点击事件
                Intent intent1 = new Intent();
                intent1.setClass(getApplicationContext(),
                        RegisterUserInfoActivity.class);
                startActivity(intent1);
                break;
            case R.id.login_wei_xin_bt:
                // Proceeds only when UIHelper reports the package com.tencent.mm as installed.
                // Otherwise a toast is shown.
                if (UIHelper.isInstallByread("com.tencent.mm")) {
                    // Reset before each attempt so the delayed check below tests this attempt's
                    // answer.
                    isWeiXinLoading = false;
                    showDialog(getString(R.string.qing_qiu_ere));
                    weiXinLogin();
                    // If no WeChat result event has arrived after 5000 ms, the request dialog is
                    // closed so the screen isn't blocked. A later event is still handled by
                    // onEventMainThread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!isWeiXinLoading) {
                                    if (mLoadingDialog != null) {
                                        if (mLoadingDialog.isShowing())
                                            cancelDialog();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 5000);

                } else {
                    showToast(getString(R.string.weixinuninstall));
                }

                break;

            default:
                break;
        }

    }

    private void showExitDialog() {
        try {
            // Posts EventData flag 2002 and clears "mUserKey" before showing a tips dialog asking
            // the user to log in again. The positive button clears the key once more and
            // dismisses. Exceptions while building the dialog are printed and ignored.
            EventBus.getDefault().post(new EventData(2002));
            PreferencesUtils.setStringPreferences(context,
                    "mUserKey", "");
            builder = new Builder(this);
            builder.setMessage(getString(R.string.login_again));
            builder.setTitle(getString(R.string.tips));
            builder.setPositiveButton(getString(R.string.sure),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PreferencesUtils.setStringPreferences(context,
                                    "mUserKey", "");
                            dialog.dismiss();
                        }
                    });
            exitDialog = builder.create();
            exitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户登陆
     */
    private void login() {
        // Checks run in order, and the first failure shows its toast and stops: both fields
        // non-empty, phone exactly 11 characters, then password 6 to 16 characters inclusive. For
        // example, a 5-character password passes the 16 limit and fails at 6. These checks use the
        // untrimmed text, while getPhone and getPassword give the presenter trimmed text.
        String phone = mUserPhone.getText().toString();
        String password = mUserPassWord.getText().toString();
        /**
         * 用户名和密码验证
         */
        if (phone.equals("") || password.equals("")) {
            showToast(getString(R.string.nameorpass_no_empty));
        } else {
            // 验证手机号码
            if (phone.length() < 11 || phone.length() > 11) {
                showToast(getString(R.string.phone_rule));
            }
            // 验证密码长度
            else if (password.length() > 16) {
                showToast(getString(R.string.pass_rule));
            }
            // 验证密码长度
            else if (password.length() < 6) {
                showToast(getString(R.string.phone_drule));
            } else {
                try {
                    // Hides the soft keyboard before the loading dialog appears. Any failure here
                    // is ignored.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 得到InputMethodManager的实例
                    imm.hideSoftInputFromWindow(mUserPhone.getWindowToken(),
                            0);
                } catch (Exception e) {
                }
                showDialog(getString(R.string.login_isloading));
                loginPresenter.login(true);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Any touch that no child view consumed hides the keyboard. Returning true marks the
            // event as consumed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 得到InputMethodManager的实例
            imm.hideSoftInputFromWindow(mUserPhone.getWindowToken(), 0);
        } catch (Exception e) {

        }

        return true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the exit dialog if it is still showing, so its window isn't left attached to a
        // destroyed activity.
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.cancel();
            }
        }
        mUserPhone = null;
        mUserPassWord = null;
        context = null;
        mLoginBtn = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, so the "exit" extra below comes from
        // it rather than from the creating intent.
        setIntent(intent);
        type = getIntent().getIntExtra("exit", 0);
        if (type == 1000) {
            showExitDialog();
        }
    }

    /*
     * 当软件盘点击回车的事件处理
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the password keyboard runs the same validation as the login button. Returning
        // false leaves the IME's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            login();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        setIsLogin(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setIsLogin(true);
    }

    @Override
    public String getPassword() {
        return mUserPassWord.getText().toString().trim();
    }

    @Override
    public String getCode() {
        // No verification code is used on this screen, so the presenter receives an empty string.
        return "";
    }

    @Override
    public String getPhone() {
        return mUserPhone.getText().toString().trim();
    }

    @Override
    public void onEventMainThread(EventData event) {
        super.onEventMainThread(event);
        // Any flag 4001 event marks the attempt as answered and drops the request dialog. Only a
        // Resp with errCode 0 goes on to the user-info lookup. Any other result leaves the screen
        // with no dialog.
        if (event.flag == 4001) {
            isWeiXinLoading = true;
            cancelDialog();
            if (event.data instanceof Resp) {
                if (((Resp) event.data).errCode == 0) {
                    showDialog(getString(R.string.login_isloading));
                    weiXinAuthorizationSuccess((Resp) event.data);
                }
            }

        }
    }

    @Override
    public void weiXinMoveIndex() {
        // Unlike moveToIndex, this does not replace AppContext.mSocket, and it posts flag 2002
        // instead of 2000.
        cancelDialog();
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MainPageActivity.class);
        startActivity(intent);
        EventBus.getDefault().post(new EventData(2002));
        finish();
    }

    @Override
    public void weiXinAuthorizationSuccess(Resp resp) { // 2.获取微信登陆人信息
        // onEventMainThread has already shown this same dialog just before calling here. The
        // presenter then fetches the WeChat user for this response.
        showDialog(getString(R.string.login_isloading));
        loginPresenter.getWeiXinUserInfo(resp);
    }

    @Override
    public void weiXinRegister(WeiXinData weixinData) {
        // 微信号未注册：带着微信资料进入注册第一步
        cancelDialog();
        // The login screen is not finished, so Back from registration returns here.
        Intent intent = new Intent(this, RegisterUserInfoActivity.class);
        intent.putExtra("weixin", weixinData);
        startActivity(intent);
    }

    private void weiXinLogin() {

        // Builds an authorization request with scope snsapi_userinfo and a fixed state, then
        // registers the app id on a new IWXAPI and sends the request. The answer is not returned
        // here; it is handled in onEventMainThread.
        String state = "lanrono_passenger_login";

        Req req = new Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(),
                "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);

    }
}
