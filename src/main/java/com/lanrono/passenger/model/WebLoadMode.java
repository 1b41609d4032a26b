/*
 * Model for an in-app web page: a title stack for back navigation, link classification, fixed menu
 * pages and share callbacks.
 */
package com.lanrono.passenger.model;

import java.util.List;

public interface WebLoadMode {
	/**
	 * 添加标题
	 */
	void addWebViewTitle(String title);
	/**
	 * 返回标题
	 */
	String getBackTitle();
	/**
	 * 获取所有标题
	 */
	List<String> getmWebViewTitles();
	
	void openWebViewUrl(String urlStr, WebLoadUrlFlagListener listener);
	
	void openWebViewUrl(int chooseFlag, WebLoadUrlListener listener);
	
	void shareWeixinSuccess(WebLoadShareListener listener);
	
	public interface WebLoadUrlListener {
		void setUrl(String url,String title);
	}
	public interface WebLoadUrlFlagListener {
		void showUrlFlag(String url,int flag);
	}
	public interface WebLoadShareListener {
		void setShareSuccess();
	}
	
}
