/*
 * Holds one pushed trip record: its ID, passenger, city, type, start and end addresses, start
 * coordinates, voice file, trip time, state and creation time. Apart from the int ID, every field
 * is a String, coordinates included, so callers parse numbers themselves. Nothing here validates
 * the values, and toString prints all twelve fields in declaration order.
 */
package com.lanrono.passenger.model;

/**
 * push实体
 */
public class PushMode {
	//行程ID
	private int ID;
	
	/**
	 * Kept as a String, although the trip ID is an int.
	 */
	private String PassengerID;
	
	private String City;
	//Type：0拼车1代驾
	private String Type;
	
	//起点地址
	private String StartAddress;
	//终点地址
	private String EndAddress;
	//起点经度
	private String StartLng;
	//起点纬度
	private String StartLat;
	//语音文件
	private String VoiceFile;
	//行程时间
	private String StartTime;
	//行程状态
	private String State;
	//创建时间
	private String CreateTime;
	
	public String getCity() {
		return City;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getEndAddress() {
		return EndAddress;
	}
	public int getID() {
		return ID;
	}
	public String getPassengerID() {
		return PassengerID;
	}
	public String getStartAddress() {
		return StartAddress;
	}
	public String getStartLat() {
		return StartLat;
	}
	public String getStartLng() {
		return StartLng;
	}
	public String getStartTime() {
		return StartTime;
	}
	/**
	 * The possible state values are not defined in this class.
	 */
	public String getState() {
		return State;
	}
	/**
	 * The type code comes back as text, so compare it with string values such as "0" and "1", not
	 * with ints.
	 */
	public String getType() {
		return Type;
	}
	/**
	 * Only a string reference to the voice file is stored.
	 */
	public String getVoiceFile() {
		return VoiceFile;
	}
	public void setCity(String city) {
		City = city;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setEndAddress(String endAddress) {
		EndAddress = endAddress;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public void setPassengerID(String passengerID) {
		PassengerID = passengerID;
	}
	public void setStartAddress(String startAddress) {
		StartAddress = startAddress;
	}
	public void setStartLat(String startLat) {
		StartLat = startLat;
	}
	public void setStartLng(String startLng) {
		StartLng = startLng;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public void setState(String state) {
		State = state;
	}
	public void setType(String type) {
		Type = type;
	}
	public void setVoiceFile(String voiceFile) {
		VoiceFile = voiceFile;
	}
	@Override
	public String toString() {
		return "PushMode [ID=" + ID + ", PassengerID=" + PassengerID
				+ ", City=" + City + ", Type=" + Type + ", StartAddress="
				+ StartAddress + ", EndAddress=" + EndAddress + ", StartLng="
				+ StartLng + ", StartLat=" + StartLat + ", VoiceFile="
				+ VoiceFile + ", StartTime=" + StartTime + ", State=" + State
				+ ", CreateTime=" + CreateTime + "]";
	}
	

	
	
	

}
