/*
 * Declares the payment presenter for one-time pickup and fixed-carpool orders: loading order
 * details, applying coupons, and paying through Alipay, WeChat or account balance. Money and
 * balance results come back through an OrderInfoMoney callback registered with setOrderInfoMoney.
 */
package com.lanrono.passenger.presenter;

public interface PinChePayPresenter {

	/**
	 * 获取固定拼车订单的信息
	 */
	void getFixedPayOrder(int orderId);

	/**
	 * 获取一次接送订单的信息
	 */
	void initOrderInfo(int orderId);

	/**
	 * 获取待支付订单ID （判断是否用优惠券）
	 */
	void getPayOrderId(double money);

	/**
	 * 支付优惠券
	 */
	void setCouponId(int couponId);

	/**
	 * 支付宝支付
	 */
	void aliPay(double money);

	/**
	 * 支付宝支付(WEB)
	 */
	void aliPayWeb(double money);

	/**
	 * 微信支付
	 */
	void weiXinPay(double money);

	/**
	 * 设置一次接送订单信息
	 */
	void setOrderInfoMoney(OrderInfoMoney date);

	/**
	 * Callback the implementation reports to with the order amount and the success or failure of a
	 * balance payment.
	 */
	interface OrderInfoMoney{
		<T> void setOrderMoney(T t);
		void setBalancePaySuccessful();
		void setBalancePayFailure();
	}
	/**
	 * 一次接送余额支付
	 *
	 */
	void setUserBalancePay(String pwd);
	void checkOrderPayState(String orderId);

	/**
	 * 固定拼车是否支付
	 */
	void IsFixedPayOrder(int orderId);

	/**
	 * 固定支付余额支付接口
	 */
	void getFixedPassengerPayOrderYuE(int payType, int orderId);

}
