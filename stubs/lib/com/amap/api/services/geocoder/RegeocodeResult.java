// Stand-in for the AMap SDK (com.amap.api.services.geocoder.RegeocodeResult): written from this app's callers only.
package com.amap.api.services.geocoder;

/**
 * 逆地理编码的结果
 */
public class RegeocodeResult {
	private RegeocodeAddress regeocodeAddress;

	public RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
