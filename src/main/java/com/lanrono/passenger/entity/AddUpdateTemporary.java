/*
 * Describes one planned trip as a Serializable bean. It holds start and end coordinates and
 * addresses, start and end times, the route, and the owning user, employee and enterprise. Each
 * field has a plain getter and setter with no checks, so values arrive exactly as the caller or
 * parser supplies them. Times and addresses are strings, coordinates are doubles and ids are ints,
 * so an id that is never set reads as 0, not null.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it and stops older serialized instances from being read back.
 */
public class AddUpdateTemporary implements Serializable {
	private int AAUserId;// 人员ID
	private int AAUserType;// 当前用户类型
	private String City;// 地区名称
	private String CreateTime;// 创建时间yyyy-mm-dd
								// hh:mm:ss
	private int DateKey;// 有效行程日期
	private double Distance;// 距离 / km

	/**
	 * As a primitive int this cannot be null, so the "empty" passenger case shows up as the
	 * default 0 unless something sets it.
	 */
	private int EmployeeId;// 员工ID（设备端采用员工路线时输入实际值，乘客没有则空）
	private String EmployeeName;// 员工姓名

	private int EnterpriseId;// 企业ID（设备端采用员工时输入实际值 ， 乘客没有则空）
	private double FromLat;// 起点纬度
	private double FromLng;// 起点经度
	private int RouteId;// 路线Id
	private String StartAddress;
	private String TraveName;// 路线名
	private int TypeCode;// 上下班标识
	private String Uuid;// 本地编号
	/**
	 * Start and end times are stored as text without parsing, so their format is whatever the
	 * source provides.
	 */
	private String StartTime;
	private String EndTime;
	private String EndAddress;
	/**
	 * The end point pairs with FromLat and FromLng. An unset coordinate reads as 0.0, which cannot
	 * be told apart from a real zero.
	 */
	private double ToLat;
	private double ToLng;
	/**
	 * A plain int with no unit or range enforced by this class.
	 */
	private int TimeSpan;

	public void setTimeSpan(int timeSpan) {
		this.TimeSpan = timeSpan;
	}

	public int getTimeSpan() {
		return TimeSpan;
	}

	public void setToLat(double mToLat) {
		this.ToLat = mToLat;
	}

	public double getToLat() {
		return ToLat;
	}

	public void setToLng(double mToLng) {
		this.ToLng = mToLng;
	}

	public double getToLng() {
		return ToLng;
	}

	public void setStartAddress(String mStartAddress) {
		this.StartAddress = mStartAddress;
	}

	public String getStartAddress() {
		return StartAddress;
	}

	public void setStartTime(String mStartTime) {
		this.StartTime = mStartTime;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setEndTime(String mEndTime) {
		this.EndTime = mEndTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndAddress(String mEndAddress) {
		this.EndAddress = mEndAddress;
	}

	public String getEndAddress() {
		return EndAddress;
	}

	public int getAAUserId() {
		return AAUserId;
	}

	public int getAAUserType() {
		return AAUserType;
	}

	public String getCity() {
		return City;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public int getDateKey() {
		return DateKey;
	}

	public double getDistance() {
		return Distance;
	}

	public int getEmployeeId() {
		return EmployeeId;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public int getEnterpriseId() {
		return EnterpriseId;
	}

	public double getFromLat() {
		return FromLat;
	}

	public double getFromLng() {
		return FromLng;
	}

	public int getRouteId() {
		return RouteId;
	}

	public String getTraveName() {
		return TraveName;
	}

	public int getTypeCode() {
		return TypeCode;
	}

	public String getUuid() {
		return Uuid;
	}

	public void setAAUserId(int aAUserId) {
		AAUserId = aAUserId;
	}

	public void setAAUserType(int aAUserType) {
		AAUserType = aAUserType;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setDateKey(int dateKey) {
		DateKey = dateKey;
	}

	public void setDistance(double distance) {
		Distance = distance;
	}

	public void setEmployeeId(int employeeId) {
		EmployeeId = employeeId;
	}

	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}

	public void setEnterpriseId(int enterpriseId) {
		EnterpriseId = enterpriseId;
	}

	public void setFromLat(double fromLat) {
		FromLat = fromLat;
	}

	public void setFromLng(double fromLng) {
		FromLng = fromLng;
	}

	public void setRouteId(int routeId) {
		RouteId = routeId;
	}

	public void setTraveName(String traveName) {
		TraveName = traveName;
	}

	public void setTypeCode(int typeCode) {
		TypeCode = typeCode;
	}

	public void setUuid(String uuid) {
		Uuid = uuid;
	}
}
