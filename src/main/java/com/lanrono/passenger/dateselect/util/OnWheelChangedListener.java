package com.lanrono.passenger.dateselect.util;

/**
 * 滚轮当前项变化的回调
 */
public interface OnWheelChangedListener {
	/**
	 * @param wheel 变化的滚轮
	 * @param oldValue 原来的当前项
	 * @param newValue 新的当前项
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
