/*
 * Bundles two counts, LaHeiCount and ShouChangCount, with a UseCarTime string; the counts default
 * to 0 and the time to null until set.
 */
package com.lanrono.passenger.entity;

public class UserLikeInfo {
	private int LaHeiCount;
	private int ShouChangCount;
	private String UseCarTime;
	public int getLaHeiCount() {
		return LaHeiCount;
	}
	public int getShouChangCount() {
		return ShouChangCount;
	}
	public String getUseCarTime() {
		return UseCarTime;
	}
	public void setLaHeiCount(int laHeiCount) {
		LaHeiCount = laHeiCount;
	}
	public void setShouChangCount(int shouChangCount) {
		ShouChangCount = shouChangCount;
	}
	public void setUseCarTime(String useCarTime) {
		UseCarTime = useCarTime;
	}

	
	
}
