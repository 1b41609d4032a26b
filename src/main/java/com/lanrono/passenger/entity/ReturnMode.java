package com.lanrono.passenger.entity;

public class ReturnMode {

    /**
     * Defaults to false, so a response whose Success was never set reads as a failure.
     */
    private boolean Success = false;
    private String Msg;
    private String MessageID;
    private String Action;
    /**
     * Untyped, so callers must check or convert the type themselves. toString prints it through
     * its own toString.
     */
    private Object Data;

    /**
     * @return the success
     */
    public boolean isSuccess() {
        return Success;
    }

    /**
     * @param success
     *            the success to set
     */
    public void setSuccess(boolean success) {
        Success = success;
    }

    /**
     * @return the msg
     */
    public String getMsg() {
        return Msg;
    }

    /**
     * @param msg
     *            the msg to set
     */
    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * @return the messageID
     */
    public String getMessageID() {
        return MessageID;
    }

    /**
     * @param messageID
     *            the messageID to set
     */
    public void setMessageID(String messageID) {
        MessageID = messageID;
    }

    /**
     * @return the action
     */
    public String getAction() {
        return Action;
    }

    /**
     * @param action
     *            the action to set
     */
    public void setAction(String action) {
        Action = action;
    }

    /**
     * @return the data
     */
    public Object getData() {
        return Data;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(Object data) {
        Data = data;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ReturnMode [Success=" + Success + ", Msg=" + Msg + ", MessageID=" + MessageID + ", Action=" + Action
                + ", Data=" + Data + "]";
    }

}
