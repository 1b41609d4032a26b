/*
 * Shows where the passenger's enterprise verification stands and sends them to the next step. On
 * every resume it asks the server for the current record. success() parses that record into
 * passengerEnterpriseInfo and picks the layout: an empty enterprise name means nothing has been
 * submitted yet, and otherwise the numeric state chooses among the email step, waiting, approved
 * and rejected. The stored record is reused by the button, which hands it to the submission form
 * so the form can be prefilled. Approval ends the screen with RESULT_OK, so whoever started it for
 * a result learns the passenger is verified.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.PassengerEnterpriseInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;

public class EnterpriseAuthenticationState extends BaseActivity implements View.OnClickListener, NetWorkListener {

    private Button mAuthenticationStateCommint;
    private TextView mAuthenticationStateTitle;
    private TextView mAuthenticationStateMeesage;
    private ImageView mAuthenticationStateImg;
    /**
     * Request code for the email verification screen
     */
    public static final int START_EMAIL_CODE = 0x03e9;
    /**
     * Last record parsed in success(); it is null until the first response arrives, so an early
     * tap opens the form with no "mode" extra.
     */
    private PassengerEnterpriseInfo passengerEnterpriseInfo;

    /**
     * Passes this activity as the listener, so the reply lands in success() or failure() below;
     * the account parameters come from the user key and user id held in AppContext.
     */
    private void getAuthenticationState() {
        ParamRequest paramRequest = new ParamRequest();
        String paramer = DriverConnect.getaccount(AppContext.getUserKey(), AppContext.getUserid());
        paramRequest.getNetWorkAction("getpassengerenterpriseauditing", paramer, this);
    }

    @Override
    public void failure(String message) {
        showToast(message);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_enterprise_authentication_state);
        setTitle("等待审核", null, null);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mAuthenticationStateTitle = (TextView) getView(R.id.tv_authentication_state_title);
        mAuthenticationStateImg = (ImageView) getView(R.id.img_authentication_state_img);
        mAuthenticationStateMeesage = (TextView) getView(R.id.tv_authentication_state_meesage);
        mAuthenticationStateCommint = (Button) getView(R.id.btn_authentication_state_commint);
        mAuthenticationStateCommint.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A screen started for a result that comes back with anything but RESULT_OK closes this
        // one too. An OK result keeps it open, and the following onResume re-queries the status.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_authentication_state_commint:
                intent = new Intent(EnterpriseAuthenticationState.this, EnterpriseAuthenticActivity.class);
                if (passengerEnterpriseInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mode", passengerEnterpriseInfo);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying on each resume rather than once in initView lets the screen reflect changes
        // made in the form or email screens the user returns from.
        getAuthenticationState();
    }

    @Override
    public void success(ReturnMode mode) {
        // The reply is asynchronous and may arrive after the activity has started finishing;
        // touching its views then is skipped.
        if (!isFinishing()) {
            passengerEnterpriseInfo = MyData.getPerson(mode.getData().toString(), PassengerEnterpriseInfo.class);
            // A null or empty enterprise name counts as "never submitted", whatever the state
            // field holds, and switches the screen to the submit prompt.
            if (passengerEnterpriseInfo.getEnterpriseName() == null || passengerEnterpriseInfo.getEnterpriseName().equals("")) {
                mAuthenticationStateImg.setBackgroundResource(R.drawable.authenti_img);
                mAuthenticationStateTitle.setText("为加强平台用户监管和让您享受更好拼车服务需您完成相关信息认证");
                mAuthenticationStateMeesage.setVisibility(View.GONE);
                findViewById(R.id.img_authentication_state_icon).setVisibility(View.GONE);
                mAuthenticationStateCommint.setText("提交认证信息");
                mAuthenticationStateCommint.setBackgroundResource(R.drawable.btn_top_style);
                mAuthenticationStateCommint.setTextColor(getResources().getColor(R.color.main_color));

            } else {
                // States 2 and 3 share the waiting layout, 4 closes with success, 5 shows the
                // rejection, and 1 hands off to email verification; any other value leaves the
                // views as they were.
                switch (passengerEnterpriseInfo.getEnterpriseState()) {
                    case 1: // 去邮箱验证
                        showToast("请填写邮箱验证码");
                        Intent intent = new Intent(EnterpriseAuthenticationState.this, AuthenticationEmailActivity.class);
                        if (passengerEnterpriseInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("mode", passengerEnterpriseInfo);
                            intent.putExtras(bundle);
                        }
                        // The email screen is launched with START_EMAIL_CODE and this activity
                        // finishes straight away, so the user lands on the email screen rather
                        // than coming back here.
                        startActivityForResult(intent, START_EMAIL_CODE);
                        finish();
                        break;
                    case 2: // 等待审核
                    case 3: // 等待审核
                        mAuthenticationStateImg.setBackgroundResource(R.drawable.passenger_lod);
                        mAuthenticationStateTitle.setText("您的资料已提交");
                        mAuthenticationStateMeesage.setVisibility(View.VISIBLE);
                        mAuthenticationStateMeesage.setText("我们会在7个工作日内完成审核请注意短信和邮箱通知");
                        findViewById(R.id.img_authentication_state_icon).setVisibility(View.VISIBLE);
                        break;
                    case 4: // 审核通过
                        // Approval needs no layout: the result is reported to the caller and the
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 5: // 上一次的审核不通过
                        mAuthenticationStateImg.setBackgroundResource(R.drawable.passenger_lost);
                        mAuthenticationStateTitle.setText("您的审核资料不通过需重新提交审核资料");
                        findViewById(R.id.img_authentication_state_icon).setVisibility(View.GONE);
                        // The server's remarks field becomes the explanation text; this case does
                        // not change the message view's visibility, so it keeps whatever state the
                        // layout or an earlier response gave it.
                        mAuthenticationStateMeesage.setText(passengerEnterpriseInfo.getRemarks());
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
