/*
 * Stores an entry's Char, ID, email, name, head, short name and sortLetters values behind plain
 * accessors.
 */
package com.lanrono.passenger.entity;

public class EnterpriseName {

	/**
	 * These six fields have package access, so other classes in this package can read or change
	 * them without the accessors; only sortLetters is private.
	 */
	String Char;
	int ID;
	String Email;
	String Name;
	String head;
	String shortName;
	private String sortLetters;

	public String getChar() {
		return Char;
	}

	public String getEmail() {
		return Email;
	}

	public String getHead() {
		return head;
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getShortName() {
		return shortName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * The parameter is named char1 because char is a reserved word in Java.
	 */
	public void setChar(String char1) {
		Char = char1;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
