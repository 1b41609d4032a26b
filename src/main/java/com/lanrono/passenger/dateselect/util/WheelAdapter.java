package com.lanrono.passenger.dateselect.util;

/**
 * 滚轮的数据
 */
public interface WheelAdapter {
	/**
	 * 项数
	 */
	int getItemsCount();

	/**
	 * 第index项的文字，越界时为null
	 */
	String getItem(int index);

	/**
	 * 最长一项的字符数，用来估算滚轮宽度
	 */
	int getMaximumLength();
}
