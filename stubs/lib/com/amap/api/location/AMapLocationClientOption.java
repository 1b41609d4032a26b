// Stand-in for the AMap SDK (com.amap.api.location.AMapLocationClientOption): written from this app's callers only.
package com.amap.api.location;

/**
 * 定位参数
 */
public class AMapLocationClientOption {
	/** 定位模式 */
	public enum AMapLocationMode {
		/** 高精度：GPS 和网络都用 */
		Hight_Accuracy
	}

	/** 本替身的定位不在单独的进程里，此项只记下 */
	private boolean killProcess;
	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	private boolean needAddress = true;
	private boolean onceLocation;
	private boolean gpsFirst;
	private boolean wifiActiveScan = true;
	/** 本替身的坐标来自设置而不是模拟位置源，此项只记下 */
	private boolean mockEnable;
	private long interval = 2000;

	public AMapLocationClientOption setKillProcess(boolean killProcess) {
		this.killProcess = killProcess;
		return this;
	}

	/**
	 * The mode is only stored and nothing reads it, whereas the AMap SDK uses it to choose GPS,
	 * network or both; here gpsFirst alone picks the provider.
	 */
	public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
		this.locationMode = locationMode;
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}

	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
		return this;
	}

	public boolean isOnceLocation() {
		return onceLocation;
	}

	public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
		this.gpsFirst = gpsFirst;
		return this;
	}

	public boolean isGpsFirst() {
		return gpsFirst;
	}

	public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
		this.wifiActiveScan = wifiActiveScan;
		return this;
	}

	public boolean isWifiActiveScan() {
		return wifiActiveScan;
	}

	public AMapLocationClientOption setMockEnable(boolean mockEnable) {
		this.mockEnable = mockEnable;
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}
}
