/*
 * Pairs a tag name with a checked flag and a count, all set together by the only constructor.
 */
package com.lanrono.passenger.entity;

public class EvaluationTagMode {
	String tagName;
	int num;
	boolean isCheck;

	/**
	 * Arguments come as name, flag, count, which differs from the field order; there is no
	 * no-argument constructor.
	 */
	public EvaluationTagMode(String tagName,boolean isCheck,int num) {
		super();
		this.tagName = tagName;
		this.isCheck = isCheck;
		this.num = num;
	}
	public int getNum() {
		return num;
	}
	public String getTagName() {
		return tagName;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
