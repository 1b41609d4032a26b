/*
 * Describes one attendance sign rule: its id and name, a location as string latitude and
 * longitude, and the work sign slots under it. Two nested static types carry per-slot data:
 * WorkSignListEntity for a scheduled slot and SignWorkData for a sign-in result. All members are
 * plain accessors, so no times or coordinates are parsed here and callers must convert them before
 * doing arithmetic.
 */
package com.lanrono.passenger.entity;

import java.util.List;

public class AttendanceItemEntity {
	private int R;
	/**
	 * Coordinates are strings here, unlike the doubles in AddUpdateTemporary, so parse them before
	 * any distance math.
	 */
	private String Lng;
	private java.util.List<WorkSignListEntity> WorkSignList;
	private int SignRuleId;
	private String Lat;
	private String SignRuleName;
	public int getR() {
		return R;
	}
	public String getLng() {
		return Lng;
	}
	public java.util.List<WorkSignListEntity> getWorkSignList() {
		return WorkSignList;
	}
	public int getSignRuleId() {
		return SignRuleId;
	}
	public String getLat() {
		return Lat;
	}
	public String getSignRuleName() {
		return SignRuleName;
	}
	public void setR(int r) {
		R = r;
	}
	public void setLng(String lng) {
		Lng = lng;
	}
	public void setWorkSignList(java.util.List<WorkSignListEntity> workSignList) {
		WorkSignList = workSignList;
	}
	public void setSignRuleId(int signRuleId) {
		SignRuleId = signRuleId;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public void setSignRuleName(String signRuleName) {
		SignRuleName = signRuleName;
	}

	/**
	 * Holds a sign-in outcome: result text, an int clock code and the sign time as a string. It
	 * does not reference the outer rule or WorkSignListEntity.
	 */
	public static class SignWorkData {
		/**
		 * APPSignWork.SignResult	string	签到结果	否
APPSignWork.EmployeeSignClockEnum	int	签到枚举	否 31
APPSignWork.SignTime	Data	签到时间	否
		 * */
		private String SignResult;
		private int EmployeeSignClockEnum;
		private String SignTime;
		public String getSignResult() {
			return SignResult;
		}
		public int getEmployeeSignClockEnum() {
			return EmployeeSignClockEnum;
		}
		public String getSignTime() {
			return SignTime;
		}
		public void setSignResult(String signResult) {
			SignResult = signResult;
		}
		public void setEmployeeSignClockEnum(int employeeSignClockEnum) {
			EmployeeSignClockEnum = employeeSignClockEnum;
		}
		public void setSignTime(String signTime) {
			SignTime = signTime;
		}
	}

	/**
	 * One work slot in a rule's WorkSignList. Its times stay strings in whatever format they
	 * arrive, and the sample above shows WorkTime and HaveWorkTime in different date formats, so
	 * code comparing them must parse each one separately.
	 */
	public static class WorkSignListEntity {

		/**
		 * WorkTime":"2016-03-10T08:00:00","HaveWorkTime":"2016/3/10
		 * 17:04:01","WorkRseult" :"17:04:06","SignRuleId":3,"WorkName":"上班","TypeCode":1
		 */
		private String WorkTime;
		private String HaveWorkTime;
		private String WorkRseult;
		private int SignRuleId;
		private String WorkName;
		private int TypeCode;

		public String getWorkTime() {
			return WorkTime;
		}

		public String getHaveWorkTime() {
			return HaveWorkTime;
		}

		public String getWorkRseult() {
			return WorkRseult;
		}

		public int getSignRuleId() {
			return SignRuleId;
		}

		public String getWorkName() {
			return WorkName;
		}

		public int getTypeCode() {
			return TypeCode;
		}

		public void setWorkTime(String workTime) {
			WorkTime = workTime;
		}

		public void setHaveWorkTime(String haveWorkTime) {
			HaveWorkTime = haveWorkTime;
		}

		public void setWorkRseult(String workRseult) {
			WorkRseult = workRseult;
		}

		public void setSignRuleId(int signRuleId) {
			SignRuleId = signRuleId;
		}

		public void setWorkName(String workName) {
			WorkName = workName;
		}

		public void setTypeCode(int typeCode) {
			TypeCode = typeCode;
		}

	}

}
