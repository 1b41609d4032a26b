// Stand-in for the AMap SDK (com.amap.api.services.geocoder.StreetNumber): written from this app's callers only.
package com.amap.api.services.geocoder;

/**
 * 门牌：街道和号码
 */
public class StreetNumber {
	private String street;
	private String number;

	public StreetNumber(String street, String number) {
		this.street = street;
		this.number = number;
	}

	public String getStreet() {
		return street;
	}

	public String getNumber() {
		return number;
	}
}
