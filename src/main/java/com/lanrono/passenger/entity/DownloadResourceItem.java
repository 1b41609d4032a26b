/*
 * Carries a URL, a path and a title as Strings plus a complete flag, all reached only through
 * getters and setters.
 */
package com.lanrono.passenger.entity;

public class DownloadResourceItem {
    private String strUrl;

    private String strPath;
    private String strTitle;

    /**
     * Starts false for every new instance and changes only when setComplete is called; nothing
     * else in the class touches it.
     */
    private boolean complete;

    public String getStrPath() {
        return this.strPath;
    }

    public String getStrTitle() {
        return this.strTitle;
    }

    public String getStrUrl() {
        return this.strUrl;
    }

    public boolean isComplete() {
        return this.complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setStrPath(String strPath) {
        this.strPath = strPath;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }
}
