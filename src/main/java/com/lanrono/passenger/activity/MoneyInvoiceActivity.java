/*
 * Loads the amount that can still be invoiced once, through "getinvoicemoney", and keeps it in
 * mInvoiceMoney, which submit uses as the upper limit. The content field is filled from the
 * TitleInvoiceActivity result. submit checks the fields in a fixed order, stops at the first
 * failure with a toast, then posts "addinvoice". On success it opens the invoice record list and
 * closes this screen.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.conect.DriverConnect;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.net.ParamRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 开发票：可开票金额（getinvoicemoney），填写金额、抬头、内容（TitleInvoiceActivity 选择）和收件信息后提交（addinvoice）；
 * 右上角查看开票记录（InvoiceActivity）
 */
public class MoneyInvoiceActivity extends BaseActivity implements View.OnClickListener {

    private static final int SELECT_TITLE = 1001;

    private TextView mInvoiceNum;
    private EditText mMoney;
    private EditText mTitle;
    private EditText mContent;
    private EditText mName;
    private EditText mPhone;
    private EditText mAddress;
    private EditText mZipCode;
    /**
     * 可开票金额
     */
    private double mInvoiceMoney = 0;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_money_invoice);
        setTitle("开发票", "开票记录", this);
        setPageName("MoneyInvoiceActivity");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mInvoiceNum = getView(R.id.money_invoice_num_tv);
        mMoney = getView(R.id.money_invoice_edit_money_tv);
        mTitle = getView(R.id.money_invoice_edit_title_dt);
        mContent = getView(R.id.money_invoice_edit_conent);
        mName = getView(R.id.money_invoice_edit_name_dt);
        mPhone = getView(R.id.money_invoice_edit_phone_dt);
        mAddress = getView(R.id.money_invoice_edit_add_dt);
        mZipCode = getView(R.id.money_invoice_edit_addcode_dt);
        findViewById(R.id.money_invoice_conent_ry).setOnClickListener(this);
        findViewById(R.id.money_invoice_edit_submit_btn).setOnClickListener(this);
        // Cleared by stopLoadingView when the amount loads; a request failure switches to the
        // error state instead.
        loadingView();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewData() {
        super.initViewData();
        new ParamRequest().getNetWorkAction("getinvoicemoney",
                DriverConnect.getinvoicemoney(AppContext.getUserKey(), AppContext.getUserid()), new NetWorkListener() {
                    @Override
                    public void failure(String msg) {
                        showToast(msg);
                        setErrLoading();
                    }

                    @Override
                    public void success(ReturnMode mode) {
                        try {
                            // Data 为 {"Money":可开票金额}
                            JSONObject data = JSON.parseObject(mode.getData().toString());
                            // Accepts the key "Money" or "money". A missing or null value becomes
                            // 0.
                            Double money = data.getDouble(data.containsKey("Money") ? "Money" : "money");
                            mInvoiceMoney = money == null ? 0 : money;
                        } catch (Exception e) {
                            e.printStackTrace();
                            mInvoiceMoney = 0;
                        }
                        // Shown with two decimals; for example, 12.5 is displayed as "12.50元".
                        mInvoiceNum.setText(String.format("%.2f", mInvoiceMoney) + "元");
                        stopLoadingView();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_Right:
                startActivity(new Intent(this, InvoiceActivity.class));
                break;
            case R.id.money_invoice_conent_ry:
                startActivityForResult(new Intent(this, TitleInvoiceActivity.class), SELECT_TITLE);
                break;
            case R.id.money_invoice_edit_submit_btn:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TitleInvoiceActivity 以 resultCode 0 返回 name，不按 RESULT_OK 过滤
        if (requestCode == SELECT_TITLE && data != null && data.getStringExtra("name") != null) {
            mContent.setText(data.getStringExtra("name"));
        }
    }

    private void submit() {
        String moneyStr = mMoney.getText().toString().trim();
        String title = mTitle.getText().toString().trim();
        String content = mContent.getText().toString().trim();
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String address = mAddress.getText().toString().trim();
        String zipCode = mZipCode.getText().toString().trim();
        double money;
        try {
            // An empty or non-numeric amount fails to parse and shows the "please enter the
            // amount" toast.
            money = Double.parseDouble(moneyStr);
        } catch (Exception e) {
            showToast("请输入开票金额");
            return;
        }
        if (money <= 0) {
            showToast("开票金额必须大于0");
            return;
        }
        // For example, with 100.00 available, 150 is rejected and 100 is accepted, because only
        // amounts strictly greater are refused.
        if (money > mInvoiceMoney) {
            showToast("开票金额不能超过可开票金额");
            return;
        }
        if (title.equals("")) {
            showToast("请填写发票抬头");
            return;
        }
        if (name.equals("") || address.equals("")) {
            showToast("请填写收件人和收件地址");
            return;
        }
        // Only the length is checked: any 11 characters pass.
        if (phone.length() != 11) {
            showToast("您的手机号格式有误！");
            return;
        }
        showDialog("正在提交");
        new ParamRequest().getNetWorkAction("addinvoice",
                DriverConnect.addinvoice(AppContext.getUserKey(), moneyStr, content, address, name, phone, title, zipCode),
                new NetWorkListener() {
                    @Override
                    public void failure(String msg) {
                        cancelDialog();
                        showToast(msg);
                    }

                    @Override
                    public void success(ReturnMode mode) {
                        cancelDialog();
                        showToast(mode.getMsg());
                        startActivity(new Intent(MoneyInvoiceActivity.this, InvoiceActivity.class));
                        finish();
                    }
                });
    }
}
