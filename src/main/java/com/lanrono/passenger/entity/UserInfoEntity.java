/*
 * Holds a user's editable profile fields plus two lists of label strings, as a plain bean with
 * getters and setters and no logic of its own.
 */
package com.lanrono.passenger.entity;

import java.util.List;

public class UserInfoEntity {
	private String Birthday;
	private String Education;
	private String EmotionalStatus;
	private String Head;
	/**
	 * ID is an int here, unlike the String ID in User, so values moving between the two need a
	 * conversion.
	 */
	private int ID;
	private boolean IsName;
	private String Mobile;
	private String Name;
	private String Occupation;
	private String Sex;
	private String YearArea;
	
	public String getYearArea() {
		return YearArea;
	}

	public void setYearArea(String yearArea) {
		YearArea = yearArea;
	}

	/**
	 * Both label lists are stored and returned as the same reference, never copied, and stay null
	 * until set. Changes made to a returned list therefore show up in this object.
	 */
	private List<String> MyLabelList;
	
	private List<String> TuiJianLabelList;

	public String getBirthday() {
		return Birthday;
	}

	public String getEducation() {
		return Education;
	}



	public String getEmotionalStatus() {
		return EmotionalStatus;
	}



	public String getHead() {
		return Head;
	}

	/**
	 * lab is a single string kept apart from the two label lists, and nothing here links it to
	 * them.
	 */
	private String lab;

	public String getLab() {
		return lab;
	}

	public void setLab(String lab) {
		this.lab = lab;
	}


	public int getID() {
		return ID;
	}

	public String getMobile() {
		return Mobile;
	}

	public List<String> getMyLabelList() {
		return MyLabelList;
	}

	public String getName() {
		return Name;
	}



	public String getOccupation() {
		return Occupation;
	}



	public String getSex() {
		return Sex;
	}

	public List<String> getTuiJianLabelList() {
		return TuiJianLabelList;
	}

	/**
	 * Reads IsName, which is written through setIsName.
	 */
	public boolean isName() {
		return IsName;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public void setEducation(String education) {
		Education = education;
	}



	public void setEmotionalStatus(String emotionalStatus) {
		EmotionalStatus = emotionalStatus;
	}



	public void setHead(String head) {
		Head = head;
	}



	public void setID(int iD) {
		ID = iD;
	}



	public void setIsName(boolean isName) {
		IsName = isName;
	}



	public void setMobile(String mobile) {
		Mobile = mobile;
	}



	public void setMyLabelList(List<String> myLabelList) {
		MyLabelList = myLabelList;
	}



	public void setName(String name) {
		Name = name;
	}



	public void setOccupation(String occupation) {
		Occupation = occupation;
	}



	public void setSex(String sex) {
		Sex = sex;
	}



	public void setTuiJianLabelList(List<String> tuiJianLabelList) {
		TuiJianLabelList = tuiJianLabelList;
	}
	
	
}
