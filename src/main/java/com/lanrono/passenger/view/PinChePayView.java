/*
 * Payment ends in one of two callbacks, success or failure with a message, with a dialog and toast
 * around the request.
 */
package com.lanrono.passenger.view;

/**
 * 订单支付视图：OrderPayActivity 实现
 */
public interface PinChePayView {

    void showDialog(String text);

    void cancelDialog();

    void showToast(String text);

    /**
     * 支付成功
     */
    void showPaySuccessful();

    /**
     * 支付未完成或失败
     */
    void showPayFailure(String msg);
}
