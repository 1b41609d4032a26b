/*
 * Holds payment figures: a coupon list, an available amount and paymoney as doubles, an int
 * IsFirstOrder and an Error text.
 */
package com.lanrono.passenger.entity;

import java.util.List;

public class FixedPayInfo {
	/**
	 * These fields have package access, so code in this package can bypass the accessors;
	 * IsFirstOrder is an int rather than a boolean.
	 */
	List<VouchersMode> CouponList;
	double Available;
	int IsFirstOrder;
	double paymoney;
	String Error;
	public double getAvailable() {
		return Available;
	}
	public List<VouchersMode> getCouponList() {
		return CouponList;
	}
	public String getError() {
		return Error;
	}
	public int getIsFirstOrder() {
		return IsFirstOrder;
	}
	public double getPaymoney() {
		return paymoney;
	}
	public void setAvailable(double available) {
		Available = available;
	}
	public void setCouponList(List<VouchersMode> couponList) {
		CouponList = couponList;
	}
	public void setError(String error) {
		Error = error;
	}
	public void setIsFirstOrder(int isFirstOrder) {
		IsFirstOrder = isFirstOrder;
	}
	public void setPaymoney(double paymoney) {
		this.paymoney = paymoney;
	}
	
}
