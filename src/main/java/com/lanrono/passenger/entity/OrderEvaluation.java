/*
 * Holds the evaluation data for one order as a plain mutable bean: an int CollectType plus up to
 * three nested evaluation records, each stored and read through its own getter and setter. The
 * outer object keeps only references to the nested objects, so a change made through a nested
 * instance returned by a getter is seen by every holder of the same outer object. No setter
 * validates or copies anything. Unset references stay null and unset numbers stay 0, so callers
 * must check a nested record for null before reading from it.
 */
package com.lanrono.passenger.entity;

/**
 * 订单评价
 * 
 *
 */
public class OrderEvaluation {

	/**
	 * Defaults to 0 when never set, and the setter accepts any int, so a value of 0 cannot be told
	 * apart from an unset one.
	 */
	private int CollectType;
	/**
	 * Null until setPassengerToDriverEvaluation is called; the getter hands back this same
	 * reference, not a copy.
	 */
	private PassengerToDriverEvaluationEntity PassengerToDriverEvaluation;
	/**
	 * TaDuiWoEntity and WoDuiTaEntity declare the same nine fields with the same types but are
	 * separate classes with no shared supertype, so an instance of one cannot be stored in the
	 * other's field.
	 */
	private TaDuiWoEntity TaDuiWo;
	/**
	 * Null until setWoDuiTa is called, independent of the other two nested records; any of them
	 * may be present without the others.
	 */
	private WoDuiTaEntity WoDuiTa;

	public int getCollectType() {
		return CollectType;
	}

	public PassengerToDriverEvaluationEntity getPassengerToDriverEvaluation() {
		return PassengerToDriverEvaluation;
	}

	public TaDuiWoEntity getTaDuiWo() {
		return TaDuiWo;
	}

	public WoDuiTaEntity getWoDuiTa() {
		return WoDuiTa;
	}

	public void setCollectType(int CollectType) {
		this.CollectType = CollectType;
	}

	public void setPassengerToDriverEvaluation(
			PassengerToDriverEvaluationEntity PassengerToDriverEvaluation) {
		this.PassengerToDriverEvaluation = PassengerToDriverEvaluation;
	}

	public void setTaDuiWo(TaDuiWoEntity TaDuiWo) {
		this.TaDuiWo = TaDuiWo;
	}

	public void setWoDuiTa(WoDuiTaEntity WoDuiTa) {
		this.WoDuiTa = WoDuiTa;
	}

	/**
	 * 乘客->司机订单评价
	 * 
	 *
	 */
	public static class PassengerToDriverEvaluationEntity {

		private String Car;
		private String CarNumber;
		/**
		 * ChildTravelID and OrderID are separate ints, so one record carries both; each is 0 until
		 * set.
		 */
		private int ChildTravelID;
		private int DriverID;
		/**
		 * Stored exactly as given with no bound enforced, so any int, including a negative one, is
		 * kept.
		 */
		private int DriverScore;
		private String Head;
		private String Mobile;
		/**
		 * Money is a primitive double, so it defaults to 0.0 rather than null and cannot signal
		 * that an amount is absent.
		 */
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

		public void setCar(String Car) {
			this.Car = Car;
		}

		public void setCarNumber(String CarNumber) {
			this.CarNumber = CarNumber;
		}

		public void setChildTravelID(int ChildTravelID) {
			this.ChildTravelID = ChildTravelID;
		}

		public void setDriverID(int DriverID) {
			this.DriverID = DriverID;
		}

		public void setDriverScore(int DriverScore) {
			this.DriverScore = DriverScore;
		}

		public void setHead(String Head) {
			this.Head = Head;
		}

		public void setMobile(String Mobile) {
			this.Mobile = Mobile;
		}

		public void setMoney(double Money) {
			this.Money = Money;
		}

		public void setName(String Name) {
			this.Name = Name;
		}

		public void setOrderID(int OrderID) {
			this.OrderID = OrderID;
		}

		public void setSex(String Sex) {
			this.Sex = Sex;
		}

	}

	/**
	 * Holds the same field set as WoDuiTaEntity; every field is a plain value with an unchecked
	 * getter and setter.
	 */
	public static class TaDuiWoEntity {

		/**
		 * CreateTime is kept as a String, so no date parsing or format check happens here and
		 * ordering records by it depends on the text format supplied.
		 */
		private String CreateTime;
		private int DriverID;
		private String EvaluationContent;
		/**
		 * Held as one String; this class does no splitting into individual labels.
		 */
		private String EvaluationLabels;
		/**
		 * EvaluationType and Score are plain ints with no range check; 0 is both the default and
		 * an accepted value, so an unset record looks the same as one set to 0.
		 */
		private int EvaluationType;
		private int ID;
		private int OrderID;
		private int PassengerID;
		private int Score;

		public String getCreateTime() {
			return CreateTime;
		}

		public int getDriverID() {
			return DriverID;
		}

		public String getEvaluationContent() {
			return EvaluationContent;
		}

		public String getEvaluationLabels() {
			return EvaluationLabels;
		}

		public int getEvaluationType() {
			return EvaluationType;
		}

		public int getID() {
			return ID;
		}

		public int getOrderID() {
			return OrderID;
		}

		public int getPassengerID() {
			return PassengerID;
		}

		public int getScore() {
			return Score;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public void setDriverID(int DriverID) {
			this.DriverID = DriverID;
		}

		public void setEvaluationContent(String EvaluationContent) {
			this.EvaluationContent = EvaluationContent;
		}

		public void setEvaluationLabels(String EvaluationLabels) {
			this.EvaluationLabels = EvaluationLabels;
		}

		public void setEvaluationType(int EvaluationType) {
			this.EvaluationType = EvaluationType;
		}

		public void setID(int ID) {
			this.ID = ID;
		}

		public void setOrderID(int OrderID) {
			this.OrderID = OrderID;
		}

		public void setPassengerID(int PassengerID) {
			this.PassengerID = PassengerID;
		}

		public void setScore(int Score) {
			this.Score = Score;
		}

	}

	/**
	 * Mirrors TaDuiWoEntity field for field; because the two share no common type, copying between
	 * them has to map each field by hand.
	 */
	public static class WoDuiTaEntity {

		/**
		 * As in the other entity, CreateTime is an unparsed String and EvaluationType and Score
		 * accept any int.
		 */
		private String CreateTime;
		private int DriverID;
		private String EvaluationContent;
		private String EvaluationLabels;
		private int EvaluationType;
		private int ID;
		private int OrderID;
		private int PassengerID;
		private int Score;

		public String getCreateTime() {
			return CreateTime;
		}

		public int getDriverID() {
			return DriverID;
		}

		public String getEvaluationContent() {
			return EvaluationContent;
		}

		public String getEvaluationLabels() {
			return EvaluationLabels;
		}

		public int getEvaluationType() {
			return EvaluationType;
		}

		public int getID() {
			return ID;
		}

		public int getOrderID() {
			return OrderID;
		}

		public int getPassengerID() {
			return PassengerID;
		}

		public int getScore() {
			return Score;
		}

		public void setCreateTime(String CreateTime) {
			this.CreateTime = CreateTime;
		}

		public void setDriverID(int DriverID) {
			this.DriverID = DriverID;
		}

		public void setEvaluationContent(String EvaluationContent) {
			this.EvaluationContent = EvaluationContent;
		}

		public void setEvaluationLabels(String EvaluationLabels) {
			this.EvaluationLabels = EvaluationLabels;
		}

		public void setEvaluationType(int EvaluationType) {
			this.EvaluationType = EvaluationType;
		}

		public void setID(int ID) {
			this.ID = ID;
		}

		public void setOrderID(int OrderID) {
			this.OrderID = OrderID;
		}

		public void setPassengerID(int PassengerID) {
			this.PassengerID = PassengerID;
		}

		public void setScore(int Score) {
			this.Score = Score;
		}

	}

}
