/*
 * Plain holder for the link, title and description to share; accessors only copy values, so fields
 * missing from the answer stay null.
 */
package com.lanrono.passenger.entity;

/**
 * 分享内容（getshare 的答复）：链接、标题和描述
 */
public class ShareData {

    private String URL;
    private String Title;
    private String Description;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
