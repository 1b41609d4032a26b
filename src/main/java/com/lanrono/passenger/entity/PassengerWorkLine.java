/*
 * Describes one passenger route record as a serializable bean: start and end addresses with
 * latitude and longitude, time strings, counts and status codes, each with a plain getter and
 * setter. The fields have no access modifier, so classes in the same package can read and write
 * them directly. The setters do no checks, and values mix primitive numbers, which default to 0 or
 * 0.0, with Strings that default to null.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

public class PassengerWorkLine implements Serializable {

	String CreateTime;
	int DemandType;
	/**
	 * Distance is a double while xiabandistance is a String, so the two cannot be compared without
	 * first converting the String.
	 */
	double Distance;
	String EndAddress;
	/**
	 * Coordinates are raw doubles with no range check; an unset point reads as 0.0, 0.0, which is
	 * itself a valid coordinate and cannot be told apart from a real one.
	 */
	double EndLat;
	double EndLng;
	int EndOwnerID;
	/**
	 * StartTime, EndTime, GuoQiTime and the xiaban times are Strings with no parsing, so this
	 * class cannot check that a start comes before an end.
	 */
	String EndTime;
	String GuoQiTime;
	int ID;
	/**
	 * IsGuanBi is an int and IsGuoQi a double, so code testing them compares against numbers, not
	 * booleans.
	 */
	int IsGuanBi;
	double IsGuoQi;
	/**
	 * PeopleCount and PlanNumber accept any int, including 0 or a negative value, without
	 * complaint.
	 */
	int PeopleCount;
	int PlanNumber;
	String StartAddress;
	double StartLat;
	double StartLng;
	/**
	 * StartOwnerID and EndOwnerID are independent ints; nothing ties either to UserID.
	 */
	int StartOwnerID;
	String StartTime;
	int UserID;
	int UserType;
	/**
	 * For the lowercase fields from city on, the getter and setter names capitalise only the first
	 * letter and keep the rest exactly as written, for example getXiabanstartime.
	 */
	String city;
	int shangbannumber;
	String xiabandistance;
	String xiabanendtime;
	int xiabannumber;
	String xiabanstartime;

	public String getCity() {
		return city;
	}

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

	public double getIsGuoQi() {
		return IsGuoQi;
	}

	public int getPeopleCount() {
		return PeopleCount;
	}

	public int getPlanNumber() {
		return PlanNumber;
	}

	public int getShangbannumber() {
		return shangbannumber;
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

	public String getXiabandistance() {
		return xiabandistance;
	}

	public String getXiabanendtime() {
		return xiabanendtime;
	}

	public int getXiabannumber() {
		return xiabannumber;
	}

	public String getXiabanstartime() {
		return xiabanstartime;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public void setDemandType(int DemandType) {
		this.DemandType = DemandType;
	}

	public void setDistance(double Distance) {
		this.Distance = Distance;
	}

	public void setEndAddress(String EndAddress) {
		this.EndAddress = EndAddress;
	}

	public void setEndLat(double EndLat) {
		this.EndLat = EndLat;
	}

	public void setEndLng(double EndLng) {
		this.EndLng = EndLng;
	}

	public void setEndOwnerID(int EndOwnerID) {
		this.EndOwnerID = EndOwnerID;
	}

	public void setEndTime(String EndTime) {
		this.EndTime = EndTime;
	}

	public void setGuoQiTime(String GuoQiTime) {
		this.GuoQiTime = GuoQiTime;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setIsGuanBi(int IsGuanBi) {
		this.IsGuanBi = IsGuanBi;
	}

	public void setIsGuoQi(double IsGuoQi) {
		this.IsGuoQi = IsGuoQi;
	}

	public void setPeopleCount(int PeopleCount) {
		this.PeopleCount = PeopleCount;
	}

	public void setPlanNumber(int PlanNumber) {
		this.PlanNumber = PlanNumber;
	}

	public void setShangbannumber(int shangbannumber) {
		this.shangbannumber = shangbannumber;
	}

	public void setStartAddress(String StartAddress) {
		this.StartAddress = StartAddress;
	}

	public void setStartLat(double StartLat) {
		this.StartLat = StartLat;
	}

	public void setStartLng(double StartLng) {
		this.StartLng = StartLng;
	}

	public void setStartOwnerID(int StartOwnerID) {
		this.StartOwnerID = StartOwnerID;
	}

	public void setStartTime(String StartTime) {
		this.StartTime = StartTime;
	}

	public void setUserID(int UserID) {
		this.UserID = UserID;
	}

	public void setUserType(int UserType) {
		this.UserType = UserType;
	}

	public void setXiabandistance(String xiabandistance) {
		this.xiabandistance = xiabandistance;
	}

	public void setXiabanendtime(String xiabanendtime) {
		this.xiabanendtime = xiabanendtime;
	}

	public void setXiabannumber(int xiabannumber) {
		this.xiabannumber = xiabannumber;
	}

	public void setXiabanstartime(String xiabanstartime) {
		this.xiabanstartime = xiabanstartime;
	}

}
