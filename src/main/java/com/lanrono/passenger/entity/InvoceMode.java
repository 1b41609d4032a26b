/*
 * Holds one record with address, content, creation and open times, ID, IsOpen, name, money,
 * passenger ID, telephone, title and zip code, all kept through plain accessors.
 */
package com.lanrono.passenger.entity;

public class InvoceMode {
	/**
	 * Every one of the twelve fields is a String, including ID, IsOpen, Money and PassengerID.
	 * Callers that need numbers or a flag must parse the text themselves, and each field stays
	 * null until its setter runs.
	 */
	private String Address;
	private String Content;
	private String CreateTime;
	private String ID;
	private String IsOpen;
	private String Name;
	private String Money;
	private String OpenTime;
	private String PassengerID;
	private String TelPhone;
	private String Title;
	private String ZipCode;
	public String getAddress() {
		return Address;
	}
	public String getContent() {
		return Content;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getID() {
		return ID;
	}
	/**
	 * Returns the stored text as is; no conversion to boolean happens in this class.
	 */
	public String getIsOpen() {
		return IsOpen;
	}
	public String getMoney() {
		return Money;
	}
	public String getName() {
		return Name;
	}
	public String getOpenTime() {
		return OpenTime;
	}
	public String getPassengerID() {
		return PassengerID;
	}
	public String getTelPhone() {
		return TelPhone;
	}
	public String getTitle() {
		return Title;
	}
	public String getZipCode() {
		return ZipCode;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public void setIsOpen(String isOpen) {
		IsOpen = isOpen;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setOpenTime(String openTime) {
		OpenTime = openTime;
	}
	public void setPassengerID(String passengerID) {
		PassengerID = passengerID;
	}
	public void setTelPhone(String telPhone) {
		TelPhone = telPhone;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	
}
