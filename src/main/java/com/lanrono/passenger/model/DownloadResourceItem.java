/*
 * Describes one downloadable resource: its network URL, a display title, a local path and a
 * completion flag, all set through setters.
 */
package com.lanrono.passenger.model;

public class DownloadResourceItem {
	private String strUrl;//网络资源下载地址
	private String strTitle;//显示的名字
	
	
	private String strPath;
	/**
	 * Stays false until setComplete(true) is called; nothing in this class sets it automatically.
	 */
	private boolean complete;
	
	public String getStrPath() {
		return strPath;
	}
	public String getStrTitle() {
		return strTitle;
	}
	public String getStrUrl() {
		return strUrl;
	}
	public boolean isComplete() {
		return complete;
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
