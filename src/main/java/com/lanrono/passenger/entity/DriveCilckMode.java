/*
 * Collects one driver-and-order snapshot: IDs, contact and car text, money and score as Strings,
 * response and success figures, a distance and two coordinate pairs. setOrderDetail fills most of
 * it from an OrderDetail in one call, and getDistance rounds the stored distance through the
 * static roundDouble helper. The fields setOrderDetail leaves untouched, namely AvgResponse,
 * SuccessRate, isopen and Distance, keep their defaults unless their own setters are used. It
 * implements Serializable, and all its fields are primitives, Strings or a Double.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

public class DriveCilckMode implements Serializable {
	private int DemandId;
	private int DemandType;
	private int DriverId;
	private String Mobile;
	private String Name;
	private String Money;
	private String Car;
	private String Carnumber;
	private String Score;
	private String Head;
	private float AvgResponse=0f;
	private float SuccessRate=0f;
	private boolean isopen = false;
	private double startlat;
	private double startlng;
	/**
	 * Rounds half up to len decimal places by scaling, adding 0.5 and flooring.
	 * roundDouble(3.14159, 2) gives floor(314.659)/100 = 3.14. roundDouble(-1.25, 1) gives
	 * floor(-12.0)/10 = -1.2, so a half on a negative number moves toward positive infinity.
	 */
	public static Double roundDouble(double d1, int len) {
		Double ret = null; // 定义返回的变量
		try {
			double pow = Math.pow(10, len);
			ret = Math.floor(d1 * pow + 0.5) / pow;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public float getAvgResponse() {
		return AvgResponse;
	}

	public String getCar() {
		return Car;
	}

	public String getCarnumber() {
		return Carnumber;
	}

	public int getDemandId() {
		return DemandId;
	}

	public int getDemandType() {
		return DemandType;
	}

	/**
	 * Distance is a Double that stays null until setDistance. Until then this returns null
	 * instead of passing it to roundDouble.
	 */
	public Double getDistance() {
		return Distance == null ? null : roundDouble(Distance,2);
	}

	public int getDriverId() {
		return DriverId;
	}

	public String getHead() {
		return Head;
	}

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getMoney() {
		return Money;
	}

	public String getName() {
		return Name;
	}

	public String getScore() {
		return Score;
	}

	public double getStartlat() {
		return startlat;
	}

	public double getStartlng() {
		return startlng;
	}

	public float getSuccessRate() {
		return SuccessRate;
	}

	public boolean isIsopen() {
		return isopen;
	}

	public void setAvgResponse(float avgResponse) {
		AvgResponse = avgResponse;
	}

	public void setCar(String car) {
		Car = car;
	}

	public void setCarnumber(String carnumber) {
		Carnumber = carnumber;
	}

	public void setDemandId(int demandId) {
		DemandId = demandId;
	}

	public void setDemandType(int demandType) {
		DemandType = demandType;
	}

	public void setDistance(Double distance) {
		Distance = distance;
	}

	public void setDriverId(int driverId) {
		DriverId = driverId;
	}

	public void setHead(String head) {
		Head = head;
	}

	public void setIsopen(boolean isopen) {
		this.isopen = isopen;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public void setLng(double lng) {
		Lng = lng;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * Copies fields from orderdetail in order, turning Money and Score into text by string
	 * concatenation. The driver coordinates and the start coordinates are parsed in separate try
	 * blocks, so a NumberFormatException in one pair does not stop the other. If Lng fails after
	 * Lat parsed, Lat keeps its new value while Lng keeps its old one. Distance, AvgResponse,
	 * SuccessRate and isopen are not set here.
	 */
	public void setOrderDetail(OrderDetail orderdetail) {
		setCarnumber(orderdetail.getCarNumber());// 车牌号
		setDemandType(orderdetail.getDemandType());// 类型
		setDemandId(orderdetail.getID());// 随行订单Id
		setMoney(orderdetail.getMoney() + "");
		setName(orderdetail.getName());// 车主姓名
		setMobile(orderdetail.getMobile());
		setCar(orderdetail.getCar());
		setDriverId(orderdetail.getDriverID());
		setHead(orderdetail.getHead());
		try {
			setLat(Double.valueOf(orderdetail.getDriverLat()).doubleValue());// 当前位置
			setLng(Double.valueOf(orderdetail.getDriverLng()).doubleValue());// 当前位置

		} catch (NumberFormatException e) {
		}
		setHead(orderdetail.getHead());
		setScore(orderdetail.getScore() + "");
		try {
			setStartlat(Double.valueOf(orderdetail.getLat()).doubleValue());
			setStartlng(Double.valueOf(orderdetail.getLng()).doubleValue());

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void setScore(String score) {
		Score = score;
	}

	public void setStartlat(double startlat) {
		this.startlat = startlat;
	}

	public void setStartlng(double startlng) {
		this.startlng = startlng;
	}

	public void setSuccessRate(float successRate) {
		SuccessRate = successRate;
	}

	@Override
	public String toString() {
		return "DriveCilckMode [Car=" + Car + ", Carnumber=" + Carnumber
				+ ", DemandId=" + DemandId + ", DemandType=" + DemandType
				+ ", Distance=" + Distance + ", DriverId=" + DriverId
				+ ", Head=" + Head + ", Mobile=" + Mobile + ", Money=" + Money
				+ ", Name=" + Name + ", Score=" + Score + ",avgresponse"+AvgResponse+",SuccessRate"+SuccessRate+ ", Lat="
				+ Lat + ", Lng=" + Lng + ", StartLat=" + startlat
				+ ", StartLng=" + startlng + "]";
	}

	/**
	 * Declared after the methods, which Java allows. Lat and Lng are written by setOrderDetail
	 * from the driver coordinates, while startlat and startlng hold the order's own coordinates.
	 */
	private Double Distance;
	private double Lat;
	private double Lng;
}
