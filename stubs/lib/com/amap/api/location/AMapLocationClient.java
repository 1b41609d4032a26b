// Stand-in for the AMap SDK (com.amap.api.location.AMapLocationClient): written from this app's callers
// only. The device's position comes from the system properties amap.stub.lat and amap.stub.lng
// (default: near 解放碑, 重庆); its province, city, district and address are looked up in the
// stand-in's place list. Fixes are delivered on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * 定位客户端：startLocation 后在主线程回调定位结果，非单次定位时按间隔重复，stopLocation 或 onDestroy 停止
 */
public class AMapLocationClient {
	public static final String PROP_LAT = "amap.stub.lat";
	public static final String PROP_LNG = "amap.stub.lng";
	private static final double DEFAULT_LAT = 29.557600d;
	private static final double DEFAULT_LNG = 106.576800d;

	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private boolean started;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable fixTask = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			if (option.isOnceLocation()) {
				started = false;
			} else {
				handler.postDelayed(this, Math.max(1000, option.getInterval()));
			}
			AMapLocationListener l = listener;
			if (l != null)
				l.onLocationChanged(makeFix());
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void unRegisterLocationListener(AMapLocationListener listener) {
		if (this.listener == listener)
			this.listener = null;
	}

	public void startLocation() {
		if (started)
			return;
		started = true;
		handler.post(fixTask);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(fixTask);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private static double setting(String name, double def) {
		try {
			return Double.parseDouble(System.getProperty(name, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * 按设置的位置生成一次定位结果
	 */
	private AMapLocation makeFix() {
		AMapLocation fix = new AMapLocation(option.isGpsFirst() ? "gps" : "lbs");
		fix.setLatitude(setting(PROP_LAT, DEFAULT_LAT));
		fix.setLongitude(setting(PROP_LNG, DEFAULT_LNG));
		// GPS 约 10 米；网络定位扫描 WiFi 时约 30 米，否则约 100 米
		fix.setAccuracy(option.isGpsFirst() ? 10f : option.isWifiActiveScan() ? 30f : 100f);
		fix.setTime(System.currentTimeMillis());
		if (option.isNeedAddress()) {
			RegeocodeAddress address = GeocodeSearch.regeocode(fix.getLatitude(), fix.getLongitude(), 0);
			if (address.getFormatAddress() != null) {
				fix.setProvince(address.getProvince());
				// 直辖市的城市名就是省名
				fix.setCity(address.getCity().length() == 0 ? address.getProvince() : address.getCity());
				fix.setDistrict(address.getDistrict());
				fix.setAddress(address.getFormatAddress());
			}
		}
		return fix;
	}
}
