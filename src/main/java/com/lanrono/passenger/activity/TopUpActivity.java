/*
 * Lets the user choose a payment method for a top-up amount given in the "paymoeny" extra. It asks
 * the server through getpaystring for a payment page and an order number, then opens that page in
 * WebPayingActivity. mOrderNumber links the two requests: it is set from the first response, and
 * when the web page returns, checkRecharge sends it to getrechargesuccess. The screen closes only
 * when that check reports success with no error; otherwise it stays open and shows a message.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 充值支付：TopUpMoneyActivity 填好金额（extra paymoeny）后选择支付方式。
 * 服务器给出充值单号和支付页面（getpaystring），在网页收银台（WebPayingActivity）付款，
 * 回来后一律向服务器查询该单是否已付（getrechargesuccess）
 */
public class TopUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 支付方式：支付宝网页
     */
    private static final int PAY_ALIPAY_WEB = 1;
    /**
     * 支付方式：微信
     */
    private static final int PAY_WEIXIN = 2;
    /**
     * 充值（区别于订单支付）
     */
    private static final int RECHARGE_TYPE = 1;
    /**
     * Request code for WebPayingActivity, checked in onActivityResult.
     */
    private static final int WEB_PAYING = 2;

    private TextView mPayMoney;
    private CheckBox mAliPayWebCheck;
    private CheckBox mWeiXinCheck;

    private String mMoney;
    private int mPayType = PAY_ALIPAY_WEB;
    /**
     * 当前充值单号
     */
    private String mOrderNumber;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_top_up);
        setTitle("充值", null, null);
        setPageName("TopUpActivity");
        mMoney = getIntent().getStringExtra("paymoeny");
        // A missing amount becomes "" and later fails the numeric check in pay.
        mMoney = mMoney == null ? "" : mMoney.trim();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mPayMoney = getView(R.id.money_pay_money);
        mAliPayWebCheck = getView(R.id.pay_alipayweb_check);
        mWeiXinCheck = getView(R.id.pay_weixin_check);
        findViewById(R.id.pay_alipayweb_ry).setOnClickListener(this);
        findViewById(R.id.pay_weixin_ry).setOnClickListener(this);
        mAliPayWebCheck.setOnClickListener(this);
        mWeiXinCheck.setOnClickListener(this);
        findViewById(R.id.money_pay_btn).setOnClickListener(this);
        mPayMoney.setText(mMoney + "元");
        setPayType(PAY_ALIPAY_WEB);
    }

    @Override
    public void initPresenter() {

    }

    private void setPayType(int type) {
        mPayType = type;
        // Both boxes are set every time, so exactly one shows as checked even after a click has
        // toggled one of them.
        mAliPayWebCheck.setChecked(type == PAY_ALIPAY_WEB);
        mWeiXinCheck.setChecked(type == PAY_WEIXIN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_alipayweb_ry:
            case R.id.pay_alipayweb_check:
                setPayType(PAY_ALIPAY_WEB);
                break;
            case R.id.pay_weixin_ry:
            case R.id.pay_weixin_check:
                if (UIHelper.isInstallByread("com.tencent.mm")) {
                    setPayType(PAY_WEIXIN);
                } else {
                    // Reapplying the current type undoes the toggle the CheckBox made on its own
                    // click when WeChat is not installed.
                    setPayType(mPayType);
                    showToast(getString(R.string.weixinuninstall));
                }
                break;
            case R.id.money_pay_btn:
                pay();
                break;
        }
    }

    private void pay() {
        double money;
        try {
            // Unparseable text counts as 0, so "abc", "" and "0" all stop here. The request itself
            // sends the original string, not the parsed value.
            money = Double.parseDouble(mMoney);
        } catch (Exception e) {
            money = 0;
        }
        if (money <= 0) {
            showToast("充值金额有误");
            return;
        }
        showDialog("请稍候");
        new ParamRequest().getNetWorkAction("getpaystring", DriverConnect.getpaystring(AppContext.getUserKey(),
                AppContext.getUserid(), 2, mMoney, mPayType, RECHARGE_TYPE, 0), new NetWorkListener() {
            @Override
            public void failure(String msg) {
                cancelDialog();
                showToast(msg);
            }

            @Override
            public void success(ReturnMode mode) {
                cancelDialog();
                String url = null;
                try {
                    // Data 为 {"Url":支付页面,"OrderNumber":充值单号}
                    JSONObject data = JSON.parseObject(mode.getData().toString());
                    url = data.getString("Url");
                    mOrderNumber = data.getString("OrderNumber");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both a page URL and an order number are required; a JSON or type error leaves
                // them null and ends up here.
                if (url == null || url.equals("") || mOrderNumber == null) {
                    showToast("获取支付信息失败");
                    return;
                }
                Intent intent = new Intent(TopUpActivity.this, WebPayingActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, WEB_PAYING);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 收银台无论怎样返回，都以服务器上的充值单状态为准
        if (requestCode == WEB_PAYING && mOrderNumber != null) {
            checkRecharge();
        }
    }

    /**
     * 查询充值单是否已付：Data {success, error}
     */
    private void checkRecharge() {
        showDialog("正在检查支付状态");
        new ParamRequest().getNetWorkAction("getrechargesuccess", DriverConnect.getrechargesuccess(
                AppContext.getUserKey(), AppContext.getUserid() + "", "2", mOrderNumber), new NetWorkListener() {
            @Override
            public void failure(String msg) {
                cancelDialog();
                showToast(msg);
            }

            @Override
            public void success(ReturnMode mode) {
                cancelDialog();
                boolean paid = false;
                String error = "";
                try {
                    JSONObject data = JSON.parseObject(mode.getData().toString());
                    // getBooleanValue gives false when the key is absent. A parse failure keeps
                    // paid false and error empty.
                    paid = data.getBooleanValue("success");
                    error = data.getString("error") == null ? "" : data.getString("error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs both a true flag and no error text. For example, success true with
                // error "x" shows "x" and keeps the screen open.
                if (paid && error.equals("")) {
                    showToast("充值成功");
                    finish();
                } else {
                    showToast(error.equals("") ? "支付未完成" : error);
                }
            }
        });
    }
}
