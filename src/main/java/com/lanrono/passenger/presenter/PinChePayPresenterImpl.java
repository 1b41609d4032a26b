/*
 * Presenter for the carpool payment screen: each public method shows a dialog where needed, calls
 * the matching PinChePayMode request, then turns the NetWorkListener result into PinChePayView
 * calls or callbacks. Results from order lookups and balance payment go to the optional
 * OrderInfoMoney callback, and fixed-booking checks go to the optional IsFixedPayOrder callback.
 * Both must be registered through their setters before the requests whose results they should
 * receive. The model can also trigger a payment-status check through the listener passed in the
 * constructor.
 */
package com.lanrono.passenger.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrono.passenger.activity.WebPayingActivity;
import com.lanrono.passenger.app.UIHelper;
import com.lanrono.passenger.conect.MyData;
import com.lanrono.passenger.entity.FixedPayInfo;
import com.lanrono.passenger.entity.OrderPayMode;
import com.lanrono.passenger.entity.PayStringMode;
import com.lanrono.passenger.entity.ReturnMode;
import com.lanrono.passenger.interfa.NetWorkListener;
import com.lanrono.passenger.model.PinChePayMode;
import com.lanrono.passenger.model.PinChePayModeImpl;
import com.lanrono.passenger.view.PinChePayView;
import com.alibaba.fastjson.JSON;

import java.util.Map;

public class PinChePayPresenterImpl implements PinChePayPresenter {
    PinChePayView pinChePayView;
    private PinChePayMode pinChePayMode;
    /**
     * Optional receiver for order amounts and balance-payment outcomes; most success and failure
     * paths skip it when it is null.
     */
    PinChePayPresenter.OrderInfoMoney orderInfoMoney;
    /**
     * Used both as the Intent context and as the activity that receives the web payment result.
     */
    Activity mActivity;

    public PinChePayPresenterImpl(PinChePayView pinChePayView, Activity context) {
        this.pinChePayView = pinChePayView;

        this.mActivity = context;
        // The model reports a trade number through showCheckPay, which is routed to
        // checkOrderPayState so that the model's payment flow ends in a server-side status check.
        pinChePayMode = new PinChePayModeImpl(pinChePayView, new PinChePayModeImpl.OnPayStateListener() {
            @Override
            public void showCheckPay(String outTradeNos) {
                checkOrderPayState(outTradeNos);

            }
        }, mActivity);
    }

    @Override
    public void initOrderInfo(int orderId) {

        pinChePayMode.initOrderInfo(orderId, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {

                // The response data is turned to a string and parsed as JSON into OrderPayMode
                // before being handed to the OrderInfoMoney callback.
                String modestr = mode.getData().toString().trim();
                OrderPayMode mOrderPayMode = JSON.parseObject(modestr, OrderPayMode.class);
                if (orderInfoMoney != null) {
                    orderInfoMoney.setOrderMoney(mOrderPayMode);
                }
            }

            @Override
            public void failure(String msg) {

            }
        });
    }

    @Override
    public void aliPay(double orderMoney) {
        pinChePayMode.aliPay(orderMoney, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {

            }

            @Override
            public void failure(String msg) {

            }
        });

    }

    @Override
    public void aliPayWeb(double money) {
        pinChePayView.showDialog("请稍候");
        pinChePayMode.aliPayWeb(money, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                pinChePayView.cancelDialog();
                // The response is parsed into PayStringMode, whose URL opens the web payment page;
                // the whole object also travels as a serializable extra under "mode".
                PayStringMode rse = MyData.getPerson(mode.getData().toString(), PayStringMode.class);
                String strUrl = rse.getUrl();
                Intent it = new Intent(mActivity, WebPayingActivity.class);
                it.putExtra("url", strUrl);
                Bundle b = new Bundle();
                b.putSerializable("mode", rse);
                it.putExtras(b);
                // Request code 2 identifies this payment in the hosting activity's
                // onActivityResult.
                mActivity.startActivityForResult(it, 2);
            }

            @Override
            public void failure(String msg) {
                pinChePayView.cancelDialog();
                pinChePayView.showToast(msg);

            }
        });

    }

    @Override
    public void setOrderInfoMoney(OrderInfoMoney orderInfoMoney) {
        this.orderInfoMoney = orderInfoMoney;

    }

    @Override
    public void setCouponId(int couponId) {
        // Only stores the coupon id in the model; the model uses it in later payment requests, so
        // it must be set before paying.
        pinChePayMode.setCouponPayId(couponId);

    }

    @Override
    public void setUserBalancePay(String orderId) {
        pinChePayView.showDialog("正在支付");
        pinChePayMode.setUserBalancePay(orderId, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                if (orderInfoMoney != null) {
                    orderInfoMoney.setBalancePaySuccessful();
                }

            }

            @Override
            public void failure(String msg) {
                if (orderInfoMoney != null) {
                    orderInfoMoney.setBalancePayFailure();
                }
                pinChePayView.showToast(msg);

            }
        });

    }

    @Override
    public void weiXinPay(final double money) {

        // The request is only sent when the app with this package name is installed; otherwise a
        // toast is shown and nothing reaches the network.
        if (UIHelper.isInstallByread("com.tencent.mm")) {
            pinChePayView.showDialog("请稍后");
            pinChePayMode.weiXinPay(money, new NetWorkListener() {
                @Override
                public void success(ReturnMode mode) {
                    pinChePayView.cancelDialog();

                }

                @Override
                public void failure(String msg) {
                    pinChePayView.cancelDialog();
                }
            });
        } else {
            pinChePayView.showToast("你还没有安装微信");
        }

    }

    @Override
    public void getPayOrderId(double money) {
        pinChePayMode.getPayOrderId(money, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
            }

            @Override
            public void failure(String msg) {

                pinChePayView.showToast(msg);
            }
        });
    }


    @Override
    public void checkOrderPayState(String outTradeNo) {
        pinChePayView.showDialog("正在检查支付状态");
        pinChePayMode.checkOrderPayState(outTradeNo, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                // Expects a JSON object with a boolean "success" and an "error" string; an empty
                // error means the success flag decides. For example, {"success":true,"error":""}
                // shows payment successful, while {"success":false,"error":"x"} shows failure with
                // "x" and a toast of "x".
                Map<String, Object> map = JSON.parseObject(mode.getData().toString());
                boolean bolBalance = (boolean) map.get("success");
                String error = map.get("error").toString();
                if (error.equals("")) {
                    if (bolBalance) {
                        pinChePayView.showPaySuccessful();
                    } else {
                        // No error text but success is false, so failure is shown with an empty
                        // message.
                        pinChePayView.showPayFailure("");
                    }
                } else {
                    pinChePayView.showPayFailure(error);
                    pinChePayView.showToast(error);
                }


            }

            @Override
            public void failure(String msg) {
                // A network failure is treated as a failed payment, with the message shown as a
                // toast.
                pinChePayView.showPayFailure("");
                pinChePayView.showToast(msg);
            }
        });

    }

    //定额预定是否完成判断
    public interface IsFixedPayOrder {
        void setFixedPayOrderSuccess();

        void setFixedPayOrderFailure(String msg);
    }

    /**
     * Set through setIsFixedPayOrder; it stays null until then, and the null paths skip the
     * callback.
     */
    IsFixedPayOrder isFixedPayOrder;

    //定额预定是否完成判断
    @Override
    public void IsFixedPayOrder(int orderId) {
        pinChePayView.showDialog("正在判断状态");
        pinChePayMode.IsFixedPayOrder(orderId, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                pinChePayView.cancelDialog();
                if (isFixedPayOrder != null) {
                    isFixedPayOrder.setFixedPayOrderSuccess();
                }
            }

            @Override
            public void failure(String msg) {
                pinChePayView.cancelDialog();
                if (isFixedPayOrder != null) {
                    // The toast is only shown when a callback is registered, so without one a
                    // failure is silent apart from the dialog being closed.
                    pinChePayView.showToast(msg);
                    isFixedPayOrder.setFixedPayOrderFailure(msg);
                }
            }
        });

    }

    public void setIsFixedPayOrder(IsFixedPayOrder isFixedPayOrder) {
        this.isFixedPayOrder = isFixedPayOrder;
    }

    //定额预定完后支付
    @Override
    public void getFixedPayOrder(int orderId) {
        pinChePayView.showDialog("请稍后");
        pinChePayMode.getFixedPayOrder(orderId, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                pinChePayView.cancelDialog();
                // The fixed-booking payment info is parsed from the response and passed to the
                // same setOrderMoney callback used for regular orders.
                FixedPayInfo fixedPayInfo = MyData.getPerson(mode.getData().toString(), FixedPayInfo.class);
                orderInfoMoney.setOrderMoney(fixedPayInfo);
            }

            @Override
            public void failure(String msg) {
                pinChePayView.cancelDialog();
                pinChePayView.showToast(msg);
            }
        });

    }

    //定额预定完后支付
    @Override
    public void getFixedPassengerPayOrderYuE(int orderId, int balanceMoney) {
        pinChePayView.showDialog("正在支付");
        pinChePayMode.getFixedPassengerPayOrderYuE(orderId, balanceMoney, new NetWorkListener() {
            @Override
            public void success(ReturnMode mode) {
                // If the view throws while showing success, payment failure is shown instead.
                try {
                    pinChePayView.showPaySuccessful();

                } catch (Exception e) {
                    pinChePayView.showPayFailure("");
                }
            }

            @Override
            public void failure(String msg) {

                pinChePayView.showToast(msg);
                // A failed balance payment for a fixed booking is reported through IsFixedPayOrder
                // rather than OrderInfoMoney.
                if (isFixedPayOrder != null) {
                    isFixedPayOrder.setFixedPayOrderFailure(msg);
                }
            }
        });
    }
}
