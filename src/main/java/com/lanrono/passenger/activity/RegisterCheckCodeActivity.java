/*
 * Sends an SMS code to the phone held in the RegisterData extra, lets the user type the code, and
 * submits registration through LoginPresenter. GetSmsPresenter is asked for a code when the screen
 * opens and on each tap of the get-code button. It reports a sent code through smsView, which
 * starts a 60-second countdown run on mHandler. LoginPresenter reads phone, password and code back
 * through the LoginView getters. moveToIndex, the success path, replaces the shared socket in
 * AppContext, opens the main page and posts an EventData.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.MySocket;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.RegisterData;
import com.lanrono.passenger.presenter.GetSmsPresenter;
import com.lanrono.passenger.presenter.LoginPresenter;
import com.lanrono.passenger.view.LoginView;

import de.greenrobot.event.EventBus;

/**
 * 注册第三步：给手机号发送短信验证码，填写验证码后提交注册（reg_v4），成功后直接登录进入主页
 */
public class RegisterCheckCodeActivity extends BaseActivity implements View.OnClickListener,
        LoginView, GetSmsPresenter.SmsView {

    private TextView mPhoneTitle;
    private EditText mCode;
    private Button mGetCode;
    private Button mSubmit;

    /**
     * Filled from the "register" Serializable extra and may be null; the getters and initViewData
     * both guard against that.
     */
    private RegisterData registerData;
    private GetSmsPresenter getSmsPresenter;
    private LoginPresenter loginPresenter;

    /**
     * Main-thread handler that drives countDown by re-posting it once a second.
     */
    private Handler mHandler = new Handler();
    /**
     * 重新获取验证码的倒计时（秒）
     */
    private int second = 0;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_register_check_code);
        setTitle("填写验证码(3/3)", null, null);
        setPageName("RegisterCheckCodeActivity");
        registerData = (RegisterData) getIntent().getSerializableExtra("register");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mPhoneTitle = getView(R.id.register_certification_title);
        mCode = getView(R.id.code);
        mGetCode = getView(R.id.getCode);
        mSubmit = getView(R.id.register_certification_email_next_ok);
        mGetCode.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        findViewById(R.id.re_code).setOnClickListener(this);
        mPhoneTitle.setText("验证码将发送到手机 " + getPhone());
    }

    @Override
    public void initPresenter() {
        getSmsPresenter = new GetSmsPresenter(this, this, mCode);
        loginPresenter = new LoginPresenter(this, this);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // Without the data there is no phone to text, so the screen closes before any SMS request
        // is made.
        if (registerData == null) {
            showToast("注册资料丢失,请重新注册");
            finish();
            return;
        }
        // 进入界面即发送验证码
        getSmsPresenter.getSms(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                getSmsPresenter.getSms(this);
                break;
            case R.id.re_code:
                Intent help = new Intent(this, CodeHelpActivity.class);
                help.putExtra("phone", getPhone());
                startActivity(help);
                break;
            case R.id.register_certification_email_next_ok:
                String code = getCode();
                // getCode trims the input, so whitespace-only input counts as empty and no request
                // is made.
                if (code.equals("")) {
                    showToast("请输入验证码");
                    return;
                }
                // The code is written into the same RegisterData before it is handed to the
                // presenter, so the register request carries phone, password and code together.
                registerData.setCode(code);
                showDialog("正在注册");
                loginPresenter.setRegisterData(registerData);
                loginPresenter.register();
                break;
        }
    }

    /**
     * 验证码已发出：按钮倒计时60秒
     */
    @Override
    public void smsView() {
        // Trace: second = 60 makes the first run show (60)秒 and drop to 59. After 60 one-second
        // runs it reaches 0, and the next run re-enables the button about 60 s later.
        second = 60;
        mGetCode.setEnabled(false);
        mCode.requestFocus();
        mHandler.post(countDown);
    }

    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (second > 0) {
                mGetCode.setText("(" + second + ")秒");
                second--;
                mHandler.postDelayed(this, 1000);
            } else {
                mGetCode.setEnabled(true);
                mGetCode.setText("重新获取");
            }
        }
    };

    @Override
    public String getPhone() {
        // Falls back to "" when either the data or its phone is missing, so the title and the
        // help-screen extra never receive null.
        return registerData == null || registerData.getUserPhone() == null ? "" : registerData.getUserPhone();
    }

    @Override
    public String getPassword() {
        return registerData == null || registerData.getUserPassWord() == null ? "" : registerData.getUserPassWord();
    }

    @Override
    public String getCode() {
        return mCode.getText().toString().trim();
    }

    /**
     * 注册成功即已登录：重建长连接，进入主页，关闭其它界面
     */
    @Override
    public void moveToIndex() {
        cancelDialog();
        // Any existing socket is closed before a new MySocket is stored, so only the new
        // connection stays in AppContext.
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
    protected void onDestroy() {
        // Removes a pending countdown post so the runnable cannot touch the button after the
        // screen is gone.
        mHandler.removeCallbacks(countDown);
        super.onDestroy();
    }
}
