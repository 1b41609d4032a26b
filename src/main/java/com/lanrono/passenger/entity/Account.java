/*
 * Holds one passenger's account balances as a plain bean. Two setters round their input to the
 * nearest hundredth before storing it; every other setter stores its value unchanged.
 */
package com.lanrono.passenger.entity;

public class Account {
	private int ID; 
	private String PassengerID;  
	private float AllMoney;   
	private float Available;  
	private float Frozen;   
	private float Voucher;  
	private int CounpNumber;    
	private float MessageMoney; 
	public int getID() {
		return ID;
	}
	public String getPassengerID() {
		return PassengerID;
	}
	public float getAllMoney() {
		return AllMoney;
	}
	public float getAvailable() {
		return Available;
	}
	public float getFrozen() {
		return Frozen;
	}
	public float getVoucher() {
		return Voucher;
	}
	public int getCounpNumber() {
		return CounpNumber;
	}
	public float getMessageMoney() {
		return MessageMoney;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public void setPassengerID(String passengerID) {
		PassengerID = passengerID;
	}
	public void setAllMoney(float allMoney) {
		AllMoney = allMoney;
	}
	public void setAvailable(float available) {
		  // Rounds to two decimals by scaling, rounding and scaling back. For example, 3.456 × 100
		  // = 345.6, Math.round gives 346, and 346 / 100.0 = 3.46, which is then narrowed to
		  // float.
		  available = (float) (Math.round(available*100)/100.0); 
		Available = available;
	}
	public void setFrozen(float frozen) {
		Frozen = frozen;
	}
	public void setVoucher(float voucher) {
		Voucher = voucher;
	}
	public void setCounpNumber(int counpNumber) {
		CounpNumber = counpNumber;
	}
	public void setMessageMoney(float messageMoney) {
		// Uses the same hundredth rounding as setAvailable, so a value like 0.555 is stored near
		// 0.56 rather than as passed.
		messageMoney = (float) (Math.round(messageMoney*100)/100.0); 
		MessageMoney = messageMoney;
	}

}
