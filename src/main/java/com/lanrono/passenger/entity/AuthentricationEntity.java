/*
 * Holds a user's real-name verification result: name, ID card number and a boolean flag, read
 * through getIsReal rather than isReal.
 */
package com.lanrono.passenger.entity;

public class AuthentricationEntity { 
	private String Name;//用户名
	private String CardID;//身份证号
	private boolean IsReal;//没实名认证返回false否则返回true
	public String getCardID() {
		return CardID;
	}
	public boolean getIsReal() {
		return IsReal;
	}
	public String getName() {
		return Name;
	}
	public void setCardID(String cardID) {
		CardID = cardID;
	}
	public void setIsReal(boolean isReal) {
		IsReal = isReal;
	}
	public void setName(String name) {
		Name = name;
	}

}
