package com.lanrono.passenger.entity;

/**
 * Plain holder with no checks. Setters accept null and store values as given.
 */
public class Ride {

    private int ID;
    private String StartAddress;
    private String EndAddress;
    /**
     * Coordinates and times are strings, not numbers, so callers parse them.
     */
    private String StartLng;
    private String StartLat;
    private String EndLng;
    private String EndLat;
    private String CreateTime;
    private String StartTime;
    private String EndTime;
    private String Name;
    /**
     * Defaults to 0 until set.
     */
    private int DriverID;
    private String Mobile;
    private String Description;
    /**
     * Lowercase, unlike the other fields, though its accessors are still getHead and setHead.
     */
    private String head;

    /**
     * @return the id
     */
    public int getID() {
        return ID;
    }

    /**
     * @param iD
     *            the id to set
     */
    public void setID(int iD) {
        ID = iD;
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
     * @return the endLng
     */
    public String getEndLng() {
        return EndLng;
    }

    /**
     * @param endLng
     *            the endLng to set
     */
    public void setEndLng(String endLng) {
        EndLng = endLng;
    }

    /**
     * @return the endLat
     */
    public String getEndLat() {
        return EndLat;
    }

    /**
     * @param endLat
     *            the endLat to set
     */
    public void setEndLat(String endLat) {
        EndLat = endLat;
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
     * @return the endTime
     */
    public String getEndTime() {
        return EndTime;
    }

    /**
     * @param endTime
     *            the endTime to set
     */
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * @return the name
     */
    public String getName() {
        return Name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     * @return the driverID
     */
    public int getDriverID() {
        return DriverID;
    }

    /**
     * @param driverID
     *            the driverID to set
     */
    public void setDriverID(int driverID) {
        DriverID = driverID;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return Mobile;
    }

    /**
     * @param mobile
     *            the mobile to set
     */
    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        Description = description;
    }

    /**
     * @return the head
     */
    public String getHead() {
        return head;
    }

    /**
     * @param head
     *            the head to set
     */
    public void setHead(String head) {
        this.head = head;
    }

}
