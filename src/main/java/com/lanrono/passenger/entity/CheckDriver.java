/*
 * Holds one ride demand: passenger and order ids, a demand type code, start time, start and end
 * addresses, contact name and mobile, and a position as string latitude and longitude. Getters and
 * setters pass values through untouched, and toString prints every field in a fixed bracketed
 * form.
 */
package com.lanrono.passenger.entity;

public class CheckDriver {
	private String passengerId;
	private String orderId;
	/**
	 * A bare int code; this class defines no constants for its values.
	 */
	private int demandType;
	private String startTime;
	private String endAddress;
	private String mobile;
	private String name;
	private String startAddress;
	/**
	 * Coordinates are strings here, unlike the doubles in AddUpdateTemporary, so convert before
	 * mixing the two.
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
	 * String concatenation turns unset fields into the text null, so this never throws on a partly
	 * filled instance.
	 */
	@Override
	public String toString() {
		return "CheckDriver [demandType=" + demandType + ", startTime=" + startTime + ", endAddress=" + endAddress + ", mobile=" + mobile + ", name=" + name + ", orderId=" + orderId + ", passengerId=" + passengerId + ", startAddress=" + startAddress + ", lat=" + lat
				+ ", lng=" + lng + "]";
	}
	

}
