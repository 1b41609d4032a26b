/*
 * Serializable holder for a user's rank and profile data: five int flags, two int scores, and head
 * image, level name, nickname and name strings. Every accessor is a plain get or set with no
 * checks, so any int value is accepted and any string may be null.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

public class RankLevel implements Serializable{

	/**
	 * The int flags are stored as given; this class never restricts them to particular values or
	 * interprets them.
	 */
	private int IsLoadHead;
	private int IsUserMsg;
	private int IsEnterPrise;
	private int PassengerRenZheng;
	private int IsDriverCar;
	private int Score;
	private int HaveScore;
	private String Head;
	private String LevelName;
	private String NiceName;
	private String Name;

	/**
	 * No-arg constructor leaves every int at 0 and every string null until setters fill them.
	 */
	public RankLevel() {
		super();
	}

	public int getIsLoadHead() {
		return IsLoadHead;
	}

	public void setIsLoadHead(int isLoadHead) {
		IsLoadHead = isLoadHead;
	}

	public int getIsUserMsg() {
		return IsUserMsg;
	}

	public void setIsUserMsg(int isUserMsg) {
		IsUserMsg = isUserMsg;
	}

	public int getIsEnterPrise() {
		return IsEnterPrise;
	}

	public void setIsEnterPrise(int isEnterPrise) {
		IsEnterPrise = isEnterPrise;
	}

	public int getPassengerRenZheng() {
		return PassengerRenZheng;
	}

	public void setPassengerRenZheng(int passengerRenZheng) {
		PassengerRenZheng = passengerRenZheng;
	}

	public int getIsDriverCar() {
		return IsDriverCar;
	}

	public void setIsDriverCar(int isDriverCar) {
		IsDriverCar = isDriverCar;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public int getHaveScore() {
		return HaveScore;
	}

	public void setHaveScore(int haveScore) {
		HaveScore = haveScore;
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = head;
	}

	public String getLevelName() {
		return LevelName;
	}

	public void setLevelName(String levelName) {
		LevelName = levelName;
	}

	public String getNiceName() {
		return NiceName;
	}

	public void setNiceName(String niceName) {
		NiceName = niceName;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
