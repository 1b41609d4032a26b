/*
 * Redeems a coupon code. The typed key is posted as a rechargecode request with the user id, and
 * mCouponkey turns the reply into a progress dialog and a toast, plus either a result dialog or an
 * inline error. mContext, set in initContentView, is used by both the click handler and the
 * callback.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.CouponStateDialog;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;

import org.json.JSONObject;

/**
 * activity 优惠券兑换
 */
public class YouHuiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity; assigned in initContentView.
     */
    Context mContext;

    EditText mEditTextKey;
    /**
     * Inline error line: shown with the server message when a redemption fails, and hidden on
     * start and on success.
     */
    TextView mCouponKeyState;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_key);
        setTitle(getString(R.string.coupons), getString(R.string.duihuan), this);
        mContext = this;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mEditTextKey = (EditText) findViewById(R.id.tv_key);
        mCouponKeyState = (TextView) findViewById(R.id.coupon_key_state);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's right button and the fabu button both start a redemption.
            case R.id.title_bar_Right:
            case R.id.fragment_user_carb_fabu://兑换优惠券
                String key = mEditTextKey.getText().toString();
                // Only an exactly empty key is rejected; a key of spaces is sent as typed.
                if (key.equals("")) {
                    AppContext.Toast(mContext, "请输入优惠码");
                    return;
                }
                ParamRequest paramRequest = new ParamRequest();
                String request = DriverConnect.rechargecode(
                        AppContext.getUserid(), "2", key);
                // Posted under the name rechargecode; the reply arrives in mCouponkey.
                paramRequest.okHttpPost(mContext, "rechargecode",
                        request, mCouponkey);
                break;

            default:
                break;
        }
    }

    /**
     * @content 兑换优惠码回调
     */
    NetManager.JSONObserver mCouponkey = new NetManager.JSONObserver() {

        // Only closes the progress dialog; no message is shown, and the error line keeps its
        // previous state.
        @Override
        public void failure(String arg0) {
            cancelDialog();
        }

        @Override
        public void start() {
            // okHttpPost never calls start(), so a success hides the previous error itself.
            mCouponKeyState.setVisibility(View.GONE);
            showDialog(mContext, "正在验证");
        }

        // A plain-string reply only closes the dialog.
        @Override
        public void success(String arg0) {
            cancelDialog();
        }

        @Override
        public void success(JSONObject msg) {
            cancelDialog();
            // Parses the reply into ReturnMode; isSuccess chooses between the two branches below.
            ReturnMode datas = MyData.getPerson(msg.toString(),
                    ReturnMode.class);
            if (datas.isSuccess()) {
                mCouponKeyState.setVisibility(View.GONE);
                mEditTextKey.setText("");
                AppContext.Toast(mContext, "兑换成功");
                try {
                    // The dialog shows getData() as text; if it throws, the stack trace is printed
                    // and the success toast has already been shown.
                    CouponStateDialog couponStateDialog = new CouponStateDialog(mContext, datas.getData().toString(), R.style.dialog);
                    couponStateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A failed redemption shows the server message twice, as a toast and in the error
                // line, which stays visible until the next start or success.
                AppContext.Toast(mContext, datas.getMsg());
                mCouponKeyState.setText(datas.getMsg());
                mCouponKeyState.setVisibility(View.VISIBLE);
            }
        }

    };
}
