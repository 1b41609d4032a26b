/*
 * Groups an employee's attendance sign rules, each an AttendanceItemEntity, with a system time
 * string and an error message. All values pass through plain accessors.
 */
package com.lanrono.passenger.entity;

import java.util.List;

public class AttendanceEntity {

	private int EmployeeId;
	private String SystemTime;
	private String ErrorMsg;
	/**
	 * The getter returns this same list instance, not a copy, so callers that modify it change
	 * this object's state.
	 */
	private java.util.List<AttendanceItemEntity> SignRuleDetailsList;

	public int getEmployeeId() {
		return EmployeeId;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public java.util.List<AttendanceItemEntity> getSignRuleDetailsList() {
		return SignRuleDetailsList;
	}

	public String getSystemTime() {
		return SystemTime;
	}

	public void setEmployeeId(int employeeId) {
		EmployeeId = employeeId;
	}

	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}

	public void setSignRuleDetailsList(
			java.util.List<AttendanceItemEntity> signRuleDetailsList) {
		SignRuleDetailsList = signRuleDetailsList;
	}

	public void setSystemTime(String systemTime) {
		SystemTime = systemTime;
	}
}
