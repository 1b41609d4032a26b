/*
 * Holds one money record for a driver: ID, type, amount, money type, remarks and creation time as
 * a string. Only getMoney adds logic, returning the stored amount rounded to two decimals on every
 * read.
 */
package com.lanrono.passenger.entity;

import java.util.Locale;

public class Record {
	private int ID;
	private int DriverID;
	private int Type;
	private float Money;
	private int MoneyType;
	private String Remarks;
	private String CreateTime;

	public String getCreateTime() {
		return CreateTime;
	}

	public int getDriverID() {
		return DriverID;
	}

	public int getID() {
		return ID;
	}

	/**
	 * The stored value is never changed; rounding happens at each read. Example: Money 3.456f
	 * formats to "3.46" and comes back as the nearest float to 3.46. A Money of NaN would make
	 * Float.valueOf throw NumberFormatException.
	 */
	public float getMoney() {
		// round to two decimals; fixed locale so the decimal separator parses back
		return Float.valueOf(String.format(Locale.US, "%.2f", Money));
	}

	public int getMoneyType() {
		return MoneyType;
	}

	public String getRemarks() {
		return Remarks;
	}

	public int getType() {
		return Type;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setDriverID(int driverID) {
		DriverID = driverID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setMoney(float money) {
		Money = money;
	}

	public void setMoneyType(int moneyType) {
		MoneyType = moneyType;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public void setType(int type) {
		Type = type;
	}

}
