/*
 * Holds one point record (numeric ids, building, name, alias and address text, longitude and
 * latitude, a picture URL, a terminal label, an int enabled flag and a creation time kept as a
 * string), with a getter and setter for each field. It implements Android's Parcelable so
 * instances can pass between components. writeToParcel flattens all thirteen fields in a fixed
 * sequence, and CREATOR rebuilds an object through the protected Parcel constructor, which reads
 * them back in that same sequence.
 */
package com.lanrono.passenger.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 匹配的上车点（被推荐使用的上车点）
 *
 */

public class MatchPoint implements Parcelable {

    private int ID;
    private int AddressID;
    private int MemberID;
    private String Building;
    private String Name;
    private String Alias;
    private String Address;
    private double Lng;
    private double Lat;
    private String PictureURL;
    private String Terminal;
    private int Enabled;
    private String CreateTime;

    public MatchPoint() {
    }

    /**
     * Builds a point from just an alias and coordinates, and every other field keeps its default
     * (0 for ints, null for strings). The parameters take latitude before longitude, the reverse
     * of the order the parcel uses.
     */
    public MatchPoint(String alias, double lat, double lng) {
        ID = 0;
        Alias = alias;
        Lat = lat;
        Lng = lng;
    }

    /**
     * Reads the fields back in exactly the sequence writeToParcel wrote them: three ints, four
     * strings, Lng then Lat, two strings, an int and a string. Reordering one side without the
     * other would shift values into the wrong fields.
     */
    protected MatchPoint(Parcel in) {
        ID = in.readInt();
        AddressID = in.readInt();
        MemberID = in.readInt();
        Building = in.readString();
        Name = in.readString();
        Alias = in.readString();
        Address = in.readString();
        Lng = in.readDouble();
        Lat = in.readDouble();
        PictureURL = in.readString();
        Terminal = in.readString();
        Enabled = in.readInt();
        CreateTime = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling. newArray
     * only allocates an array of nulls.
     */
    public static final Creator<MatchPoint> CREATOR = new Creator<MatchPoint>() {
        @Override
        public MatchPoint createFromParcel(Parcel in) {
            return new MatchPoint(in);
        }

        @Override
        public MatchPoint[] newArray(int size) {
            return new MatchPoint[size];
        }
    };

    public String getAddress() {
        return Address;
    }

    public int getAddressID() {
        return AddressID;
    }

    public String getAlias() {
        return Alias;
    }

    public String getBuilding() {
        return Building;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getEnabled() {
        return Enabled;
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

    public int getMemberID() {
        return MemberID;
    }

    public String getName() {
        return Name;
    }

    public String getPictureURL() {
        return PictureURL;
    }

    public String getTerminal() {
        return Terminal;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setAddressID(int AddressID) {
        this.AddressID = AddressID;
    }

    public void setAlias(String Alias) {
        this.Alias = Alias;
    }

    public void setBuilding(String Building) {
        this.Building = Building;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setEnabled(int Enabled) {
        this.Enabled = Enabled;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setLat(double Lat) {
        this.Lat = Lat;
    }

    public void setLng(double Lng) {
        this.Lng = Lng;
    }

    public void setMemberID(int MemberID) {
        this.MemberID = MemberID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPictureURL(String PictureURL) {
        this.PictureURL = PictureURL;
    }

    public void setTerminal(String Terminal) {
        this.Terminal = Terminal;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must stay in lockstep with the Parcel constructor, and Lng is written
        // before Lat.
        dest.writeInt(ID);
        dest.writeInt(AddressID);
        dest.writeInt(MemberID);
        dest.writeString(Building);
        dest.writeString(Name);
        dest.writeString(Alias);
        dest.writeString(Address);
        dest.writeDouble(Lng);
        dest.writeDouble(Lat);
        dest.writeString(PictureURL);
        dest.writeString(Terminal);
        dest.writeInt(Enabled);
        dest.writeString(CreateTime);
    }
}
