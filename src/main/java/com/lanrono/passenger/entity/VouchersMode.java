/*
 * Holds one voucher record as a plain bean with no constructor of its own, so new VouchersMode()
 * has ID 0, Money 0.0 and null strings. VochersItemAdapter relies on that zero ID for its
 * no-coupon row.
 */
package com.lanrono.passenger.entity;

public class VouchersMode {
	private int ID;
	private int CouponType;
	private int UserID;
	/**
	 * Money is a double, so concatenating it with text, as the adapter does, shows a decimal such
	 * as 5.0.
	 */
	private double Money;
	private String EffectiveTime;
	private String TakeTime;
	/**
	 * IsUse is an int code, not a boolean.
	 */
	private int IsUse;
	private int OrderID;
	private int Resource;
	private String Remarks;

	public int getCouponType() {
		return CouponType;
	}

	public String getEffectiveTime() {
		return EffectiveTime;
	}

	public int getID() {
		return ID;
	}

	public int getIsUse() {
		return IsUse;
	}

	public double getMoney() {
		return Money;
	}

	public int getOrderID() {
		return OrderID;
	}

	public String getRemarks() {
		return Remarks;
	}

	public int getResource() {
		return Resource;
	}

	public String getTakeTime() {
		return TakeTime;
	}

	public int getUserID() {
		return UserID;
	}

	public void setCouponType(int couponType) {
		CouponType = couponType;
	}

	public void setEffectiveTime(String effectiveTime) {
		EffectiveTime = effectiveTime;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setIsUse(int isUse) {
		IsUse = isUse;
	}

	public void setMoney(double money) {
		Money = money;
	}

	public void setOrderID(int orderID) {
		OrderID = orderID;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public void setResource(int resource) {
		Resource = resource;
	}

	public void setTakeTime(String takeTime) {
		TakeTime = takeTime;
	}

	public void setUserID(int userID) {
		UserID = userID;
	}
}
