/*
 * Holds a server reply: a success flag, message text, message ID, action name and an untyped data
 * object, all set by callers.
 */
package com.lanrono.passenger.model;

/**
 * 返回mode
 */
public class ReturnMode {
	/**
	 * Defaults to false, so a reply whose flag was never set reads as failed.
	 */
	private boolean Success=false;
	private String Msg;
	private String MessageID;
	private String Action;
	private Object Data;
	public String getAction() {
		return Action;
	}
	
	public Object getData() {
		return Data;
	}
	
	public String getMessageID() {
		return MessageID;
	}
	
	public String getMsg() {
		return Msg;
	}
	
	public boolean isSuccess() {
		return Success;
	}
	public void setAction(String action) {
		Action = action;
	}
	public void setData(Object data) {
		Data = data;
	}
	public void setMessageID(String messageID) {
		MessageID = messageID;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	
	public void setSuccess(boolean success) {
		Success = success;
	}

	/**
	 * Data is printed through its own toString.
	 */
	@Override
	public String toString() {
		return "ReturnMode [Success=" + Success + ", Msg=" + Msg
				+ ", MessageID=" + MessageID + ", Action=" + Action + ", Data="
				+ Data + "]";
	}

}
