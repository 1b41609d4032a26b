package com.lanrono.passenger.entity;

/**
 * Plain holder. Coordinates, type, state and times are all kept as strings with no parsing or
 * checks, so callers convert them and compare with equals, not ==.
 */
public class PushMode {

    /**
     * Defaults to 0 until setID is called.
     */
    private int ID;
    private String PassengerID;
    private String City;
    private String Type;
    private String StartAddress;
    private String EndAddress;
    /**
     * Only a start point is stored; there are no end coordinates.
     */
    private String StartLng;
    private String StartLat;
    private String VoiceFile;
    private String StartTime;
    private String State;
    private String CreateTime;

    /**
     * @return the iD
     */
    public int getID() {
        return ID;
    }

    /**
     * @param iD
     *            the iD to set
     */
    public void setID(int iD) {
        ID = iD;
    }

    /**
     * @return the passengerID
     */
    public String getPassengerID() {
        return PassengerID;
    }

    /**
     * @param passengerID
     *            the passengerID to set
     */
    public void setPassengerID(String passengerID) {
        PassengerID = passengerID;
    }

    /**
     * @return the city
     */
    public String getCity() {
        return City;
    }

    /**
     * @param city
     *            the city to set
     */
    public void setCity(String city) {
        City = city;
    }

    /**
     * @return the type
     */
    public String getType() {
        return Type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        Type = type;
    }

    /**
     * @return the startAddress
     */
    public String getStartAddress() {
        return StartAddress;
    }

    /**
     * @param startAddress
     *            the startAddress to set
     */
    public void setStartAddress(String startAddress) {
        StartAddress = startAddress;
    }

    /**
     * @return the endAddress
     */
    public String getEndAddress() {
        return EndAddress;
    }

    /**
     * @param endAddress
     *            the endAddress to set
     */
    public void setEndAddress(String endAddress) {
        EndAddress = endAddress;
    }

    /**
     * @return the startLng
     */
    public String getStartLng() {
        return StartLng;
    }

    /**
     * @param startLng
     *            the startLng to set
     */
    public void setStartLng(String startLng) {
        StartLng = startLng;
    }

    /**
     * @return the startLat
     */
    public String getStartLat() {
        return StartLat;
    }

    /**
     * @param startLat
     *            the startLat to set
     */
    public void setStartLat(String startLat) {
        StartLat = startLat;
    }

    /**
     * @return the voiceFile
     */
    public String getVoiceFile() {
        return VoiceFile;
    }

    /**
     * @param voiceFile
     *            the voiceFile to set
     */
    public void setVoiceFile(String voiceFile) {
        VoiceFile = voiceFile;
    }

    /**
     * @return the createTime
     */
    public String getCreateTime() {
        return CreateTime;
    }

    /**
     * @param createTime
     *            the createTime to set
     */
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * @return the startTime
     */
    public String getStartTime() {
        return StartTime;
    }

    /**
     * @param startTime
     *            the startTime to set
     */
    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    /**
     * @return the state
     */
    public String getState() {
        return State;
    }

    /**
     * @param state
     *            the state to set
     */
    public void setState(String state) {
        State = state;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Null fields appear as "null" in the output.
        return "PushMode [ID=" + ID + ", PassengerID=" + PassengerID + ", City=" + City + ", Type=" + Type
                + ", StartAddress=" + StartAddress + ", EndAddress=" + EndAddress + ", StartLng=" + StartLng
                + ", StartLat=" + StartLat + ", VoiceFile=" + VoiceFile // 录音文件url
                + ", StartTime=" + StartTime // 开始时间
                + ", State=" + State + ", CreateTime=" + CreateTime + "]";
    }
}
