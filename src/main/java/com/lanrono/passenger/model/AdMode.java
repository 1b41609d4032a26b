/*
 * Holds one home-page advertisement: an int ID plus image and link URLs, which start as empty
 * strings rather than null.
 */
package com.lanrono.passenger.model;

/**
 * 首页广告Mode
 */
public class AdMode {
	int ID;//广告id
	
	String ImgUrl="";//图片url
	
	
	String HrefUrl="";//连接url

	public String getHrefUrl() {
		return HrefUrl;
	}

	public int getID() {
		return ID;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		HrefUrl = hrefUrl;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	
	
	
}
