/*
 * Bundles a passenger's initialisation data into one serializable bean: several text fields, four
 * boolean flags, an int flag and a nested Board. Each boolean flag has two setter names, setX and
 * setIsX, that write the same field, so whichever runs last decides the value. The nested Board is
 * also the notice type stored by PersonInfo. OrderData and YuYueList are kept as raw Strings that
 * this class never parses.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

/**
 * 乘客初始化数据
 * 
 *
 */
public class PassengerInitData implements Serializable {
	/**
	 * The GuDing fields, including GuDingState, are all Strings that start as null; none of them
	 * is parsed or converted here.
	 */
	private String GuDingEndAddress;
	private String GuDingMessage;
	private String GuDingStartAddress;
	private String GuDingState;
	private String GuDingTime;
	/**
	 * The four boolean flags default to false, and each is read through an is-prefixed getter that
	 * drops the Is from the field name, for example isEnterprise.
	 */
	private boolean IsEnterprise;
	private boolean IsEnterpriseEmp;
	private boolean IsPostCoordinate;
	private boolean IsReadMessage;
	/**
	 * Unlike the neighbouring flags this one is an int, so its getter is getIsHaveSignRule and any
	 * int is accepted, with 0 as the default.
	 */
	private int IsHaveSignRule;
	/**
	 * This class treats the value as opaque text.
	 */
	private String OrderData;

	private String YuYueList;
	/**
	 * Null until setBoard is called; the getter returns the shared reference, not a copy.
	 */
	private Board Board;

	public Board getBoard() {
		return Board;
	}

	public String getGuDingEndAddress() {
		return GuDingEndAddress;
	}

	public String getGuDingMessage() {
		return GuDingMessage;
	}

	public String getGuDingStartAddress() {
		return GuDingStartAddress;
	}

	public String getGuDingState() {
		return GuDingState;
	}

	public String getGuDingTime() {
		return GuDingTime;
	}

	public int getIsHaveSignRule() {
		return IsHaveSignRule;
	}

	public String getOrderData() {
		return OrderData;
	}

	public String getYuYueList() {
		return YuYueList;
	}

	public boolean isEnterprise() {
		return IsEnterprise;
	}

	public boolean isEnterpriseEmp() {
		return IsEnterpriseEmp;
	}

	public boolean isPostCoordinate() {
		return IsPostCoordinate;
	}

	public boolean isReadMessage() {
		return IsReadMessage;
	}

	public void setBoard(Board Board) {
		this.Board = Board;
	}

	/**
	 * Writes the same field as setIsEnterprise; if both are called, the value from the later call
	 * stays.
	 */
	public void setEnterprise(boolean isEnterprise) {
		IsEnterprise = isEnterprise;
	}

	public void setEnterpriseEmp(boolean isEnterpriseEmp) {
		IsEnterpriseEmp = isEnterpriseEmp;
	}

	public void setGuDingEndAddress(String GuDingEndAddress) {
		this.GuDingEndAddress = GuDingEndAddress;
	}

	public void setGuDingMessage(String GuDingMessage) {
		this.GuDingMessage = GuDingMessage;
	}

	public void setGuDingStartAddress(String GuDingStartAddress) {
		this.GuDingStartAddress = GuDingStartAddress;
	}

	public void setGuDingState(String GuDingState) {
		this.GuDingState = GuDingState;
	}

	public void setGuDingTime(String GuDingTime) {
		this.GuDingTime = GuDingTime;
	}

	public void setIsEnterprise(boolean IsEnterprise) {
		this.IsEnterprise = IsEnterprise;
	}

	public void setIsEnterpriseEmp(boolean IsEnterpriseEmp) {
		this.IsEnterpriseEmp = IsEnterpriseEmp;
	}

	public void setIsHaveSignRule(int IsHaveSignRule) {
		this.IsHaveSignRule = IsHaveSignRule;
	}

	public void setIsPostCoordinate(boolean IsPostCoordinate) {
		this.IsPostCoordinate = IsPostCoordinate;
	}

	public void setIsReadMessage(boolean IsReadMessage) {
		this.IsReadMessage = IsReadMessage;
	}

	public void setOrderData(String OrderData) {
		this.OrderData = OrderData;
	}

	/**
	 * Writes the same field as setIsPostCoordinate; the later call wins.
	 */
	public void setPostCoordinate(boolean isPostCoordinate) {
		IsPostCoordinate = isPostCoordinate;
	}

	/**
	 * Writes the same field as setIsReadMessage; the later call wins.
	 */
	public void setReadMessage(boolean isReadMessage) {
		IsReadMessage = isReadMessage;
	}

	public void setYuYueList(String YuYueList) {
		this.YuYueList = YuYueList;
	}

	/**
	 * 公告
	 * 
	 *
	 */
	public static class Board implements Serializable {

		/**
		 * Board fields are plain values with no checks: IsDefault, Type and ClientSource are ints
		 * defaulting to 0, and Link is stored as given without any format check.
		 */
		private String BulletinContent;
		private int ClientSource;
		private int ID;
		private int IsDefault;
		private String Link;
		private int Type;

		public String getBulletinContent() {
			return BulletinContent;
		}

		public int getClientSource() {
			return ClientSource;
		}

		public int getID() {
			return ID;
		}

		public int getIsDefault() {
			return IsDefault;
		}

		public String getLink() {
			return Link;
		}

		public int getType() {
			return Type;
		}

		public void setBulletinContent(String BulletinContent) {
			this.BulletinContent = BulletinContent;
		}

		public void setClientSource(int ClientSource) {
			this.ClientSource = ClientSource;
		}

		public void setID(int ID) {
			this.ID = ID;
		}

		public void setIsDefault(int IsDefault) {
			this.IsDefault = IsDefault;
		}

		public void setLink(String Link) {
			this.Link = Link;
		}

		public void setType(int Type) {
			this.Type = Type;
		}

	}

}
