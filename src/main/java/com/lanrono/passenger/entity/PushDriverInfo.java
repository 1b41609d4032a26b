/*
 * Holds one driver's offer or order pushed to the passenger side: driver, passenger, vehicle,
 * price, trip times and coordinates, plus a list of extra pickup points. It is Serializable, so
 * every field value, including each PointListEntity, must be serializable for the whole object to
 * be written. Several fields exist in two spellings, and some getters fall back from one to the
 * other when the first is unset. Name, Head, Sex, Car and CarNumber fall back to DrName, DrHead,
 * DrSex, DriverCarMsg and DcCarNumber, and FixedMoney falls back to PayMoney. So a maintainer can
 * fill either set and read one consistent result through the getters. toString prints the raw
 * fields, not those fallback results.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 推送司机信息
 */

public class PushDriverInfo implements Serializable {
    /**
     * Private, unlike most fields, so it can only be set through setIsEnterprise; it defaults to
     * false and does not appear in toString.
     */
    private boolean IsEnterprise;
    /**
     * Most fields are public, so callers can write them directly without setters; the fallback
     * rules still apply when values are read through the getters.
     */
    public int DriverID;
    public int DriverDemandID;//司机下单的乘客行程ID
    /**
     * A value of zero or below counts as unset: getFixedMoney then returns PayMoney instead.
     */
    public double FixedMoney;//成交价
    public int ChildTravelID;//司机行程ID
    /**
     * DriverCarMsg, DrName, DrSex, DrHead and DcCarNumber double as fallbacks for getCar, getName,
     * getSex, getHead and getCarNumber.
     */
    public String DriverCarMsg;//车辆信息
    public String DrName;//司机姓名
    public String DrSex;//性别
    public String DrHead;//头像
    public String DrMobile;//司机手机号
    public String DcCarNumber;
    /**
     * Private; read directly only by getPayMoney and as the fallback price in getFixedMoney.
     */
    private double PayMoney;//一口价价格
    public String PassengerStarTime;//乘客上车时间
    public String PassengerEndTime;
    public int PlanNumber;//计划人数
    public double OldPassengerStarLat;//乘客下单时上车地点纬度
    public double OldPassengerStarLng;
    public double OldPassengerEndLat;//乘客下单时下车地点纬度
    public double OldPassengerEndLng;//乘客下单时下车地点经度
    public double UpdatePassengerStarLat;//修改后-乘客下单时上车地点纬度
    public double UpdatePassengerStarLng;
    public double UpdatePassengerEndLat;//修改后-乘客下单时下车地点纬度
    public double UpdatePassengerEndLng;//修改后-乘客下单时下车地点经度
    public String Distance;//相隔距离
    public double DriverStarLng;
    public double DriverStarLat;//司机上车地点纬度
    public double DriverEndLng;
    public double DriverEndLat;//司机下车地点纬度
    public int DriverScore;//司机评分
    public String StartAddress;
    public String EndAddress;
    /**
     * Name, Head and Sex take precedence over the Dr* fields only when non-null; an empty string
     * still wins over the Dr* value.
     */
    public String Name;
    public String Head;
    public String Sex;
    /**
     * Unlike Name, Head and Sex, Mobile has no fallback, so getMobile stays null even when
     * DrMobile is set.
     */
    public String Mobile;
    public int PeopleCount;
    public int OrderID;//订单号
    public int DemandType;//行程类型
    /**
     * Car and CarNumber override DriverCarMsg and DcCarNumber in the getters when non-null.
     */
    public String Car;//车型
    public String CarNumber;//车牌
    public String ChildStarTime;//乘客上车时间
    /**
     * May be null; the getter returns this same list reference, so changes to the returned list
     * change this object.
     */
    private List<PointListEntity> PointList;//乘客其他上车点列表
    /**
     * Explicitly starts at 0 and only changes through setMtState.
     */
    private int MtState = 0;//行程状态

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

    public String getDriverCarMsg() {
        return DriverCarMsg;
    }

    public void setDriverCarMsg(String driverCarMsg) {
        DriverCarMsg = driverCarMsg;
    }

    public String getDrName() {
        return DrName;
    }

    public void setDrName(String drName) {
        DrName = drName;
    }

    public String getDrSex() {
        return DrSex;
    }

    public void setDrSex(String drSex) {
        DrSex = drSex;
    }

    public String getDrHead() {
        return DrHead;
    }

    public void setDrHead(String drHead) {
        DrHead = drHead;
    }

    public String getDrMobile() {
        return DrMobile;
    }

    public void setDrMobile(String drMobile) {
        DrMobile = drMobile;
    }

    public String getDcCarNumber() {
        return DcCarNumber;
    }

    public void setDcCarNumber(String dcCarNumber) {
        DcCarNumber = dcCarNumber;
    }

    public double getOldPassengerStarLat() {
        return OldPassengerStarLat;
    }

    public void setOldPassengerStarLat(double oldPassengerStarLat) {
        OldPassengerStarLat = oldPassengerStarLat;
    }

    public double getOldPassengerStarLng() {
        return OldPassengerStarLng;
    }

    public void setOldPassengerStarLng(double oldPassengerStarLng) {
        OldPassengerStarLng = oldPassengerStarLng;
    }

    public double getOldPassengerEndLat() {
        return OldPassengerEndLat;
    }

    public void setOldPassengerEndLat(double oldPassengerEndLat) {
        OldPassengerEndLat = oldPassengerEndLat;
    }

    public double getOldPassengerEndLng() {
        return OldPassengerEndLng;
    }

    public void setOldPassengerEndLng(double oldPassengerEndLng) {
        OldPassengerEndLng = oldPassengerEndLng;
    }

    public double getUpdatePassengerStarLat() {
        return UpdatePassengerStarLat;
    }

    public void setUpdatePassengerStarLat(double updatePassengerStarLat) {
        UpdatePassengerStarLat = updatePassengerStarLat;
    }

    public double getUpdatePassengerStarLng() {
        return UpdatePassengerStarLng;
    }

    public void setUpdatePassengerStarLng(double updatePassengerStarLng) {
        UpdatePassengerStarLng = updatePassengerStarLng;
    }

    public double getUpdatePassengerEndLat() {
        return UpdatePassengerEndLat;
    }

    public void setUpdatePassengerEndLat(double updatePassengerEndLat) {
        UpdatePassengerEndLat = updatePassengerEndLat;
    }

    public double getUpdatePassengerEndLng() {
        return UpdatePassengerEndLng;
    }

    public void setUpdatePassengerEndLng(double updatePassengerEndLng) {
        UpdatePassengerEndLng = updatePassengerEndLng;
    }


    public double getDriverStarLat() {
        return DriverStarLat;
    }

    public void setDriverStarLat(double driverStarLat) {
        DriverStarLat = driverStarLat;
    }

    public double getDriverEndLng() {
        return DriverEndLng;
    }

    public void setDriverEndLng(double driverEndLng) {
        DriverEndLng = driverEndLng;
    }

    public double getDriverEndLat() {
        return DriverEndLat;
    }

    public void setDriverEndLat(double driverEndLat) {
        DriverEndLat = driverEndLat;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public int getDemandType() {
        return DemandType;
    }

    public void setDemandType(int demandType) {
        DemandType = demandType;
    }

    public String getStartAddress() {
        return StartAddress;
    }

    public void setStartAddress(String startAddress) {
        StartAddress = startAddress;
    }

    public String getEndAddress() {
        return EndAddress;
    }

    public void setEndAddress(String endAddress) {
        EndAddress = endAddress;
    }

    /**
     * Example: Name null and DrName "Li" gives "Li"; Name "Wang" gives "Wang" whatever DrName
     * holds.
     */
    public String getName() {
        return Name == null ? DrName : Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Same rule as getName: DrHead is used only when Head is null.
     */
    public String getHead() {
        return Head == null ? DrHead : Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    /**
     * Same rule as getName: DrSex is used only when Sex is null.
     */
    public String getSex() {
        return Sex == null ? DrSex : Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public double getDriverStarLng() {
        return DriverStarLng;
    }

    public void setDriverStarLng(double driverStarLng) {
        DriverStarLng = driverStarLng;
    }

    public int getPeopleCount() {
        return PeopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        PeopleCount = peopleCount;
    }

    /**
     * Returns DriverCarMsg when Car is null, so the vehicle text shows whichever of the two was
     * filled.
     */
    public String getCar() {
        return Car == null ? DriverCarMsg : Car;
    }

    public void setCar(String car) {
        Car = car;
    }

    /**
     * Returns DcCarNumber when CarNumber is null.
     */
    public String getCarNumber() {
        return CarNumber == null ? DcCarNumber : CarNumber;
    }

    public void setCarNumber(String carNumber) {
        CarNumber = carNumber;
    }

    public String getChildStarTime() {
        return ChildStarTime;
    }

    public void setChildStarTime(String childStarTime) {
        ChildStarTime = childStarTime;
    }

    public List<PointListEntity> getPointList() {
        return PointList;
    }

    public void setPointList(List<PointListEntity> pointList) {
        PointList = pointList;
    }

    public int getDriverDemandID() {
        return DriverDemandID;
    }

    public void setDriverDemandID(int driverDemandID) {
        DriverDemandID = driverDemandID;
    }

    public double getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(double mPayMoney) {
        this.PayMoney = mPayMoney;
    }

    public int getMtState() {
        return MtState;
    }

    public void setMtState(int mtState) {
        this.MtState = mtState;
    }

    public int getDriverID() {
        return DriverID;
    }

    public void setDriverID(int driverID) {
        DriverID = driverID;
    }

    /**
     * Example: FixedMoney 0 and PayMoney 25.5 gives 25.5. FixedMoney -1 also gives 25.5.
     * FixedMoney 30 gives 30, whatever PayMoney holds.
     */
    public double getFixedMoney() {
        return FixedMoney <= 0 ? PayMoney : FixedMoney;
    }

    /**
     * Both overloads store the same field; an int argument picks the int version by exact match
     * and is widened to double there.
     */
    public void setFixedMoney(double fixedMoney) {
        FixedMoney = fixedMoney;
    }

    public void setFixedMoney(int fixedMoney) {
        FixedMoney = fixedMoney;
    }

    public String getPassengerStarTime() {
        return PassengerStarTime;
    }

    public void setPassengerStarTime(String passengerStarTime) {
        PassengerStarTime = passengerStarTime;
    }

    public String getPassengerEndTime() {
        return PassengerEndTime;
    }

    public void setPassengerEndTime(String passengerEndTime) {
        PassengerEndTime = passengerEndTime;
    }

    public int getPlanNumber() {
        return PlanNumber;
    }

    public void setPlanNumber(int planNumber) {
        PlanNumber = planNumber;
    }

    public int getDriverScore() {
        return DriverScore;
    }

    public void setDriverScore(int driverScore) {
        DriverScore = driverScore;
    }

    public boolean isEnterprise() {
        return IsEnterprise;
    }

    public void setIsEnterprise(boolean enterprise) {
        IsEnterprise = enterprise;
    }

    /**
     * Writes raw field values, so Name can print as null while getName returns DrName. PointList,
     * MtState, IsEnterprise, addresses, times, PlanNumber, DemandType and the mobile fields are
     * not included.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PushDriverInfo{");
        sb.append("DriverID=").append(DriverID);
        sb.append(", FixedMoney=").append(FixedMoney);
        sb.append(", DriverScore=").append(DriverScore);
        sb.append(", ChildTravelID=").append(ChildTravelID);
        sb.append(", OrderID=").append(OrderID);
        sb.append(", DriverCarMsg='").append(DriverCarMsg).append('\'');
        sb.append(", DrName='").append(DrName).append('\'');
        sb.append(", DrSex='").append(DrSex).append('\'');
        sb.append(", DrHead='").append(DrHead).append('\'');
        sb.append(", DrMobile='").append(DrMobile).append('\'');
        sb.append(", DcCarNumber='").append(DcCarNumber).append('\'');
        sb.append(", PayMoney=").append(PayMoney);
        sb.append(", Name='").append(Name).append('\'');
        sb.append(", Sex='").append(Sex).append('\'');
        sb.append(", Head='").append(Head).append('\'');
        sb.append(", Distance='").append(Distance).append('\'');
        sb.append(", PeopleCount=").append(PeopleCount);
        sb.append(", Car='").append(Car).append('\'');
        sb.append(", CarNumber='").append(CarNumber).append('\'');
        sb.append(", ChildStarTime='").append(ChildStarTime).append('\'');
        sb.append(", OldPassengerStarLat=").append(OldPassengerStarLat);
        sb.append(", OldPassengerStarLng=").append(OldPassengerStarLng);
        sb.append(", OldPassengerEndLat=").append(OldPassengerEndLat);
        sb.append(", OldPassengerEndLng=").append(OldPassengerEndLng);
        sb.append(", UpdatePassengerStarLat=").append(UpdatePassengerStarLat);
        sb.append(", UpdatePassengerStarLng=").append(UpdatePassengerStarLng);
        sb.append(", UpdatePassengerEndLat=").append(UpdatePassengerEndLat);
        sb.append(", UpdatePassengerEndLng=").append(UpdatePassengerEndLng);
        sb.append(", DriverStarLat=").append(DriverStarLat);
        sb.append(", DriverStarLng=").append(DriverStarLng);
        sb.append(", DriverEndLat=").append(DriverEndLat);
        sb.append(", DriverEndLng=").append(DriverEndLng);
        sb.append('}');
        return sb.toString();
    }

    /**
     * One extra pickup point: its own ID, the ID of the trip request it belongs to, coordinates
     * and a display name. It is Serializable so it can be written inside the enclosing object's
     * PointList.
     */
    public static class PointListEntity implements Serializable {
        private int DemandID;
        private int ID;
        private double Lat;
        private double Lng;
        private String PointName;

        public int getDemandID() {
            return DemandID;
        }

        public int getID() {
            return ID;
        }

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }

        public String getPointName() {
            return PointName;
        }

        public void setDemandID(int demandID) {
            DemandID = demandID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setLat(double lat) {
            Lat = lat;
        }

        public void setLng(double lng) {
            Lng = lng;
        }

        public void setPointName(String pointName) {
            PointName = pointName;
        }
    }
}
