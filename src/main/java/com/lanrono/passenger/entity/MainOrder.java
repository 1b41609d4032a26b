/*
 * Holds one order with its ID, name, state, money, times, type codes, driver ID, voice file, two
 * tip texts and start and end addresses. Three constructors cover an empty order, one with only
 * messageTip, and one with the two tips, the start time and both addresses. Every other field is
 * filled through setters.
 */
package com.lanrono.passenger.entity;

public class MainOrder {
	private int ID;
	private String Name;
	private int State;
	/**
	 * Money is a float here, while DriveCilckMode and InvoceMode keep money as a String, so moving
	 * values between them needs a conversion.
	 */
	private float Money;
	private String CreateTime;
	private int Type;
	private int TravelType;
	private int DemandType;
	private int DriverId;
	private String VoiceFile;
	private String messageTip;
	private String stateTip;
	private String StartTime;
	private String StartAddress;
	private String EndAddress;

	public MainOrder() {

	}

	/**
	 * Sets only messageTip; every other field stays null or zero.
	 */
	public MainOrder(String messageTip) {
		this.messageTip = messageTip;
	}

	/**
	 * Takes messageTip before stateTip and assigns each to its own field. ID, State, Money and the
	 * other numeric fields stay 0, and Name, CreateTime and VoiceFile stay null.
	 */
	public MainOrder(String messageTip, String stateTip, String startime,
			String startaddress, String endaddress) {
		super();
		this.stateTip = stateTip;
		this.messageTip = messageTip;
		this.StartTime = startime;
		this.StartAddress = startaddress;
		this.EndAddress = endaddress;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public int getDemandType() {
		return DemandType;
	}

	public int getDriverId() {
		return DriverId;
	}

	public String getEndAddress() {
		return EndAddress;
	}

	public int getID() {
		return ID;
	}

	public String getMessageTip() {
		return messageTip;
	}

	public float getMoney() {
		return Money;
	}

	public String getName() {
		return Name;
	}

	public String getStartAddress() {
		return StartAddress;
	}

	public String getStartTime() {
		return StartTime;
	}

	public int getState() {
		return State;
	}

	public String getStateTip() {
		return stateTip;
	}

	public int getTravelType() {
		return TravelType;
	}

	public int getType() {
		return Type;
	}

	public String getVoiceFile() {
		return VoiceFile;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setDemandType(int demandType) {
		DemandType = demandType;
	}

	public void setDriverId(int driverId) {
		DriverId = driverId;
	}

	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}

	public void setID(int id) {
		ID = id;
	}

	public void setMessageTip(String messageTip) {
		this.messageTip = messageTip;
	}

	public void setMoney(float money) {
		Money = money;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public void setState(int state) {
		State = state;
	}

	public void setStateTip(String stateTip) {
		this.stateTip = stateTip;
	}

	public void setTravelType(int travelType) {
		TravelType = travelType;
	}

	public void setType(int type) {
		Type = type;
	}

	public void setVoiceFile(String voiceFile) {
		VoiceFile = voiceFile;
	}

}
