/*
 * Bundles an evaluation's data: an int CollectType, one PassengerToDriverEvaluationEntity holding
 * driver, car, order and money fields, and a list of GetLabelDataListEntity labels. Each label
 * carries a star value, text and two flags that its setters can toggle. The outer setters store
 * the references they are given, so changes made through the returned list or entity show up in
 * this object.
 */
package com.lanrono.passenger.entity;

import java.util.List;

public class FixedEvaluation {
	private int CollectType;
	private PassengerToDriverEvaluationEntity PassengerToDriverEvaluation;
	private List<GetLabelDataListEntity> GetLabelDataList;
	public int getCollectType() {
		return CollectType;
	}
	/**
	 * The getter name repeats Get because the field itself is called GetLabelDataList.
	 */
	public List<GetLabelDataListEntity> getGetLabelDataList() {
		return GetLabelDataList;
	}
	public PassengerToDriverEvaluationEntity getPassengerToDriverEvaluation() {
		return PassengerToDriverEvaluation;
	}
	public void setCollectType(int collectType) {
		CollectType = collectType;
	}
	public void setGetLabelDataList(List<GetLabelDataListEntity> getLabelDataList) {
		GetLabelDataList = getLabelDataList;
	}
	public void setPassengerToDriverEvaluation(
			PassengerToDriverEvaluationEntity passengerToDriverEvaluation) {
		PassengerToDriverEvaluation = passengerToDriverEvaluation;
	}

	/**
	 * One label entry; isCheck and isDelete start false unless the two-argument constructor sets
	 * isCheck.
	 */
	public static class GetLabelDataListEntity {
		private int LabelStar;
		private String Content;
		private boolean isCheck;
		private boolean isDelete;
		/**
		 * Sets only isCheck and Content, leaving LabelStar at 0 and isDelete false; new
		 * GetLabelDataListEntity(true, text) gives a checked, undeleted label with star 0.
		 */
		public GetLabelDataListEntity(boolean isCheck, String str) {
			super();
			this.isCheck = isCheck;
			this.Content = str;
		}
		/**
		 * Leaves Content null and every number and flag at its default.
		 */
		public GetLabelDataListEntity() {
			super();
		}
		public boolean isDelete() {
			return isDelete;
		}
		public void setIsDelete(boolean isDelete) {
			this.isDelete = isDelete;
		}
		public String getContent() {
			return Content;
		}
		public boolean isCheck() {
			return isCheck;
		}
		public int getLabelStar() {
			return LabelStar;
		}
		public void setContent(String content) {
			Content = content;
		}
		public void setIsCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}
		public void setLabelStar(int labelStar) {
			LabelStar = labelStar;
		}
	}

	/**
	 * Money is the only double here; the other numeric values are ints and the rest are Strings,
	 * all starting null or zero.
	 */
	public static class PassengerToDriverEvaluationEntity {
		private String Car;
		private String CarNumber;
		private int ChildTravelID;
		private int DriverID;
		private int DriverScore;
		private String Head;
		private String Mobile;
		private double Money;
		private String Name;
		private int OrderID;
		private String Sex;
		public String getCar() {
			return Car;
		}
		public String getCarNumber() {
			return CarNumber;
		}
		public int getChildTravelID() {
			return ChildTravelID;
		}
		public int getDriverID() {
			return DriverID;
		}
		public int getDriverScore() {
			return DriverScore;
		}
		public String getHead() {
			return Head;
		}
		public String getMobile() {
			return Mobile;
		}
		public double getMoney() {
			return Money;
		}
		public String getName() {
			return Name;
		}
		public int getOrderID() {
			return OrderID;
		}
		public String getSex() {
			return Sex;
		}
		public void setCar(String car) {
			Car = car;
		}
		public void setCarNumber(String carNumber) {
			CarNumber = carNumber;
		}
		public void setChildTravelID(int childTravelID) {
			ChildTravelID = childTravelID;
		}
		public void setDriverID(int driverID) {
			DriverID = driverID;
		}
		public void setDriverScore(int driverScore) {
			DriverScore = driverScore;
		}
		public void setHead(String head) {
			Head = head;
		}
		public void setMobile(String mobile) {
			Mobile = mobile;
		}
		public void setMoney(double money) {
			Money = money;
		}
		public void setName(String name) {
			Name = name;
		}
		public void setOrderID(int orderID) {
			OrderID = orderID;
		}
		public void setSex(String sex) {
			Sex = sex;
		}
	}
}
