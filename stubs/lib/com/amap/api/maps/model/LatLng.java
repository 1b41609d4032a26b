// Stand-in for the AMap SDK (com.amap.api.maps.model.LatLng): written from this app's callers only.
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图上的经纬度点（GCJ-02）
 */
public final class LatLng implements Parcelable {
	public final double latitude;
	public final double longitude;

	/**
	 * The values are stored exactly as given. The SDK's LatLng constructor clamps latitude to
	 * -90..90 and wraps longitude into -180..180; this stub does neither, so out-of-range values
	 * pass through unchanged.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof LatLng))
			return false;
		LatLng other = (LatLng) o;
		return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
	}

	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
		@Override
		public LatLng createFromParcel(Parcel in) {
			double lat = in.readDouble();
			return new LatLng(lat, in.readDouble());
		}

		@Override
		public LatLng[] newArray(int size) {
			return new LatLng[size];
		}
	};
}
