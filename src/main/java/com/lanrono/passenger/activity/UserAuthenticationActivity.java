/*
 * Shows and submits the passenger's real-name verification. initViewData fetches the stored record
 * through getpassengerreal, and initUserInfo renders it either as verified, with a masked ID and
 * locked fields, or as editable with the submit button visible. Two text watchers keep the button
 * enabled only while the name has at least two characters and the ID at least fifteen. A click
 * runs getinfo, which validates again and posts passengerrealname. On success the form locks and
 * an event with value 2022 goes out on the default EventBus. If the screen was opened with a
 * nonzero evaluationflag, it then continues to UIHelper.startFixedActivity and finishes with
 * RESULT_OK.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.conect.NewMyData;
import com.lanrono.passenger.entity.AuthentricationEntity;
import com.lanrono.passenger.entity.EventData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.User;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class UserAuthenticationActivity extends BaseActivity {

    Context mContext;
    EditText mUserName;
    EditText mUserId;
    private User mUserInfo;
    ImageView mAuthenticationImage;
    TextView mAuthenticationState;
    Button mAuthenticationBtn;
    RelativeLayout mReRead;

    /**
     * Page name passed to setPageName in initContentView.
     */
    static final String TAG = "UserAuthentication";
    /**
     * Value of the evaluationflag extra, 0 when absent; it selects the title and decides whether a
     * successful verification ends this screen.
     */
    int startFlag = 0;

    final void getinfo() {
        // The observer is built first but used only when every check below passes; its start shows
        // the progress dialog, and each other callback closes it.
        NetManager.JSONObserver observer = new NetManager.JSONObserver() {

            @Override
            public void failure(String data) {
                cancelDialog();
                AppContext.Toast(mContext, data);
            }

            @Override
            public void start() {
                showDialog(mContext, "正在认证");
            }

            @Override
            public void success(String data) {
                cancelDialog();
            }

            @Override
            public void success(JSONObject jobj) {
                cancelDialog();
                ReturnMode mode = MyData.getPerson(jobj.toString(), ReturnMode.class);
                if (mode.isSuccess()) {// 认证成功
                    try {
                        mUserId.setEnabled(false);
                        mUserName.setEnabled(false);
                        mAuthenticationBtn.setVisibility(View.GONE);
                        mAuthenticationState.setText("认证成功");
                        mAuthenticationImage
                                .setImageResource(R.drawable.atentication_ok);
                        // Posted before the optional finish, so subscribers learn of the
                        // verification even when this screen stays open.
                        EventBus.getDefault()
                                .post(new EventData(2022));
                        // Only when opened with a nonzero evaluationflag.
                        if (startFlag != 0) {
                            UIHelper.startFixedActivity(mContext, mode);
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {// 认证失败
                    mAuthenticationState.setText("认证失败");
                    mAuthenticationImage
                            .setImageResource(R.drawable.atentication_error);
                    AppContext.Toast(mContext, mode.getMsg());
                }
            }
        };
        ParamRequest request = new ParamRequest();
        String name = mUserName.getText().toString().trim();
        // Uppercased so a letter check character, such as a trailing x, is sent as X.
        String usernum = mUserId.getText().toString().trim().toUpperCase();

        if (name.length() < 2) {
            // These checks repeat the watchers' thresholds after trimming: at least 2 name
            // characters and 15 ID characters.
            AppContext.Toast(mContext, "请输入完整姓名");
            return;
        } else if (usernum.length() < 15) {
            AppContext.Toast(mContext, "请输入完整身份证");
            return;
        } else if (usernum.indexOf("*") > 0) {// 未经修改，不请求
            mUserId.setText("");
            AppContext.Toast(mContext, "请输入身份证信息");
        } else {
            // The payload combines the stored user key and user id with the entered name and ID.
            String data = DriverConnect.passengerrealname(
                    AppContext.getUserKey(), AppContext.getUserid(), name,
                    usernum);
            request.okHttpPost(mContext, "passengerrealname", data, observer);
        }
    }

    final void initUserInfo(AuthentricationEntity mUserInfo) {
        try {
            mUserName.setText(mUserInfo.getName());

            if (mUserInfo.getName() != null) {
                mUserName.setSelection(mUserInfo.getName().length());
            }

            // Verified records show a locked, masked ID and hide the submit and reread controls;
            // unverified ones leave both fields editable and show those controls.
            if (mUserInfo.getIsReal()) {
                if (mUserInfo != null && !mUserInfo.getCardID().equals("")) {
                    int lengt = mUserInfo.getCardID().length();
                    // IDs of 17 or more characters keep their first and last three characters,
                    // with lengt - 6 stars between them: an 18-character ID becomes 3 characters,
                    // 12 stars and 3 characters. Shorter IDs are shown in full.
                    if (lengt >= 17) {
                        String head = mUserInfo.getCardID().substring(0, 3);
                        String tail = mUserInfo.getCardID().substring(
                                lengt - 3, lengt);
                        // 拼接身份证信息，只显示前三位和后三位
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(head);
                        for (int i = 0; i < lengt - 6; i++) {
                            buffer.append("*");
                        }
                        buffer.append(tail);
                        mUserId.setText(buffer.toString());
                    } else {
                        if (mUserInfo != null
                                && !mUserInfo.getCardID().equals("")) {
                            mUserId.setText(mUserInfo.getCardID() + "");
                        }
                    }
                }
                mReRead.setVisibility(View.GONE);
                mAuthenticationImage
                        .setImageResource(R.drawable.atentication_ok);
                mAuthenticationState.setText("通过认证");
                mUserId.setEnabled(false);
                mUserName.setEnabled(false);
                mAuthenticationBtn.setVisibility(View.GONE);
            } else {
                // A card ID on an unverified record means an earlier attempt was rejected, so it
                // is shown with the failure label; without one, the state reads as not yet
                // verified.
                if (mUserInfo != null && !mUserInfo.getCardID().equals("")) {
                    mUserId.setText(mUserInfo.getCardID() + "");
                    mAuthenticationState.setText("认证失败");
                } else {
                    mAuthenticationState.setText("未认证");
                }

                mUserId.setEnabled(true);
                mUserName.setEnabled(true);
                mAuthenticationImage
                        .setImageResource(R.drawable.atentication_error);
                mAuthenticationBtn.setVisibility(View.VISIBLE);
                mReRead.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initContentView() {
        // The keyboard stays hidden on entry, and the layout resizes around it when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.setting_authenticat);
        setPageName(TAG);
        mContext = this;
        mUserInfo = (User) getIntent().getSerializableExtra("user");
        startFlag = getIntent().getIntExtra("evaluationflag", 0);
        String title;
        // A zero flag keeps the standard title from resources; any other value uses the fixed
        // real-name title.
        if (startFlag == 0) {
            title = getString(R.string.title_user_authencatoin);
        } else {
            title = "实名认证";
        }
        setTitle(title, null, null);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        initViews();

    }

    private void initViews() {
        mReRead = (RelativeLayout) findViewById(R.id.rl_authenticationreread);
        mAuthenticationImage = (ImageView) findViewById(R.id.iv_authenticationstate);
        mAuthenticationState = (TextView) findViewById(R.id.tv_authentication_state);
        mUserName = (EditText) findViewById(R.id.et_user_name);
        mUserName.setTextColor(getResources().getColor(R.color.PinkText));
        mUserId = (EditText) findViewById(R.id.et_user_id);
        mUserId.setTextColor(getResources().getColor(R.color.PinkText));
        mAuthenticationBtn = (Button) findViewById(R.id.btn_authentication_read);

        mUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads both fields on every change, so editing either one re-evaluates the
                // button; here the ID is trimmed but the name is not.
                String newUserPwd = mUserId.getText().toString().trim();
                if (mUserName.getText().toString().length() < 2
                        || newUserPwd.length() < 15) {
                    mAuthenticationBtn.setEnabled(false);
                } else {
                    mAuthenticationBtn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mUserId.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Mirror of the name watcher: here the name is trimmed and the ID length is taken
                // untrimmed.
                String userid = mUserName.getText().toString().trim();
                try {
                    if (userid.length() < 2
                            || mUserId.getText().toString().length() < 15) {
                        mAuthenticationBtn.setEnabled(false);
                    } else {
                        mAuthenticationBtn.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAuthenticationBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getinfo();
            }
        });
    }

    @Override
    public void initViewData() {
        super.initViewData();

        // The loading view covers the form until the record arrives; on failure, setErrLoading
        // swaps it for the error state.
        loadingView();
        ParamRequest request = new ParamRequest();
        // 获取身份信息接口
        request.getNetWorkAction("getpassengerreal",
                NewMyData.getUserInfo(), new NetWorkListener() {
                    @Override
                    public void failure(String data) {
                        showToast(data);
                        setErrLoading();
                    }

                    @Override
                    public void success(ReturnMode mode) {
                        // The data payload is turned back into a string and parsed into
                        // AuthentricationEntity before rendering.
                        AuthentricationEntity mUserInfo = MyData.getPerson(mode
                                .getData().toString(), AuthentricationEntity.class);
                        initUserInfo(mUserInfo);
                        stopLoadingView();
                    }
                });
    }

}
