/*
 * Holds one invoice request as text-only fields, each with a plain getter and setter. Status,
 * amount and timestamps are all Strings, so nothing here parses, formats or checks them, and
 * callers compare and convert the text themselves. Every field starts as null until it is set.
 */
package com.lanrono.passenger.model;

/**
 * 
 * 发票的Mode
 */
public class InvoceMode {
	/*  发票ID */
    private String ID;
    
    /*  乘客ID */
    private String PassengerID;
    
    /*  发票开具状态 */
    private String IsOpen;
    
    /* 发票金额*/
    private String Money;
    
    /* 发票抬头*/
    private String Title;
    
    /* 收件人*/
    private String Name;
    
    /* 联系电话*/
    private String TelPhone;
    
    /* 收件地址*/
    private String Address;
    
    /*  邮政编码*/
    private String ZipCode;
    
    /* 创建时间*/
    private String CreateTime;
    
    /* 开票时间*/
    private String OpenTime;
    
    /* 内容*/
    private String Content;

	public String getAddress() {
		return Address;
	}
    
    public String getContent() {
		return Content;
	}
    
    /**
     * Creation and open times are plain strings, with no format enforced.
     */
    public String getCreateTime() {
		return CreateTime;
	}
    
    public String getID() {
		return ID;
	}
    
    /**
     * The open status comes back as the exact string that was set, so any comparison must be made
     * as text.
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
    
    /**
     * The ID is a String here, though several other models in this package hold their IDs as int.
     */
    public void setID(String iD) {
		ID = iD;
	}
    
    public void setIsOpen(String isOpen) {
		IsOpen = isOpen;
	}
    
    /**
     * The amount is kept as text, unlike the Double amounts in OrderPayMode, so no rounding
     * happens here.
     */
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
