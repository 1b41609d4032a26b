/*
 * Shows an order's amount, the user's balance and an optional coupon, and collects payment for the
 * amount still due. The order id and amount come from the intent. The presenter's order info
 * (through setOrderMoney) and the unused-coupon list then refine these shared fields, and every
 * change is redrawn through refreshMoney. The pay button compares the amount due with the balance:
 * a balance payment is confirmed through CheckPay and mCheckPayHandler, otherwise
 * SetMonetTypeDialog calls setMoneyType to choose online or cash. After the online checkout
 * returns, the server is asked for the pay state, and a confirmed payment opens evaluation and
 * closes this page.
 */
package com.lanrono.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.adapter.CheckPay;
import com.lanrono.passenger.adapter.SetMonetTypeDialog;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.OrderPayMode;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.entity.VochersItemDialog;
import com.lanrono.passenger.entity.VouchersMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.VouchersListModeImpl;
import com.lanrono.passenger.presenter.PinChePayPresenter;
import com.lanrono.passenger.presenter.PinChePayPresenterImpl;
import com.lanrono.passenger.view.PinChePayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单支付：金额、可选优惠券、余额。余额够付时用余额（经本平台服务器），
 * 否则选择在线支付（网页收银台）或线下付现金；在线支付返回后向服务器查询是否已付款，
 * 支付完成后去评价
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener, PinChePayView,
        PinChePayPresenter.OrderInfoMoney, SetMonetTypeDialog.SetMoneyType {

    /**
     * 网页收银台请求码（PinChePayPresenterImpl.aliPayWeb）
     */
    private static final int REQUEST_WEB_PAY = 2;
    /**
     * CheckPay 确认
     */
    private static final int CHECK_PAY_SURE = 200;

    private TextView mOrderMoneyText, mUserMoneyText, mCouponText, mNeedMoneyText;

    private PinChePayPresenterImpl pinChePayPresenter;
    private int mOrderId;
    private double mOrderMoney;
    /**
     * 账户可用余额，未读到时为 0
     */
    private double mAvailable = 0;
    /**
     * Selected coupon id; 0 means no coupon, which refreshMoney treats as the unused state and
     * which is handed back to the coupon dialog as the current choice.
     */
    private int mCouponId = 0;
    /**
     * Coupon amount subtracted from the order amount in getNeedMoney; 0 when no coupon is chosen.
     */
    private double mCouponMoney = 0;
    private List<VouchersMode> mCouponList = new ArrayList<VouchersMode>();

    /**
     * 选择优惠券：what 为优惠券 ID，obj 为金额
     */
    private Handler mCouponHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj counts as 0, so getNeedMoney never unboxes null. The id is passed to the
            // presenter before the page is redrawn.
            mCouponId = msg.what;
            mCouponMoney = msg.obj == null ? 0 : (Double) msg.obj;
            pinChePayPresenter.setCouponId(mCouponId);
            refreshMoney();
        }
    };

    /**
     * 余额支付确认
     */
    private Handler mCheckPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only CHECK_PAY_SURE starts the balance payment; any other code does nothing.
            if (msg.what == CHECK_PAY_SURE) {
                pinChePayPresenter.setUserBalancePay(mOrderId + "");
            }
        }
    };

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_order_pay);
        setTitle(getString(R.string.order_pay_title), null, null);
        setPageName("OrderPayActivity");
        // 推送的匹配提醒在支付页面只关闭本页面
        setIsPinchePay(true);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mOrderMoneyText = getView(R.id.pinche_pay_order_money);
        mUserMoneyText = getView(R.id.pinche_pay_user_money);
        mCouponText = getView(R.id.pinche_pay_tip_coupons_message);
        mNeedMoneyText = getView(R.id.pinche_pay_order_need_money);
        findViewById(R.id.pinche_pay_coupons_view).setOnClickListener(this);
        findViewById(R.id.pinche_pay_btn).setOnClickListener(this);

        Intent intent = getIntent();
        // The id may arrive as a String extra "id" (as OrderSuccessActivity sends it) or as an int
        // extra "orderID". A missing or non-numeric string throws and falls back to the int, which
        // defaults to 0.
        try {
            mOrderId = Integer.parseInt(intent.getStringExtra("id"));
        } catch (Exception e) {
            mOrderId = intent.getIntExtra("orderID", 0);
        }
        try {
            // A missing or unparsable amount starts at 0 until setOrderMoney supplies one.
            mOrderMoney = Double.parseDouble(intent.getStringExtra("money"));
        } catch (Exception e) {
            mOrderMoney = 0;
        }
    }

    @Override
    public void initPresenter() {
        pinChePayPresenter = new PinChePayPresenterImpl(this, this);
        // Registers this page as the OrderInfoMoney callback, so setOrderMoney and the balance-pay
        // results reach it.
        pinChePayPresenter.setOrderInfoMoney(this);
    }

    @Override
    public void initViewData() {
        // Draws the intent values first, so the page shows something before the order info and
        // coupon list arrive; both requests redraw through refreshMoney.
        refreshMoney();
        pinChePayPresenter.initOrderInfo(mOrderId);
        // 未使用的优惠券
        new VouchersListModeImpl().getVouchersLists(new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                List<VouchersMode> list = mode.getData() == null ? null
                        : MyData.getPersons(mode.getData().toString(), VouchersMode.class);
                // A null data field or null parse result becomes an empty list, so the size checks
                // in refreshMoney and onClick never see null. On failure the previous list is
                // kept.
                mCouponList = list == null ? new ArrayList<VouchersMode>() : list;
                refreshMoney();
            }

            @Override
            public void failure(String s) {
            }
        }, true);
    }

    /**
     * 还需支付的金额（减去优惠券）
     */
    private double getNeedMoney() {
        // Clamped at 0 so a coupon larger than the order never gives a negative amount: an order
        // of 30 with a coupon of 5 gives 25, and with a coupon of 40 gives 0.
        double need = mOrderMoney - mCouponMoney;
        return need > 0 ? need : 0;
    }

    private void refreshMoney() {
        mOrderMoneyText.setText(getString(R.string.order_pay_money, mOrderMoney));
        mUserMoneyText.setText(getString(R.string.order_pay_available, mAvailable));
        // A chosen coupon takes priority over the count of available ones; with neither, the none
        // text is shown.
        if (mCouponId != 0) {
            mCouponText.setText(getString(R.string.order_pay_coupon_used, mCouponMoney));
        } else if (mCouponList.size() > 0) {
            mCouponText.setText(getString(R.string.order_pay_coupon_count, mCouponList.size()));
        } else {
            mCouponText.setText(R.string.order_pay_coupon_none);
        }
        mNeedMoneyText.setText(getString(R.string.order_pay_need, getNeedMoney()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pinche_pay_coupons_view:
                if (mCouponList.size() == 0) {
                    showToast("暂无可用优惠券");
                } else {
                    // 对话框会在列表前加入"不使用优惠券"，每次给一个新列表
                    new VochersItemDialog(this, mCouponHandler,
                            new ArrayList<VouchersMode>(mCouponList), mCouponId).show();
                }
                break;
            case R.id.pinche_pay_btn:
                double need = getNeedMoney();
                // The balance pays whenever it covers the whole remaining amount, including when
                // that amount is 0. For example, 25 due with 20 available opens the pay-type
                // dialog instead.
                if (need <= mAvailable) {
                    new CheckPay(this, getString(R.string.order_pay_balance_sure),
                            getString(R.string.order_pay_need, need), R.style.MyDialog,
                            mCheckPayHandler, "取消", "确定").show();
                } else {
                    new SetMonetTypeDialog(this, this).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setMoneyType(int type) {
        if (type == SetMonetTypeDialog.ONLINE) {
            // Online payment charges the amount left after the coupon, not the full order amount.
            pinChePayPresenter.aliPayWeb(getNeedMoney());
        } else {
            // 线下付现金
            Intent intent = new Intent(this, DownPayActivity.class);
            // The cash page gets the id as an int under "orderid", and this page closes, so going
            // back skips it.
            intent.putExtra("orderid", mOrderId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the web checkout request leads to a server check. The result code is ignored, so
        // every return from checkout is checked against the server.
        if (requestCode == REQUEST_WEB_PAY) {
            // 是否付款以服务器为准
            pinChePayPresenter.checkOrderPayState(mOrderId + "");
        }
    }

    // ---------------- OrderInfoMoney ----------------

    @Override
    public <T> void setOrderMoney(T t) {
        // Values that are not an OrderPayMode are ignored. Null fields keep the current amount or
        // balance instead of resetting them.
        if (t instanceof OrderPayMode) {
            OrderPayMode payMode = (OrderPayMode) t;
            if (payMode.getOrderMoney() != null) {
                mOrderMoney = payMode.getOrderMoney();
            }
            // 账户余额（Available 只是余额可抵的部分）
            if (payMode.getYuMoney() != null) {
                mAvailable = payMode.getYuMoney();
            }
            refreshMoney();
        }
    }

    @Override
    public void setBalancePaySuccessful() {
        showPaySuccessful();
    }

    @Override
    public void setBalancePayFailure() {
        // A failed balance payment only closes the progress dialog; the page stays open for
        // another attempt.
        cancelDialog();
    }

    // ---------------- PinChePayView ----------------

    @Override
    public void showPaySuccessful() {
        // Evaluation gets the id as an int extra "id", and this page finishes so back does not
        // return to payment.
        cancelDialog();
        showToast("支付成功");
        Intent intent = new Intent(this, EvaluationActivity.class);
        intent.putExtra("id", mOrderId);
        startActivity(intent);
        finish();
    }

    @Override
    public void showPayFailure(String msg) {
        cancelDialog();
        // A non-empty message produces no toast here; only an empty or null message reports the
        // order as unpaid.
        if (msg == null || msg.equals("")) {
            showToast("订单尚未支付");
        }
    }
}
