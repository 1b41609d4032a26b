/*
 * Serializable order record with a getter and setter for each field, plus three helpers.
 * setOrderDetail copies a subset of an OrderDetail into this object. The two getFormat methods
 * turn stored time strings into display text through TimeUtils. getOrderStateDrawable maps
 * DemandType and TravelType to an int resource value.
 */
package com.lanrono.passenger.entity;

import com.lanrono.passenger.util.TimeUtils;

import java.io.Serializable;

public class Order implements Serializable{

	private int ID;
	private String Name;
	private int State;
	private int DriverId;
	private String CarNumber;// 车牌号
	private int DemandType;
	private String StartAddress;
	private int Type;
	private int TravelType;
	private String CreateTime;// 创建时间
	private String StartTime;// 行程开始时间
	private String EndAddress;
	/**
	 * Two setters feed this float: setMoney(float) stores the value unchanged, while
	 * setMoney(double) first rounds it to one decimal.
	 */
	private float Money;
	// 司机电话
	private String DriverMobile;
	// 乘客电话
	private String PassengerMobile;
	private String Lng;
	private String Lat;
	private String VoiceFile;

	//乘客是否首单
	private int IsFirstOrder;
	public int getIsFirstOrder() {
		return IsFirstOrder;
	}

	public void setIsFirstOrder(int isFirstOrder) {
		IsFirstOrder = isFirstOrder;
	}

	public String getPassengerId() {
		return PassengerId;
	}

	public void setPassengerId(String passengerId) {
		PassengerId = passengerId;
	}

	private String PassengerId;

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getDriverMobile() {
		return DriverMobile;
	}

	public void setDriverMobile(String driverMobile) {
		DriverMobile = driverMobile;
	}

	public String getPassengerMobile() {
		return PassengerMobile;
	}

	public void setPassengerMobile(String passengerMobile) {
		PassengerMobile = passengerMobile;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getVoiceFile() {
		return VoiceFile;
	}

	public void setVoiceFile(String voiceFile) {
		VoiceFile = voiceFile;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getDriverId() {
		return DriverId;
	}

	public void setDriverId(int driverId) {
		DriverId = driverId;
	}

	public int getDemandType() {
		return DemandType;
	}

	public int getTravelType() {
		return TravelType;
	}

	public void setTravelType(int travelType) {
		TravelType = travelType;
	}

	public void setDemandType(int demandType) {
		DemandType = demandType;
	}
	public String getStartAddress() {
		return StartAddress;
	}

	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}

	public float getMoney() {
		return Money;
	}

	public void setMoney(float money) {
		Money = money;
	}

	public String getCarNumber() {
		return CarNumber;
	}
	public void setCarNumber(String carNumber) {
		CarNumber = carNumber;
	}
	public String getLng() {
		return Lng;
	}

	public void setLng(String lng) {
		Lng = lng;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndAddress() {
		return EndAddress;
	}

	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}

	/**
	 * Money times 10 is rounded to the nearest long and divided by 10.0, then narrowed to float;
	 * for example 12.34 becomes 123.4, then 123, then 12.3. A float argument selects
	 * setMoney(float) instead and skips this rounding.
	 */
	public void setMoney(double money) {
		final double i = money;
		Money = (float) (Math.round(i * 10) / 10.0);
	}

	/**
	 * 从OrderDetail的订单详情给Order设置值
	 * @param orderDetail
	 */
	public void setOrderDetail(OrderDetail orderDetail) {

		// Fields not set here keep their earlier values. A null orderDetail throws
		// NullPointerException on this first call. The detail's Mobile goes into DriverMobile.
		setID(orderDetail.getID());
		setDriverMobile(orderDetail.getMobile());
		setName(orderDetail.getName());
		setVoiceFile(orderDetail.getVoiceFile());
		setLat(orderDetail.getLat());
		setLng(orderDetail.getLng());
		// The detail's Type, not its DemandType, becomes this order's DemandType.
		setDemandType(orderDetail.getType());
		setStartAddress(orderDetail.getStartAddress());
		// The cast selects setMoney(float), so the amount is only narrowed and not rounded to one
		// decimal.
		setMoney((float) orderDetail.getMoney());
		setState(orderDetail.getState());
	}


	public String getFormatCreateTime() {
		String startData = StartTime;
		return TimeUtils.getCreateTime(CreateTime);
	}
	public String getFormatStartTime() {
		String startData = StartTime;
		// Null is checked before equals, so neither test throws. A null or empty StartTime falls
		// back to formatting CreateTime.
		if(StartTime == null || StartTime.equals("")) {
			return TimeUtils.getStartTime(CreateTime);
		}else if(startData.contains("-")) {
			// Reached only when StartTime contains a dash, in which case TimeUtils formats it. Any
			// other non-empty value goes to the else branch and is returned unchanged.
			return TimeUtils.getStartTime(StartTime);
		}else {
			return StartTime;
		}
	}
	// 按需求类型和行程类型选择订单图标
	public int getOrderStateDrawable() {
		// The initial value is kept for any DemandType other than 1 or 2, and it equals the
		// DemandType 1, TravelType 1 result. For example, DemandType 2 with TravelType 3 takes the
		// else branch and returns 2130837824.
		int resId = 2130837825;
		switch (DemandType) {
		case 1:
			if(TravelType == 1) {
				resId =2130837825;
			}else {
				resId =2130837823;
			}
			break;
		case 2:
			if(TravelType == 1) {
				resId=2130837826;
			}else {
				resId=2130837824;
			}
			break;
		}
		return resId;
	}
}
