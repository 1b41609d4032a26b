/*
 * Pairs a week name with a selected flag; the flag starts false and is changed through
 * setIsSelect.
 */
package com.lanrono.passenger.entity;

public class UserWeekLike {
	private String weekName;
	private boolean isSelect;
	public String getWeekName() {
		return weekName;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setWeekName(String weekName) {
		this.weekName = weekName;
	}
	
	
	
}
