/*
 * Holds the device's last known city, district, coordinates and address. getInfo gives one lazily
 * created shared instance, so values set anywhere are seen by every caller of getInfo. The class
 * is Parcelable, so it can also be passed between Android components as a copy.
 */
package com.lanrono.passenger.conect;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

public class MyLocationInfo implements Parcelable {

	/**
	 * Created on the first getInfo call and never replaced afterwards.
	 */
	private static MyLocationInfo info;

	private String city;
	private LatLng latLng;
	private String district;
	private String address;

	public static MyLocationInfo getInfo() {
		if (info == null) {
			info = new MyLocationInfo();
		}
		return info;
	}

	/**
	 * Fields must be read in the same order writeToParcel writes them: city, latLng, district,
	 * address.
	 */
	protected MyLocationInfo(Parcel in) {
		city = in.readString();
		latLng = in.readParcelable(LatLng.class.getClassLoader());
		district = in.readString();
		address = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(city);
		dest.writeParcelable(latLng, flags);
		dest.writeString(district);
		dest.writeString(address);
	}

	public static final Parcelable.Creator<MyLocationInfo> CREATOR = new Parcelable.Creator<MyLocationInfo>() {
		public MyLocationInfo createFromParcel(Parcel in) {
			return new MyLocationInfo(in);
		}

		public MyLocationInfo[] newArray(int size) {
			return new MyLocationInfo[size];
		}
	};

	public MyLocationInfo() {
	}

	/**
	 * Address is left unchanged, and an empty district from the fix keeps the previous one.
	 */
	public void setMyLocatInfo(AMapLocation location) {
		setCity(location.getCity());
		setDistrict(location.getDistrict());
		setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		// A null or empty district is ignored, so the last non-empty district is kept.
		if (district == null || district.equals("")) {
			return;
		}
		this.district = district;
	}

	public String getAddress() {
		// Never returns null; a missing address becomes "" and is stored.
		if (address == null) {
			address = "";
		}
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
