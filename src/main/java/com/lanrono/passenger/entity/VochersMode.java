/*
 * Holds one voucher record as plain mutable fields with getters and setters, and implements
 * Serializable so an instance can be passed or stored whole. Either constructor can create it. The
 * one-argument form sets only the ID, and every other field keeps its default of 0 or null until a
 * setter runs.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

public class VochersMode implements Serializable{

	int ID;//代金券
	String Remarks;//代金券备注
	int  IsUse;//0未使用，1已使用,2已失效
	int  UserID;//用户Id
	/**
	 * The amount is stored as a whole int, and no scaling or conversion is applied in this class.
	 */
	int Money;//金额-0.00元
	int OrderID;//代驾订单id
	String EffectiveTime;//使用时间
	
	public VochersMode(){
		
	}
	
	public VochersMode(int id){
		this.ID=id;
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
	public int getMoney() {
		return Money;
	}
	public int getOrderID() {
		return OrderID;
	}
	public String getRemarks() {
		return Remarks;
	}
	public int  getUserID() {
		return UserID;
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
	public void setMoney(int money) {
		Money = money;
	}
	public void setOrderID(int orderID) {
		OrderID = orderID;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}

	@Override
	public String toString() {
		return "VochersMode [ID=" + ID + ", Remarks=" + Remarks + ", IsUse="
				+ IsUse + ", UserID=" + UserID + ", Money=" + Money
				+ ", OrderID=" + OrderID + ", EffectiveTime=" + EffectiveTime
				+ "]";
	}
	
	
	

}
