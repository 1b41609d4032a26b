/*
 * Groups envelope-style fields (vision, source, action, sign, timestamp) around an untyped Data
 * payload. Source starts as "102" unless a caller overwrites it.
 */
package com.lanrono.passenger.entity;

public class ContectMode  {

	private String vision;
	private String source="102";
	private String action;
	private String sign;
	private String timestamp;
    /**
     * Typed as Object so any payload fits; readers must check or cast it themselves.
     */
    private Object Data;
	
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
