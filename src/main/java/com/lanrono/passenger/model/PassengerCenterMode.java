/*
 * Plain holder for one item's display data. It keeps a type code defaulting to 0, an image id,
 * message and hint texts, a top margin, and hide and line flags defaulting to false. It also keeps
 * an unread-message flag and a Class reference in start. It has only getters and setters; the
 * boolean setters are named setIsX while the getters are isX.
 */
package com.lanrono.passenger.model;

public class PassengerCenterMode {

	private int type = 0;
	private boolean isUnMessage;
	private String message;
	private int imageid;
	private String hintText;
	private int margintTop;

	public int getMargintTop() {
		return margintTop;
	}

	public void setMargintTop(int margintTop) {
		this.margintTop = margintTop;
	}

	private boolean isHide = false;
	private boolean isLine = false;

	public boolean isLine() {
		return isLine;
	}

	public void setIsLine(boolean isLine) {
		this.isLine = isLine;
	}

	public boolean isHide() {
		return isHide;
	}

	public void setIsHide(boolean isHide) {
		this.isHide = isHide;
	}

	/**
	 * Stores a Class rather than an instance, so creating an Intent or object from it is left to
	 * whoever reads it.
	 */
	private Class<?> start;

	public Class<?> getStart() {
		return start;
	}

	public void setStart(Class<?> start) {
		this.start = start;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isUnMessage() {
		return isUnMessage;
	}

	public void setIsUnMessage(boolean isUnMessage) {
		this.isUnMessage = isUnMessage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getImageid() {
		return imageid;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

	public String getHintText() {
		return hintText;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}
}
