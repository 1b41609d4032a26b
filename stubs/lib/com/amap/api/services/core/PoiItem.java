// Stand-in for the AMap SDK (com.amap.api.services.core.PoiItem): written from this app's callers only.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个兴趣点：编号、坐标、名称、地址（snippet）、所在城市和区县；可放进 Intent
 */
public class PoiItem implements Parcelable {
	private String poiId;
	private LatLonPoint latLonPoint;
	private String title;
	private String snippet;
	private String cityName = "";
	private String adName = "";

	public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
		this.poiId = poiId;
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Seven values, read back by CREATOR in this same order; the SDK's PoiItem also carries
		// fields such as telephone and type, which this stub lacks.
		dest.writeString(poiId);
		dest.writeDouble(latLonPoint.getLatitude());
		dest.writeDouble(latLonPoint.getLongitude());
		dest.writeString(title);
		dest.writeString(snippet);
		dest.writeString(cityName);
		dest.writeString(adName);
	}

	public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			String id = in.readString();
			double lat = in.readDouble();
			LatLonPoint point = new LatLonPoint(lat, in.readDouble());
			PoiItem item = new PoiItem(id, point, in.readString(), in.readString());
			item.setCityName(in.readString());
			item.setAdName(in.readString());
			return item;
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}
