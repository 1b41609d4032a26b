/*
 * Groups city-level counts, a city name and a list of PushDriverInfo entries as a plain bean.
 */
package com.lanrono.passenger.entity;

import java.util.List;

public class WorkMathData {
	private int CityUserCount;
	private String CityName;
	private int Finishers;
	private int DemandType;
	private int KaiTong;
	/**
	 * list is public, so code may replace it directly as well as through setList. getList returns
	 * whatever reference is there, which is null until set.
	 */
	public List<PushDriverInfo> list;
	public String getCityName() {
		return CityName;
	}
	public int getCityUserCount() {
		return CityUserCount;
	}
	public int getDemandType() {
		return DemandType;
	}
	public int getFinishers() {
		return Finishers;
	}
	public int getKaiTong() {
		return KaiTong;
	}
	public List<PushDriverInfo> getList() {
		return list;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public void setCityUserCount(int cityUserCount) {
		CityUserCount = cityUserCount;
	}
	public void setDemandType(int demandType) {
		DemandType = demandType;
	}
	public void setFinishers(int finishers) {
		Finishers = finishers;
	}
	public void setKaiTong(int kaiTong) {
		KaiTong = kaiTong;
	}
	public void setList(List<PushDriverInfo> list) {
		this.list = list;
	}
}
