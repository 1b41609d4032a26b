/*
 * Lets the user enter an extra fare amount for an order and posts it to the server.
 * initContentView binds the amount field and submit button, and reads the order id from the
 * launching intent. onClick validates the text and hands the request to ParamRequest with
 * jsonobserver. The observer shows a progress dialog when the request starts and closes it on
 * every outcome. On a successful reply the screen returns RESULT_OK to its caller and closes.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;

import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 增加车费金额
 */
public class OrderMoneyAddActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds this activity so the anonymous observer below can pass it to dialogs and toasts.
     */
    Context mContext;

    private EditText mPayMoenyNumView;

    private String mOrderId;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_order_money_modify);
        setPageName("OrderMoneyAdd");
        setTitle(getString(R.string.order_usercharge_add_title), null, null);
        mContext = this;
        mPayMoenyNumView = (EditText) findViewById(R.id.et_paymon_money);
        Button btn = (Button) findViewById(R.id.btn_submit);
        // Stays null if the "orderid" extra is missing; it goes to the request builder unchecked.
        mOrderId = getIntent().getStringExtra("orderid");
        btn.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    /**
     * Callbacks for the add-money request. start opens the progress dialog, and each failure and
     * success path closes it again.
     */
    NetManager.JSONObserver jsonobserver = new NetManager.JSONObserver() {


        @Override
        public void failure(String msg) {
            cancelDialog();
            AppContext.Toast(mContext, msg);
        }

        @Override
        public void start() {
            showDialog(mContext, "正在增加金额");
        }

        @Override
        public void success(String data) {
            cancelDialog();
        }

        @Override
        public void success(JSONObject json) {
            cancelDialog();
            // The reply's message is toasted whether or not the call succeeded, so on success it
            // appears while the activity is finishing.
            ReturnMode returnmode = MyData.getPerson(json.toString(), ReturnMode.class);
            if (returnmode.isSuccess()) {
                // The intent passed back is the one that opened this screen.
                setResult(RESULT_OK, getIntent());
                finish();

            }
            showToast(returnmode.getMsg());


        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Trimming makes whitespace-only input count as empty.
                String payn_money = mPayMoenyNumView.getText().toString().trim();
                if (payn_money.equals("")) {
                    showToast(getString(R.string.order_usercharge_not_null));
                } else {
                    // Zero passes this check, and negative or unparseable amounts are refused
                    // locally. The trimmed text is sent as typed, not the parsed number.
                    if (isNonNegativeAmount(payn_money)) {
                        ParamRequest payreq = new ParamRequest();
                        String param = DriverConnect.orderaddmoney(mOrderId, payn_money);
                        payreq.okHttpPost(mContext, "orderaddmoney", param, jsonobserver);
                    } else {
                        showToast(getString(R.string.order_usercharge_min_allowed));
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Accepts any text BigDecimal can parse whose sign is zero or positive, such as "0", "12.50"
     * or "1e2". "-3" gives signum -1 and so false, and "abc" throws NumberFormatException, which
     * also yields false.
     */
    private static boolean isNonNegativeAmount(String text) {
        try {
            return new BigDecimal(text).signum() >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }


}
