/*
 * Holds one photo's ID, selection flag, file path and timestamp. It is Serializable with a fixed
 * serialVersionUID, so serialized instances keep matching this class while its fields stay
 * compatible.
 */
package com.lanrono.passenger.model;

import java.io.Serializable;

public class PhotoItem implements Serializable {

	private static final long serialVersionUID = 8682674788506891598L;
	private int photoID;
	private boolean select;
	private String path;
	private long time;
	
	/**
	 * A photo created this way always starts unselected.
	 */
	public PhotoItem(int photoid,String path,long time){
		this.photoID=photoid;
		this.select=false;
		this.path=path;
		this.time=time;
	}
	public String getPath() {
		return path;
	}
	public int getPhotoID() {
		return photoID;
	}
	public long getTime() {
		return time;
	}
	
	public boolean isSelect() {
		return select;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setPhotoID(int photoID) {
		this.photoID = photoID;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * Sets only the ID and selection flag, so path stays null and time stays 0.
	 */
	public PhotoItem(int photoid,boolean isSelect){
		this.photoID=photoid;
		this.select=isSelect;
	}
	/**
	 * Leaves the time out of the string.
	 */
	@Override
	public String toString() {
		return "PhotoItem [photoID=" + photoID + ", select=" + select
				+ ", path=" + path + "]";
	}
	
	
	
}
