/*
 * Pairs two string lists of company names, a hot list and a full list; both stay null until their
 * setters run.
 */
package com.lanrono.passenger.entity;

import java.util.List;

public class CompanyListName {
	List<String> HotNameList;
	List<String> NameList;
	public List<String> getHotNameList() {
		return HotNameList;
	}
	public List<String> getNameList() {
		return NameList;
	}
	public void setHotNameList(List<String> hotNameList) {
		HotNameList = hotNameList;
	}
	public void setNameList(List<String> nameList) {
		NameList = nameList;
	}
}
