/*
 * Holds the breakdown of one order payment: the original price and the amounts taken from voucher,
 * balance, online payment and coupon, plus the available balance. Every amount is a boxed Double,
 * so an unset field reads as null rather than 0.
 */
package com.lanrono.passenger.model;

/**
 * 订单支付
 */
public class OrderPayMode {
	
	//原价
	Double OrderMoney;
	
	//代驾券
	Double VoucherMoney;
	
	//余额支付
	Double YuMoney;
	
	//线上支付
	Double OnlineMoney;
	
	//优惠券
	Double CouponMoney;
	
	//可用余额
	Double Available;
	
	public Double getAvailable() {
		return Available;
	}

	public Double getCouponMoney() {
		return CouponMoney;
	}

	public Double getOnlineMoney() {
		return OnlineMoney;
	}

	public Double getOrderMoney() {
		return OrderMoney;
	}

	public Double getVoucherMoney() {
		return VoucherMoney;
	}

	public Double getYuMoney() {
		return YuMoney;
	}

	public void setAvailable(Double available) {
		Available = available;
	}

	public void setCouponMoney(Double couponMoney) {
		CouponMoney = couponMoney;
	}

	public void setOnlineMoney(Double onlineMoney) {
		OnlineMoney = onlineMoney;
	}

	public void setOrderMoney(Double orderMoney) {
		OrderMoney = orderMoney;
	}

	public void setVoucherMoney(Double voucherMoney) {
		VoucherMoney = voucherMoney;
	}

	public void setYuMoney(Double yuMoney) {
		YuMoney = yuMoney;
	}

	/**
	 * Prints only the original, voucher, balance and online amounts; the coupon and available
	 * balance are left out.
	 */
	@Override
	public String toString() {
		return "OrderPayMode [OrderMoney=" + OrderMoney + ", VoucherMoney="
				+ VoucherMoney + ", YuMoney=" + YuMoney + ", OnlineMoney="
				+ OnlineMoney + "]";
	}
	
	

}
