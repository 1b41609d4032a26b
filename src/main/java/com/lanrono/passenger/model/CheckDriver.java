/*
 * Holds the details of one ride demand as private fields, each with a plain getter and setter and
 * no validation. The order and passenger IDs, the start time and the coordinates are all kept as
 * text, so callers parse them where numbers are needed. demandType is the only numeric field.
 */
package com.lanrono.passenger.model;

public class CheckDriver {
	
	private int demandType;//需求类型
	private String startTime;//出发时间
	private String endAddress;// 终点
	private String mobile;//电话
	private String name;//用户名
	private String orderId;//订单ID
	private String passengerId;//乘客ID
	private String startAddress;//出发地
	/**
	 * Latitude and longitude of the demand, stored as strings exactly as they were set.
	 */
	private String lat;
	private String lng;
	public int getDemandType() {
		return demandType;
	}
	public String getEndAddress() {
		return endAddress;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPassengerId() {
		return passengerId;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public String getStartTime() {
		return startTime;
	}
	/**
	 * No meaning is assigned to demandType values in this class; the int is stored as given.
	 */
	public void setDemandType(int demandType) {
		this.demandType = demandType;
	}
	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/**
	 * Lists every field in the string, including the mobile number and name.
	 */
	@Override
	public String toString() {
		return "CheckDriver [demandType=" + demandType + ", startTime="
				+ startTime + ", endAddress=" + endAddress + ", mobile="
				+ mobile + ", name=" + name + ", orderId=" + orderId
				+ ", passengerId=" + passengerId + ", startAddress="
				+ startAddress + ", lat=" + lat + ", lng=" + lng + "]";
	}
	
	
	
	
}
