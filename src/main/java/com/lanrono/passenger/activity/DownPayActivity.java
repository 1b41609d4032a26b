/*
 * Shows the amount due for a cash payment on one order, then sends the passenger on to
 * EvaluationActivity. initContentView reads the order id from the "orderid" extra, and initView
 * uses it to post a getxianjinpay request with this activity as the observer. start shows a
 * progress dialog, and every success or failure callback closes it. On a successful JSON reply,
 * the OrderMoney value from the data object is shown in the amount view.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.net.NetManager;
import com.lanrono.passenger.net.ParamRequest;
import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class DownPayActivity extends BaseActivity implements NetManager.JSONObserver {
    Context mContext;

    int orderid;
    private ViewSwitcher mDownPayViewSwitch;
    private TextView mDownPayMoney;
    private Button mDownPayBtn;
    @Override
    public void failure(String url) {
        cancelDialog();
    }
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_down_pay);
        setTitle(getString(R.string.name_downpay_name), null, null);
        mContext = this;
        // A missing extra gives 0, and that 0 is what the request and the evaluation screen then
        // receive.
        orderid = getIntent().getIntExtra("orderid", 0);

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mDownPayViewSwitch = (ViewSwitcher) findViewById(R.id.activity_down_pay_viewSwitch);
        mDownPayMoney = (TextView) findViewById(R.id.activity_down_pay_money);
        mDownPayBtn = (Button) findViewById(R.id.activity_down_pay_btn);
        mDownPayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,EvaluationActivity.class);
                // Passing a boxed Integer picks the Serializable overload of putExtra, so the
                // extra is stored as an Integer object.
                intent.putExtra("id", Integer.valueOf(orderid));
                startActivity(intent);
                finish();
            }
        });

        ParamRequest request = new ParamRequest();
        String params = DriverConnect.getxianjinpay(AppContext.getUserKey(), AppContext.getUserid(), Integer.valueOf(orderid));
        request.okHttpPost(mContext, "getxianjinpay", params, this);
        // Tapping anywhere on the screen does the same as the button: it opens the evaluation for
        // this order and finishes.
        findViewById(R.id.activity_down_pay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,EvaluationActivity.class);
                intent.putExtra("id", Integer.valueOf(orderid));
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void success(String s) {
        cancelDialog();
    }

    @Override
    public void success(JSONObject json) {
        cancelDialog();
        ReturnMode mode = MyData.getPerson(json.toString(), ReturnMode.class);
        // A failed reply shows the server's message and leaves the amount view unchanged.
        if (mode.isSuccess()){
            String money = JSON.parseObject(mode.getData().toString()).get("OrderMoney").toString();
            mDownPayMoney.setText(""+money.toString());
        }else
            AppContext.Toast(mContext, mode.getMsg());
    }

    @Override
    public void start() {
        showDialog(mContext,getString(R.string.request_net_title));

    }

}
