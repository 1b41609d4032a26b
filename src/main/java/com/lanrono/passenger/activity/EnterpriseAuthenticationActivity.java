/*
 * Shows the passenger's enterprise certification state together with a photo or an email, and
 * moves on to the submission or email step when the state calls for it. Cached info from the
 * "mode" extra is drawn at once in initView. A getpassengerenterpriseauditing request is then made
 * from initViewData and again on each later onResume. Each successful reply replaces the
 * passengerEnterpriseInfo field and is drawn by setEnterpriseData. The "type" extra is passed
 * unchanged to every screen opened from here.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.PassengerEnterpriseInfo;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.squareup.picasso.Picasso;

public class EnterpriseAuthenticationActivity extends BaseActivity implements View.OnClickListener, NetWorkListener {


    /**
     * Request code used when opening AuthenticationEmailActivity from setEnterpriseData.
     */
    public static final int START_EMAIL_CODE = 1002;
    private PassengerEnterpriseInfo passengerEnterpriseInfo;


    private ImageView userEnterpriseStateImage;
    private TextView userEnterpriseStateTv;
    private TextView userSuccessEnterpriseCertificationName;
    private TextView userSuccessEnterpriseCertificationInfo;
    private RelativeLayout userEnterpriseCertificationPhotolayout;
    private ImageView userEnterpriseImagePhoto;


    private void assignViews() {
        userEnterpriseStateImage = (ImageView) findViewById(R.id.user_enterprise_state_image);
        userEnterpriseStateTv = (TextView) findViewById(R.id.user_enterprise_state_tv);
        userSuccessEnterpriseCertificationName = (TextView) findViewById(R.id.user_success_enterprise_certification_name);
        userSuccessEnterpriseCertificationInfo = (TextView) findViewById(R.id.user_success_enterprise_certification_info);

        userEnterpriseCertificationPhotolayout = (RelativeLayout) findViewById(R.id.user_enterprise_certification_photo_layout);
        userEnterpriseImagePhoto = (ImageView) findViewById(R.id.user_enterprise_image_photo);
        findViewById(R.id.user_go_authentication_action).setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK closes this screen, whatever the request code.
        if (resultCode!=RESULT_OK){
            finish();
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_enterprise_authentication);
        setTitle(getString(R.string.user_enterprise_certification_gs_str), getString(R.string.user_enterprise_note_title_str), this);
        passengerEnterpriseInfo = (PassengerEnterpriseInfo) getIntent().getSerializableExtra("mode");

    }

    private  void getAuthenticationState() {
        // The reply arrives in success, which redraws the screen, or in failure, which shows the
        // error view.
        ParamRequest paramRequest = new ParamRequest();
        String param = DriverConnect.getaccount(AppContext.getUserKey(), AppContext.getUserid());
        paramRequest.getNetWorkAction("getpassengerenterpriseauditing", param, this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        assignViews();
        // The loading view stays up until a reply arrives, unless cached info can be drawn first.
        loadingView();
        if (passengerEnterpriseInfo != null) {//如果本地有集团信息，则提前加载
            setEnterpriseData(passengerEnterpriseInfo);
            stopLoadingView();
        }


    }

    @Override
    public void initViewData() {//每次加载都重新访问网络数据
        super.initViewData();
        getAuthenticationState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_go_authentication_action://对下一步的动作
                // Cached info, when present, goes along as "mode" so the next screen can start
                // from it.
                Intent intent = new Intent(this, EnterpriseAuthenticActivity.class);
                if (passengerEnterpriseInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mode", passengerEnterpriseInfo);
                    intent.putExtras(bundle);
                }

                intent.putExtra("type",getIntent().getIntExtra("type",0));

                startActivity(intent);

                break;
        }
    }

    @Override
    public void success(ReturnMode returnMode) {//加载数据成功后，成功返回集团信息
        // This check drops replies that arrive after the screen began closing. For example,
        // setEnterpriseData may already have opened another screen from cached info and finished,
        // so nothing is launched twice.
        if (!isFinishing()) {
            // The reply overwrites the field as well as being passed in, because
            // setEnterpriseData's switch reads the field.
            passengerEnterpriseInfo = MyData.getPerson(returnMode.getData().toString(), PassengerEnterpriseInfo.class);
            stopLoadingView();
            setEnterpriseData(passengerEnterpriseInfo);
        }
    }

    /**
     * A null or empty enterprise name opens EnterpriseAuthenticActivity in place of this screen.
     * EnterpriseImg and EnterpriseEmail must be non-null.
     */
    public void setEnterpriseData(@NonNull PassengerEnterpriseInfo passengerEnterpriseInfo) {//将获取的值赋给视图
        userSuccessEnterpriseCertificationName.setText(passengerEnterpriseInfo.getEnterpriseName());
        if (passengerEnterpriseInfo.getEnterpriseName()==null||passengerEnterpriseInfo.getEnterpriseName().equals("")){
            Intent intent=new Intent(this,EnterpriseAuthenticActivity.class);
            intent.putExtra("type",getIntent().getIntExtra("type",0));
            startActivity(intent);
            finish();
            return;
        }
        // Reads the field, not the argument; both callers pass the field. 1 moves on to email
        // verification and finishes, 2 and 3 mean submitted, 4 certified, 5 failed. Other values
        // leave the state views as they were.
        switch (this.passengerEnterpriseInfo.getEnterpriseState()) {
            case 1:
                showToast(getString(R.string.user_enterprise_certification_success));
                Intent intent = new Intent(this, AuthenticationEmailActivity.class);
                if (this.passengerEnterpriseInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mode", this.passengerEnterpriseInfo);
                    intent.putExtras(bundle);
                }
                intent.putExtra("type",getIntent().getIntExtra("type",0));
                // finish follows at once, so this screen closes while the email screen opens.
                startActivityForResult(intent, START_EMAIL_CODE);
                finish();

                break;
            case 2:
            case 3:
              userEnterpriseStateImage.setBackgroundResource(R.drawable.ic_certification_submmited);
                userEnterpriseStateTv.setText(R.string.user_person_submmit_str);
                break;
            case 5:
                userEnterpriseStateImage.setBackgroundResource(R.drawable.ic_certification_failure);
                userEnterpriseStateTv.setText(R.string.user_person_error_str);
                break;
            case 4:
                userEnterpriseStateImage.setBackgroundResource(R.drawable.ic_certification_success);
                userEnterpriseStateTv.setText(R.string.user_enterprise_certifi_success_str);
                break;
        }
        //以上是状态
        String photoUrl = passengerEnterpriseInfo.getEnterpriseImg();//获取证件照
        // A non-empty photo URL shows the photo layout, with Picasso loading the image resized to
        // 181 by 176 dp, converted to pixels by UIHelper.getDpNum.
        if (!(photoUrl.equals(""))) {
            userEnterpriseCertificationPhotolayout.setVisibility(View.VISIBLE);
            userSuccessEnterpriseCertificationInfo.setText(R.string.user_enterprise_no);
            Picasso.with(getApplicationContext()).load(passengerEnterpriseInfo.getEnterpriseImg())
                    .resize(UIHelper.getDpNum(getApplicationContext(), 181), UIHelper.getDpNum(getApplicationContext(), 176))
                    .into(userEnterpriseImagePhoto);
        } else {//如果获取不到证件照则展示邮箱

            // Without a photo, the photo layout is hidden and the info line shows the email when
            // it contains "@"; otherwise it shows a fixed prompt string.
            if (passengerEnterpriseInfo.getEnterpriseEmail().contains("@")) {
                userEnterpriseCertificationPhotolayout.setVisibility(View.GONE);
                userSuccessEnterpriseCertificationInfo.setText(passengerEnterpriseInfo.getEnterpriseEmail());
            } else {
                userSuccessEnterpriseCertificationInfo.setText(R.string.user_enterprise_email);
                userEnterpriseCertificationPhotolayout.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void failure(String erroInfo) {//网络请求错误
        // setErrLoading is called whether or not cached info was already drawn.
        setErrLoading();
    }

    private boolean resumedOnce;

    @Override
    public void onResume() {
        super.onResume();
        // initViewData asked on opening; each return to this screen asks again
        if (resumedOnce) {
            getAuthenticationState();
        }
        resumedOnce = true;
    }
}
