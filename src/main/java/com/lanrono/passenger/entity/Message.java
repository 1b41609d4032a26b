/*
 * Plain mutable holder for one message record: an id, a user id, an int type, a boolean read flag,
 * text content and a creation time kept as a string, each with a getter and setter.
 */
package com.lanrono.passenger.entity;

public class Message {

    private int ID;
    private int UserId;
    private int Type;
    private boolean IsRead;
    private String Content;
    private String CreateTime;

    public String getContent() {
        return Content;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getID() {
        return ID;
    }

    public int getType() {
        return Type;
    }

    public int getUserId() {
        return UserId;
    }

    /**
     * The is-prefix for a boolean getter is added to a field already named IsRead, which gives
     * isIsRead.
     */
    public boolean isIsRead() {
        return IsRead;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIsRead(boolean IsRead) {
        this.IsRead = IsRead;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }
}
