/*
 * Plain holder for one combined response: two int flags, a list of activity entries and a list of
 * notice entries, whose element types are the two static nested classes. It does no parsing or
 * checking. Getters return the stored list references themselves and setters keep the list they
 * are given, so a caller that edits a returned list changes this object's state.
 */
package com.lanrono.passenger.entity;

import java.util.List;

public class MessageAdEntity {

    /**
     * Both flags are ints rather than booleans, so callers compare them against numbers.
     */
    private int IsNotReaderMsg;
    private int IsActive;

    /**
     * No default is assigned, so the list stays null until it is set.
     */
    private List<ActiveListEntity> ActiveList;

    /**
     * The field and its element class are both named NoticeList, and Java picks between them by
     * context. Where a simple name could mean either, as in NoticeList.x, the field takes
     * precedence over the type.
     */
    private List<NoticeList> NoticeList;

    public int getIsNotReaderMsg() {
        return IsNotReaderMsg;
    }

    public void setIsNotReaderMsg(int IsNotReaderMsg) {
        this.IsNotReaderMsg = IsNotReaderMsg;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int IsActive) {
        this.IsActive = IsActive;
    }

    public List<ActiveListEntity> getActiveList() {
        return ActiveList;
    }

    public void setActiveList(List<ActiveListEntity> ActiveList) {
        this.ActiveList = ActiveList;
    }

    public List<NoticeList> getNoticeList() {
        return NoticeList;
    }

    public void setNoticeList(List<NoticeList> NoticeList) {
        this.NoticeList = NoticeList;
    }

    /**
     * Entry for one activity: an id, a title, a description, a link URL, an image, a creation time
     * and a read flag.
     */
    public static class ActiveListEntity {
        private int ID;
        private String Title;
        private String Description;
        private String HrefUrl;
        private String ActivityImg;
        private String CreateTime;
        /**
         * Read state is an int here, not a boolean as it is in Message.
         */
        private int IsRead;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getHrefUrl() {
            return HrefUrl;
        }

        public void setHrefUrl(String HrefUrl) {
            this.HrefUrl = HrefUrl;
        }

        public String getActivityImg() {
            return ActivityImg;
        }

        public void setActivityImg(String ActivityImg) {
            this.ActivityImg = ActivityImg;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getIsRead() {
            return IsRead;
        }

        public void setIsRead(int IsRead) {
            this.IsRead = IsRead;
        }
    }

    /**
     * Carries the same six fields as Message, but IsRead is an int, so copying one into a Message
     * needs a conversion.
     */
    public static class NoticeList {
        private int ID;
        private int UserId;
        private int Type;
        private int IsRead;
        private String Content;
        private String CreateTime;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getIsRead() {
            return IsRead;
        }

        public void setIsRead(int IsRead) {
            this.IsRead = IsRead;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
    }
}
