// Stand-in for the AMap SDK (com.amap.api.location.AMapLocation): written from this app's callers only.
package com.amap.api.location;

/**
 * 一次定位结果：坐标（GCJ-02）、精度、来源，以及省、市、区和地址
 */
public class AMapLocation extends android.location.Location {
	private String province = "";
	private String city = "";
	private String district = "";
	private String address = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	/**
	 * 错误码，0 为定位成功；按设置的位置生成的定位总是成功
	 */
	public int getErrorCode() {
		// Always 0 in this stub; the AMap SDK gives a nonzero code when locating fails.
		return 0;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
