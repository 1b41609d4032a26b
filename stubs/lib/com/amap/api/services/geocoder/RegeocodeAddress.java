// Stand-in for the AMap SDK (com.amap.api.services.geocoder.RegeocodeAddress): written from this app's callers only.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆地理编码得到的地址；没有地址时 getFormatAddress 为 null
 */
public class RegeocodeAddress {
	String formatAddress;
	String province = "";
	String city = "";
	String district = "";
	String neighborhood = "";
	String building = "";
	StreetNumber streetNumber = new StreetNumber("", "");
	List<PoiItem> pois = new ArrayList<PoiItem>();

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}

	/** 直辖市为空串 */
	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public String getBuilding() {
		return building;
	}

	public StreetNumber getStreetNumber() {
		return streetNumber;
	}

	/** 查询半径内的兴趣点，由近到远 */
	public List<PoiItem> getPois() {
		return pois;
	}
}
