/*
 * Lets the passenger finish enterprise authentication by entering a code sent to the enterprise
 * email. initContentView reads a PassengerEnterpriseInfo from the "mode" extra.
 * BaseActivity.onCreate runs it before initView, so initView can fill in the prompt, or send the
 * user back to EnterpriseAuthenticActivity when the email has no "@". The resend link asks the
 * server to mail the code again. The submit button sends the normalised code with this activity as
 * listener, and success() broadcasts an event, may open the fixed screen and returns RESULT_OK.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.PassengerEnterpriseInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.lanrono.passenger.ui.view.CleanableEditText;

import de.greenrobot.event.EventBus;

/**
 * 通过邮箱验证码完成企业认证
 */
public class AuthenticationEmailActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {


    private CleanableEditText mCertificationCard;
    private Button mCertificationNext;
    PassengerEnterpriseInfo passengerEnterpriseInfo;
    protected TextView workMatchingEmailInfo;
    /**
     * Format template with one %s; initView overwrites this field with the formatted text, so it
     * can be formatted only once per instance.
     */
    private String formatEmailInfo = "%s的邮箱中,注意查收";

    @Override
    public void failure(String str) {
        // Reached when the code submission started in onClick fails; the server's message is shown
        // as-is.
        showToast(str);
    }

    @Override
    public void initContentView() {
        setContentView(2130903110);
        // A non-empty right text makes BaseActivity show title_bar_Right with this activity as its
        // listener, so the tap lands in onClick below.
        setTitle("等待审核", "重新提交", this);
        // Must run here rather than in initView, because initView reads this field; it stays null
        // when the caller passed no "mode" extra.
        passengerEnterpriseInfo = (PassengerEnterpriseInfo) getIntent().getSerializableExtra("mode");
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        workMatchingEmailInfo = getView(R.id.work_matching_email_info);
        mCertificationCard = getView(R.id.certification_card);
        mCertificationCard.addTextChangedListener(textWatcher);
        mCertificationNext = getView(R.id.certification_next);
        mCertificationNext.setOnClickListener(this);
        findViewById(R.id.work_matching_relent_email).setOnClickListener(this);
        if (passengerEnterpriseInfo != null) {
            if (passengerEnterpriseInfo.getEnterpriseEmail().contains("@")) {
                formatEmailInfo = String.format(formatEmailInfo, passengerEnterpriseInfo.getEnterpriseEmail());
                workMatchingEmailInfo.setText(formatEmailInfo);
            } else {
                showToast("邮箱格式不对,请重新提交");
                Intent intent = new Intent(this, EnterpriseAuthenticActivity.class);
                if (passengerEnterpriseInfo != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("mode", passengerEnterpriseInfo);
                    intent.putExtras(b);
                }
                // The "type" extra is passed on unchanged, defaulting to 0.
                intent.putExtra("type", getIntent().getIntExtra("type", 0));
                startActivityForResult(intent, 101);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child screen reports success, this screen closes too.
        if (resultCode == RESULT_OK) {
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.work_matching_relent_email:
                //重新获取验证码
                if (passengerEnterpriseInfo != null) {
                    showDialog("正在重新获取");
                    // The resend uses its own listener, so its reply only closes the "正在重新获取"
                    // dialog and shows the message; it never reaches this activity's success(),
                    // which would finish the screen.
                    new ParamRequest().getNetWorkAction("restPostEmail", NewMyData.restPostEmail(passengerEnterpriseInfo.getEnterpriseEmail()), new NetWorkListener() {
                        @Override
                        public void failure(String str) {
                            cancelDialog();
                            showToast(str);
                        }

                        @Override
                        public void success(ReturnMode obj) {
                            cancelDialog();
                            showToast(obj.getMsg());
                        }
                    });
                }
                break;
            case R.id.title_bar_Right:
                // Right title button: reopen the form with the current info and type, then close
                // this screen.
                Intent intent = new Intent(this, EnterpriseAuthenticActivity.class);
                if (passengerEnterpriseInfo != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("mode", passengerEnterpriseInfo);
                    intent.putExtras(b);
                }
                intent.putExtra("type", getIntent().getIntExtra("type", 0));
                startActivity(intent);
                finish();
                break;
            case R.id.certification_next:
                //提交验证码
                String emailCode = mCertificationCard.getText().toString().trim().toUpperCase();
                // checkEditInfo only changes focusability and background, so the button can still
                // be clicked; an empty code is therefore rejected here as well.
                if (emailCode.equals("")) {
                    showToast("请输入验证码");
                } else {
                    // Passing this as listener routes the reply to failure() or success() of this
                    // activity.
                    new ParamRequest().getNetWorkAction("passengerenterpriseemailyanzheng", NewMyData.EmailCode(emailCode), this);
                }
                break;
        }
    }

    /**
     * Only afterTextChanged does work, re-styling the submit button after every edit.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkEditInfo();
        }
    };

    /**
     * Swaps the submit button between two background resources and focusable states, depending on
     * whether the normalised code is empty.
     */
    final void checkEditInfo() {
        String emailCode = mCertificationCard.getText().toString().trim().toUpperCase();
        if (emailCode.equals("")) {
            mCertificationNext.setFocusable(false);
            mCertificationNext.setBackgroundResource(2131492910);

        } else {
            mCertificationNext.setFocusable(true);
            mCertificationNext.setBackgroundResource(2130837863);
        }
    }

    @Override
    public void success(ReturnMode obj) {
        showToast(obj.getMsg());
        // Posts flag 2021 on the default EventBus, where every BaseActivity is registered;
        // BaseActivity's own handler has no branch for 2021.
        EventBus.getDefault().post(new EventData(2021));
        // Only type 0, which is also the default when no extra is given, opens the fixed activity
        // with the reply. RESULT_OK then lets a caller that used startActivityForResult close too.
        if (getIntent().getIntExtra("type", 0) == 0) {
            UIHelper.startFixedActivity(this, obj);
        }
        setResult(RESULT_OK);
        finish();
    }


}
