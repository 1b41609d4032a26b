/*
 * Declares the payment steps for a trip order. They load order info by trip id, pay by Alipay in
 * app or web form, by WeChat or by user balance, fetch a pay order id, and check whether an order
 * was paid. setPayFlag and setCouponPayId only record choices; every other call reports through
 * NetWorkListener.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.interfa.NetWorkListener;

public interface PinChePayMode {
	
	void initOrderInfo(int tripId, NetWorkListener listener);
	void aliPayWeb(double couponPrice, NetWorkListener listener);
	void aliPay(double couponPrice, NetWorkListener listener);
	void weiXinPay(double couponPrice, NetWorkListener listener);
	void getPayOrderId(double couponPrice, NetWorkListener listener);
	void checkOrderPayState(String thisOrderId, NetWorkListener listener);
	void getFixedPassengerPayOrderYuE(int driverid, int tripId, NetWorkListener listener);
	void IsFixedPayOrder(int type, NetWorkListener listener);
	
	void setPayFlag(int payFlag);
	void getFixedPayOrder(int driverid, NetWorkListener listener);
	void setUserBalancePay(String thisOrderId, NetWorkListener listener);
	void setCouponPayId(int couponId);

}
