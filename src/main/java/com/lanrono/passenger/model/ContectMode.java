/*
 * Holds an outgoing request envelope: an action name, an untyped data object, and sign, timestamp
 * and vision strings, all set by callers. Only source has an initial value, "102", which setSource
 * can replace.
 */
package com.lanrono.passenger.model;

/**
 * 加密mode
 */
public class ContectMode {
	private String action;
	/**
	 * Typed as Object so that a payload of any shape can be carried.
	 */
	private Object Data;
	private String sign;
	private String timestamp;
	private String vision;
	private String source="102";
	
	
	public String getAction() {
		return action;
	}
	public Object getData() {
		return Data;
	}
	public String getSign() {
		return sign;
	}
	public String getSource() {
		return source;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public String getVision() {
		return vision;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setData(Object data) {
		Data = data;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public void setVision(String vision) {
		this.vision = vision;
	}
	
	
}
