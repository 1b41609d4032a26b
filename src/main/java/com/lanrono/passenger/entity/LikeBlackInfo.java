/*
 * Carries a person's car, car number, head, name and sex as Strings, plus an int Star and an int
 * UserId, through plain accessors.
 */
package com.lanrono.passenger.entity;

public class LikeBlackInfo {
	private String Car;
	private String CarNumber;
	private String Head;
	private String Name;

	private String Sex;
	/**
	 * Star and UserId are ints and start at 0, while the five String fields start null until set.
	 */
	private int Star;
	private int UserId;
	public String getCar() {
		return Car;
	}

	public String getCarNumber() {
		return CarNumber;
	}

	public String getHead() {
		return Head;
	}

	public String getName() {
		return Name;
	}

	public String getSex() {
		return Sex;
	}

	public int getStar() {
		return Star;
	}

	public int getUserId() {
		return UserId;
	}

	public void setCar(String car) {
		Car = car;
	}

	public void setCarNumber(String carNumber) {
		CarNumber = carNumber;
	}

	public void setHead(String head) {
		Head = head;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public void setStar(int star) {
		Star = star;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

}
