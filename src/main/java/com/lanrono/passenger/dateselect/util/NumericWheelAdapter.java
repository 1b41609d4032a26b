/*
 * Presents the consecutive integers from minValue to maxValue as wheel items, with index 0 being
 * minValue, each optionally passed through String.format.
 */
package com.lanrono.passenger.dateselect.util;

/**
 * 从minValue到maxValue（含）的整数滚轮适配器，format为null时直接显示数字
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Inclusive count, clamped so that a reversed range gives 0; 1 to 12 gives 12.
		return Math.max(0, maxValue - minValue + 1);
	}

	@Override
	public int getMaximumLength() {
		// Digits of the larger magnitude plus one for a minus sign; -5 to 120 gives 3 + 1 = 4.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
