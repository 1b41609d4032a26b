/*
 * Holds a person's profile values as a serializable bean with plain getters and setters, and
 * stores its notice as a PassengerInitData.Board, so both classes share one Board type.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

/**
 * 
 * 个人信息实体类
 * 
 *
 */
public class PersonInfo implements Serializable {
	private String EnterPriseName;
	private String Head;
	private String Mobile;
	private String Time;
	private String UserName;
	/**
	 * Same nested type as in PassengerInitData, so a Board read from one can be stored in the
	 * other without conversion; the reference is shared, not copied.
	 */
	private PassengerInitData.Board Board;
	private boolean IsReadMessage;
	/**
	 * Level defaults to 0 and its setter accepts any int.
	 */
	private int Level;

	public PassengerInitData.Board getBoard() {
		return Board;
	}

	public String getEnterPriseName() {
		return EnterPriseName;
	}

	public String getHead() {
		return Head;
	}

	/**
	 * Uses a get prefix for a boolean, unlike the is-prefixed getters in PassengerInitData;
	 * returns false when never set.
	 */
	public boolean getIsReadMessage() {
		return IsReadMessage;
	}

	public int getLevel() {
		return Level;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getTime() {
		return Time;
	}

	public String getUserName() {
		return UserName;
	}

	public void setBoard(PassengerInitData.Board Board) {
		this.Board = Board;
	}

	public void setEnterPriseName(String EnterPriseName) {
		this.EnterPriseName = EnterPriseName;
	}

	public void setHead(String Head) {
		this.Head = Head;
	}

	public void setIsReadMessage(boolean isReadMessage) {
		this.IsReadMessage = isReadMessage;
	}

	public void setLevel(int level) {
		this.Level = level;
	}

	public void setMobile(String Mobile) {
		this.Mobile = Mobile;
	}

	public void setTime(String Time) {
		this.Time = Time;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

}
