/*
 * Maps integer codes to fixed Chinese display labels, with one static switch per kind of code and
 * no state.
 */
package com.lanrono.passenger.entity;

public class UtilTypes {
	/**
	 * Codes 1 to 5 get labels, and any other value returns "AA". These codes differ from getState:
	 * getFixedState(4) and getState(3) give the same label.
	 */
	public static String getFixedState(int state) {
		String returnString = "AA";
		switch (state) {
		case 1:
			returnString = "未上车";
			break;
		case 2:
			returnString = "司机到达位置";
			break;
		case 3:
			returnString = "未评价";
			break;
		case 4:
			returnString = "已评价";
			break;
		case 5:
			returnString = "已关闭";
			break;

		default:
			break;
		}
		return returnString;
	}

	/**
	 * Codes 1 to 4 get labels, and any other value, including 0, falls back to the initial default
	 * label.
	 */
	public static String getState(int state) {
		String returnString = "未知";
		switch (state) {
		case 1:
			returnString = "进行中";
			break;
		case 2:
			returnString = "已上车";
			break;
		case 3:
			returnString = "已评价";
			break;
		case 4:
			returnString = "已取消";
			break;
		default:
			break;
		}
		return returnString;
	}

	/**
	 * Codes 0 and 1 share one label. Codes outside 0 to 4 return null, as do unlisted codes in the
	 * two methods below, so callers must handle null.
	 */
	public static String getMoneyDetailType(int type) {
		String returnString = null;
		switch (type) {
		case 0:
			returnString = "收入";
			break;
		case 1:
			returnString = "收入";
			break;
		case 2:
			returnString = "支出";
			break;
		case 3:
			returnString = "冻结";
			break;
		case 4:
			returnString = "解冻";
			break;

		default:
			break;
		}
		return returnString;
	}

	public static String getUserState(int type) {
		String returnString = null;
		switch (type) {
		case 0:
			returnString = "已开";
			break;
		case 1:
			returnString = "已开";
			break;
		case 2:
			returnString = "已关";
			break;

		default:
			break;
		}
		return returnString;
	}

	public static String getReceiveMessageType(int type) {
		String returnString = null;
		switch (type) {
		case 0:
			returnString = "全部";
			break;
		case 1:
			returnString = "全部";
			break;
		case 2:
			returnString = "实时";
			break;
		case 3:
			returnString = "预约";
			break;

		default:
			break;
		}
		return returnString;
	}
}
