/*
 * Holds the driver details shown when a driver entry is clicked, and implements Serializable so an
 * instance can be passed whole. setOrderDetail fills most fields from an OrderDetail in one call.
 * Distance, response time, success rate and the open flag change only through their own setters.
 * getDistance rounds the stored distance to two decimal places on every read and leaves the stored
 * value unchanged, using the static roundDouble helper, which can also be called on its own.
 */
package com.lanrono.passenger.model;

import com.lanrono.passenger.entity.OrderDetail;

import java.io.Serializable;

/**
 * 司机点击Mode
 */
public class DriveCilckMode implements Serializable{


	/* 距离*/
	private Double Distance;
	/* 电话*/
	private String Mobile;
	/* 姓名*/
	private String Name;
	/* 车牌号*/
	private String Carnumber;
	/*匹配类型*/
    private int DemandType;
    /*需求ID*/
    private int DemandId;
    /*车型*/
    private String Car;
	/* 报价*/
	private String Money;
	/*  评分 */
    private String Score;
    
    /*位置*/
    private double Lat;
    
    /*位置*/
    private double Lng;
    
    /**
     * Start coordinates. setOrderDetail fills them from the order's own lat and lng, while Lat and
     * Lng take the driver's position.
     */
    private double startlat;
    private double startlng;
    /*司机id*/
    private int DriverId;
    
    private String   Head;
    
    /**
     * AvgResponse and SuccessRate start at 0 and change only through their setters.
     */
    private float AvgResponse=0;
    
    private float SuccessRate=0;
    
    /**
     * Starts false, and setOrderDetail does not change it.
     */
    private boolean isopen=false;
    
    
    /** 
     * 四舍五入保留指定位数的小数
     */  
    public static Double roundDouble(double d, int decimal) {
        // Scales by 10^decimal, adds 0.5, floors, then scales back, so halves round toward
        // positive infinity. For example, 3.14159 with decimal 2 gives floor(314.159 + 0.5) = 314,
        // which becomes 3.14. Likewise -2.5 with decimal 0 gives floor(-2.0) = -2.0.
        Double decimalNumber = null;
        try {
            decimalNumber = Math.floor(d * Math.pow(10, decimal) + 0.5d)
                    / Math.pow(10, decimal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decimalNumber;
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
	public Double getDistance() {
		// Unboxes the stored Double before rounding, while toString still prints the unrounded
		// value.
		return roundDouble(Distance, 2);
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
     * Copies the order fields one by one, and the order's ID becomes DemandId. Money and score are
     * turned into text by string concatenation, and the four coordinate values pass through
     * Double.valueOf.
     */
    public void setOrderDetail(OrderDetail md){
		setCarnumber(md.getCarNumber());
		setDemandType(md.getDemandType());
		setDemandId(md.getID());
		setMoney(md.getMoney()+"");
		setName(md.getName());
		setMobile(md.getMobile());
		setCar(md.getCar());
		setDriverId(md.getDriverID());
		setHead(md.getHead());
		setLat(Double.valueOf(md.getDriverLat()));
		setLng(Double.valueOf(md.getDriverLng()));
		setHead(md.getHead());
		setScore(md.getScore()+"");
		setStartlat(Double.valueOf(md.getLat()));
		setStartlng(Double.valueOf(md.getLng()));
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
				+ ", Name=" + Name + ", Score=" + Score + ",avgresponse"+AvgResponse 
				+",SuccessRate"+SuccessRate+", Lat=" + Lat + ", Lng=" + Lng + ", startlat="
				+ startlat + ", startlng=" + startlng + "]";
	}
	
	
	
	
	
}
