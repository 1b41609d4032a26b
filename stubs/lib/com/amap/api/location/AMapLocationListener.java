// Stand-in for the AMap SDK (com.amap.api.location.AMapLocationListener): written from this app's callers only.
package com.amap.api.location;

/**
 * 定位结果回调（主线程）
 */
public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
