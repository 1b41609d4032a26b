/*
 * Stores one route record: start and end addresses and coordinates, times, distance, counts and
 * status codes, each with a getter and setter. The fields have package access, so other classes in
 * this package can read or write them directly, bypassing the accessors.
 */
package com.lanrono.passenger.entity;

public class UserWorkLine {
	/**
	 * ID and UserID are separate int values, and both stay 0 until set.
	 */
	int ID;
	int UserID;
	/**
	 * Every time value (CreateTime, StartTime, EndTime, GuoQiTime) is kept as a string, so no date
	 * parsing or ordering happens here.
	 */
	String CreateTime;
	String StartAddress;
	String EndAddress;
	String StartTime;
	String EndTime;
	int UserType;
	/**
	 * Distance is a double stored exactly as given, with no unit conversion and no check against
	 * the coordinates.
	 */
	double Distance;
	int PeopleCount;
	int DemandType;
	/**
	 * IsGuanBi and IsGuoQi are ints, not booleans, so callers test them against numeric codes.
	 */
	int IsGuanBi;
	int IsGuoQi;
	String GuoQiTime;
	/**
	 * Coordinates come as separate longitude and latitude doubles for each end, and an unset pair
	 * reads as 0.0, 0.0.
	 */
	double StartLng;
	double StartLat;
	double EndLng;
	double EndLat;
	int StartOwnerID; // 起点车主ID
	int EndOwnerID; // 终点车主ID
	int PlanNumber;
	public String getCreateTime() {
		return CreateTime;
	}
	public int getDemandType() {
		return DemandType;
	}
	public double getDistance() {
		return Distance;
	}
	public String getEndAddress() {
		return EndAddress;
	}
	public double getEndLat() {
		return EndLat;
	}
	public double getEndLng() {
		return EndLng;
	}
	public int getEndOwnerID() {
		return EndOwnerID;
	}
	public String getEndTime() {
		return EndTime;
	}
	public String getGuoQiTime() {
		return GuoQiTime;
	}
	public int getID() {
		return ID;
	}
	public int getIsGuanBi() {
		return IsGuanBi;
	}
	public int getIsGuoQi() {
		return IsGuoQi;
	}
	public int getPeopleCount() {
		return PeopleCount;
	}
	public int getPlanNumber() {
		return PlanNumber;
	}
	public String getStartAddress() {
		return StartAddress;
	}
	public double getStartLat() {
		return StartLat;
	}
	public double getStartLng() {
		return StartLng;
	}
	public int getStartOwnerID() {
		return StartOwnerID;
	}
	public String getStartTime() {
		return StartTime;
	}
	public int getUserID() {
		return UserID;
	}
	public int getUserType() {
		return UserType;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setDemandType(int demandType) {
		DemandType = demandType;
	}
	public void setDistance(double distance) {
		Distance = distance;
	}
	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}
	public void setEndLat(double endLat) {
		EndLat = endLat;
	}
	public void setEndLng(double endLng) {
		EndLng = endLng;
	}
	public void setEndOwnerID(int endOwnerID) {
		EndOwnerID = endOwnerID;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public void setGuoQiTime(String guoQiTime) {
		GuoQiTime = guoQiTime;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public void setIsGuanBi(int isGuanBi) {
		IsGuanBi = isGuanBi;
	}
	public void setIsGuoQi(int isGuoQi) {
		IsGuoQi = isGuoQi;
	}
	public void setPeopleCount(int peopleCount) {
		PeopleCount = peopleCount;
	}
	public void setPlanNumber(int planNumber) {
		PlanNumber = planNumber;
	}
	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}
	public void setStartLat(double startLat) {
		StartLat = startLat;
	}
	public void setStartLng(double startLng) {
		StartLng = startLng;
	}
	public void setStartOwnerID(int startOwnerID) {
		StartOwnerID = startOwnerID;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public void setUserType(int userType) {
		UserType = userType;
	}
	
}
