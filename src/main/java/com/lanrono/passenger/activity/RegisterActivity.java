/*
 * Collects a phone number and password as the second registration step, checks them locally, asks
 * the server whether the number is available, then forwards the data to the code check screen.
 * initView wires the widgets: two text watchers keep the confirm button enabled only while both
 * fields have text, and the password watcher rolls back edits that isContainChinese rejects.
 * Tapping confirm runs sure, which fills the RegisterData taken from the launching intent and
 * calls existsbypwd, whose observer calls moveToIndex on a successful reply. An incoming event
 * with flag 3050 closes the screen.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.RegisterData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager.JSONObserver;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.view.LoginView;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginView {

    /**
     * Holds the activity itself so the anonymous listeners and the network observer, where this
     * names the inner object, can pass an activity context.
     */
    Context context;

    private TextView mAgreeLink;
    private TextView mAgreeLink1;
    EditText mRegisterPhone;
    EditText mRegisterPassword;
    private CheckBox isCanSeePw;
    Button mRegisterSure;
    /**
     * Registration data carried in under the intent key "register"; filled with phone and password
     * in sure and forwarded in moveToIndex.
     */
    private RegisterData registerData;


    @Override
    public void initContentView() {
        setContentView(2130903112);
        setTitle("设置帐号密码(2/3)", null, null);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle bundle) {
        context = this;
        mRegisterPhone = (EditText) findViewById(R.id.deliverAss_phoneTxt1);
        mRegisterPassword = (EditText) findViewById(R.id.register_password);
        mRegisterSure = (Button) findViewById(R.id.register_sure);
        isCanSeePw = (CheckBox) findViewById(R.id.login_cansee_pw);
        mAgreeLink = (TextView) findViewById(R.id.login_agree_link);
        mAgreeLink1 = (TextView) findViewById(R.id.login_agree_link1);
        mRegisterSure.setOnClickListener(this);
        isCanSeePw.setOnClickListener(this);
        mAgreeLink.setOnClickListener(this);
        mAgreeLink1.setOnClickListener(this);
        mRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when this field has non-blank text and the password
                // field is not empty; the password watcher mirrors the check, so a change in
                // either field re-evaluates it.
                if (!s.toString().trim().equals("") && !mRegisterPassword.getText().toString().equals("")) {
                    mRegisterSure.setBackgroundResource(2130837863);
                    mRegisterSure.setEnabled(true);
                } else {
                    mRegisterSure.setBackgroundResource(2131492910);
                    mRegisterSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRegisterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = mRegisterPassword.getEditableText().toString();
                // Reject whitespace and Chinese characters by restoring the previous text
                if (isContainChinese(str)) {
                    // The inserted characters are removed wherever the cursor was, so a rejected
                    // edit rolls back to the earlier text. For example, "abc" plus a typed "中"
                    // gives "abc中", which is restored to "abc". The setText call runs this
                    // watcher again on the restored text.
                    mRegisterPassword.setText(str.substring(0, start) + str.substring(start + count));
                    // Places the cursor after the restored text so typing continues at the end,
                    // measured on the trimmed text.
                    mRegisterPassword.setSelection(mRegisterPassword.getEditableText().toString().trim().length());
                }
                if (!s.toString().trim().equals("") && !mRegisterPhone.getText().toString().equals("")) {
                    mRegisterSure.setBackgroundResource(2130837863);
                    mRegisterSure.setEnabled(true);
                } else {
                    mRegisterSure.setBackgroundResource(2131492910);
                    mRegisterSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Returns true when the string has leading or trailing characters that trim removes (spaces,
     * tabs, control codes) or contains any character in the CJK ideograph range U+4E00 to U+9FA5.
     * Spaces in the middle are not caught: "a b" trims to the same length and passes. An empty
     * string returns false.
     */
    public boolean isContainChinese(String str) {
        if (str.trim().length() < str.length()) {
            return true;
        }
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find())
            return true;
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_sure:
                sure();
                break;
            case R.id.login_cansee_pw:
                // Checked shows the password as plain text; unchecked masks it again.
                if (isCanSeePw.isChecked()) {
                    mRegisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mRegisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                mRegisterPassword.setSelection(mRegisterPassword.getText().toString().length());
                break;
            case R.id.login_agree_link:
                // Both agreement links open UIHelper's web view, told apart only by the number
                // passed.
                UIHelper.startBaseWebView(context, 2);
                break;
            case R.id.login_agree_link1:
                UIHelper.startBaseWebView(context, 6);
                break;
        }
    }

    private void sure() {
        // Read from the launching intent on each tap; this object is what moveToIndex later
        // forwards.
        registerData = (RegisterData) getIntent().getSerializableExtra("register");
        String mphone = mRegisterPhone.getText().toString().trim();
        String pwd = mRegisterPassword.getText().toString();
        if (mphone.equals("") || pwd.equals("")) {
            showToast("请输入手机号和密码！");
            return;
        }
        // Only exactly 11 characters pass, so a 10-digit "1380013800" fails; the characters
        // themselves are not checked for digits here.
        if (mphone.length() < 11 || mphone.length() > 11) {
            showToast("您的手机号格式有误！");
            return;
        }
        // Counts the untrimmed password: "abcde" (5) is rejected, "abcdef" (6) passes.
        if (pwd.length() < 6) {
            showToast("密码至少为6个字符！");
            return;
        }
        // Set before the server check so the object is already complete when the success callback
        // forwards it.
        registerData.setUserPhone(mphone);
        registerData.setUserPassWord(pwd);
        existsbypwd(mphone, pwd);
    }

    @Override
    public String getPhone() {
        return mRegisterPhone.getText().toString();
    }

    @Override
    public String getCode() {
        // This screen has no code field, so the LoginView contract gets an empty string.
        return "";
    }

    @Override
    public String getPassword() {
        return mRegisterPassword.getText().toString();
    }

    @Override
    public void moveToIndex() {
        // Reached from the JSON success callback only when the reply reports success; passes
        // registerData on under the same "register" key this screen read it from.
        Intent intent = new Intent();
        intent.setClass(context, RegisterCheckCodeActivity.class);
        intent.putExtra("register",registerData);
        startActivity(intent);
    }


    /**
     * 验证手机是否被注册
     */
    private void existsbypwd(String mobile, String pwd) {
        JSONObserver netManager = new JSONObserver() {
            @Override
            public void start() {
                // Exceptions while showing the progress dialog are caught and printed rather than
                // thrown out of the callback.
                try {
                    showDialog(context, "验证是否注册");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(JSONObject info) {
                cancelDialog();
                // The reply is parsed into ReturnMode; on success the flow moves to the code check
                // screen, otherwise the server's message is shown and the user stays here.
                ReturnMode message = MyData.getPerson(info.toString(), ReturnMode.class);
                if (message.isSuccess()) {
                    moveToIndex();
                } else {
                    showToast(message.getMsg());
                }

            }

            @Override
            public void success(String info) {
                // A plain string reply only closes the dialog; the flow does not advance.
                cancelDialog();

            }

            @Override
            public void failure(String error) {
                cancelDialog();
                AppContext.Toast(context, error);
            }
        };
        ParamRequest request = new ParamRequest();
        // Only the mobile number goes into the request body; the password stays in registerData
        // and is not passed to this request.
        String enData = DriverConnect.getSms(mobile);
        request.okHttpPost(context, "existsbypwd", enData, netManager);

    }

    @Override
    public void onEventMainThread(EventData eventData) {
        super.onEventMainThread(eventData);
        // Flag 3050 finishes this screen; every event reaches the base class handler first.
        switch (eventData.flag) {
            case 3050:
                finish();
                break;
        }
    }
}
