/*
 * Parcelable record of one order's details: order, parent-order and child ids, driver and
 * passenger data, addresses, times, money, scores, coordinates kept as strings, and several int
 * codes and boolean flags. writeToParcel flattens all 34 fields, and the protected Parcel
 * constructor, reached through CREATOR, reads them back. The two must therefore list the same
 * fields with the same types in the same sequence. Booleans travel as single bytes.
 * Order.setOrderDetail reads a subset of these getters to fill an Order.
 */
package com.lanrono.passenger.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetail implements Parcelable {

    private int ID;//订单ID
    private String Name;//司机姓名
    /**
     * These three fields are public, so they can be written directly as well as through their
     * setters. The parcel writes them first.
     */
    public int DriverScore;
    public int OrderID;//父订单ID
    public int ChildTravelID;//子订单ID
    private String VoiceFile;
    private String EndAddress;
    private int PassengerID;
    private String EndTime;
    /**
     * Longitude is a string, and Order.setOrderDetail passes it and Lat through unchanged.
     */
    private String Lng;
    private String Sex;
    private String StartAddress;
    private int AvgScore;
    /**
     * Kept as a double, and Order receives it cast to float without rounding.
     */
    private double Money;
    private int DriverID;
    /**
     * Read through isEnterprise() and written through setIsEnterprise().
     */
    private boolean IsEnterprise;
    private String PassengerMobile;
    private int PeopleCount;
    private String CarNumber;
    private String Head;
    /*
    * 支付方式
    */
    private int PayType;
    /*
     * 司机电话
     */
    private String Mobile;
    /**
     * This is an int while Money is a double, so no fractional amount is kept here.
     */
    private int SubsidyCostMoney;
    /**
     * Both Type and DemandType exist, and Order.setOrderDetail copies Type into the order's
     * DemandType.
     */
    private int Type;
    private int Score;
    private int PinCheType;
    private String UpTime;
    private String Car;
    /*
      订单状态
     */
    private int State;
    /**
     * A second coordinate pair, separate from Lat and Lng and likewise stored as strings.
     */
    private String DriverLat;
    private int DemandType;
    private String DriverLng;
    private boolean IsName;
    private String Lat;//这里是上车的Lat;

    /**
     * Leaves ints at 0, booleans false and strings null, so fields are then filled by setters or
     * direct assignment.
     */
    public OrderDetail() {
    }

    public int getDriverScore() {
        // Returns the public field, so direct writes to DriverScore show up here too.
        return DriverScore;
    }

    public void setDriverScore(int driverScore) {
        DriverScore = driverScore;
    }

    public int getChildTravelID() {

        return ChildTravelID;
    }

    public void setChildTravelID(int childTravelID) {
        ChildTravelID = childTravelID;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public String getVoiceFile() {
        return VoiceFile;
    }

    public void setVoiceFile(String VoiceFile) {
        this.VoiceFile = VoiceFile;
    }

    public String getEndAddress() {
        return EndAddress;
    }

    public void setEndAddress(String EndAddress) {
        this.EndAddress = EndAddress;
    }

    public int getPassengerID() {
        return PassengerID;
    }

    public void setPassengerID(int PassengerID) {
        this.PassengerID = PassengerID;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String Lng) {
        this.Lng = Lng;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getStartAddress() {
        return StartAddress;
    }

    public void setStartAddress(String StartAddress) {
        this.StartAddress = StartAddress;
    }

    public int getAvgScore() {
        return AvgScore;
    }

    public void setAvgScore(int AvgScore) {
        this.AvgScore = AvgScore;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double Money) {
        this.Money = Money;
    }

    public int getDriverID() {
        return DriverID;
    }

    public void setDriverID(int DriverID) {
        this.DriverID = DriverID;
    }

    public boolean isEnterprise() {
        return IsEnterprise;
    }

    public void setIsEnterprise(boolean IsEnterprise) {
        this.IsEnterprise = IsEnterprise;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPassengerMobile() {
        return PassengerMobile;
    }

    public void setPassengerMobile(String PassengerMobile) {
        this.PassengerMobile = PassengerMobile;
    }

    public int getPeopleCount() {
        return PeopleCount;
    }

    public void setPeopleCount(int PeopleCount) {
        this.PeopleCount = PeopleCount;
    }

    public String getCarNumber() {
        return CarNumber;
    }

    public void setCarNumber(String CarNumber) {
        this.CarNumber = CarNumber;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String Head) {
        this.Head = Head;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int PayType) {
        this.PayType = PayType;
    }

    /**
     * Order.setOrderDetail copies this value into Order's DriverMobile.
     */
    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public int getSubsidyCostMoney() {
        return SubsidyCostMoney;
    }

    public void setSubsidyCostMoney(int SubsidyCostMoney) {
        this.SubsidyCostMoney = SubsidyCostMoney;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public int getPinCheType() {
        return PinCheType;
    }

    public void setPinCheType(int PinCheType) {
        this.PinCheType = PinCheType;
    }

    public String getUpTime() {
        return UpTime;
    }

    public void setUpTime(String UpTime) {
        this.UpTime = UpTime;
    }

    public String getCar() {
        return Car;
    }

    public void setCar(String Car) {
        this.Car = Car;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getDriverLat() {
        return DriverLat;
    }

    public void setDriverLat(String DriverLat) {
        this.DriverLat = DriverLat;
    }

    public int getDemandType() {
        return DemandType;
    }

    public void setDemandType(int DemandType) {
        this.DemandType = DemandType;
    }

    public String getDriverLng() {
        return DriverLng;
    }

    public void setDriverLng(String DriverLng) {
        this.DriverLng = DriverLng;
    }

    public boolean isName() {
        return IsName;
    }

    public void setIsName(boolean IsName) {
        this.IsName = IsName;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence runs as follows: the three public fields first, then strings and ints
        // interleaved, Money as a double thirteenth, ID sixteenth, and the two booleans as bytes
        // at positions fifteen and thirty-three. A field added on one side must be added at the
        // same position on the other.
        dest.writeInt(DriverScore);
        dest.writeInt(OrderID);
        dest.writeInt(ChildTravelID);
        dest.writeString(VoiceFile);
        dest.writeString(EndAddress);
        dest.writeInt(PassengerID);
        dest.writeString(EndTime);
        dest.writeString(Lng);
        dest.writeString(Sex);
        dest.writeString(StartAddress);
        dest.writeInt(AvgScore);
        dest.writeString(Name);
        // Money travels as a full double, so precision is lost only when Order casts it to float.
        dest.writeDouble(Money);
        dest.writeInt(DriverID);
        // True becomes byte 1 and false byte 0, matching the != 0 test when the value is read
        // back.
        dest.writeByte(IsEnterprise ? (byte) 1 : (byte) 0);
        dest.writeInt(ID);
        dest.writeString(PassengerMobile);
        dest.writeInt(PeopleCount);
        dest.writeString(CarNumber);
        dest.writeString(Head);
        dest.writeInt(PayType);
        dest.writeString(Mobile);
        dest.writeInt(SubsidyCostMoney);
        dest.writeInt(Type);
        dest.writeInt(Score);
        dest.writeInt(PinCheType);
        dest.writeString(UpTime);
        dest.writeString(Car);
        dest.writeInt(State);
        dest.writeString(DriverLat);
        dest.writeInt(DemandType);
        dest.writeString(DriverLng);
        // Second boolean, written the same way as IsEnterprise.
        dest.writeByte(IsName ? (byte) 1 : (byte) 0);
        dest.writeString(Lat);
    }

    /**
     * Mirrors writeToParcel step for step. If the sequences drift, for example a string read where
     * an int was written, every later field is read from the wrong bytes.
     */
    protected OrderDetail(Parcel in) {
        DriverScore = in.readInt();
        OrderID = in.readInt();
        ChildTravelID = in.readInt();
        VoiceFile = in.readString();
        EndAddress = in.readString();
        PassengerID = in.readInt();
        EndTime = in.readString();
        Lng = in.readString();
        Sex = in.readString();
        StartAddress = in.readString();
        AvgScore = in.readInt();
        Name = in.readString();
        Money = in.readDouble();
        DriverID = in.readInt();
        // Any nonzero byte reads as true.
        IsEnterprise = in.readByte() != 0;
        ID = in.readInt();
        PassengerMobile = in.readString();
        PeopleCount = in.readInt();
        CarNumber = in.readString();
        Head = in.readString();
        PayType = in.readInt();
        Mobile = in.readString();
        SubsidyCostMoney = in.readInt();
        Type = in.readInt();
        Score = in.readInt();
        PinCheType = in.readInt();
        UpTime = in.readString();
        Car = in.readString();
        State = in.readInt();
        DriverLat = in.readString();
        DemandType = in.readInt();
        DriverLng = in.readString();
        IsName = in.readByte() != 0;
        // Last value written, so it is read last.
        Lat = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}
