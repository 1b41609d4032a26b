/*
 * Represents one selectable photo with an id, a path, a time value and a selection flag that
 * callers toggle through setSelect.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

/**
 * 照片项
 * 
 *
 */
public class PhotoItem implements Serializable {

	/**
	 * Fixed value that Java serialization uses to match stored objects to this class; changing it
	 * makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 8682674788506891598L;

	// 照片ID
	private int photoID;
	// 是否选中
	private boolean select;
	// 路径
	private String path;
	private long time;

	public PhotoItem(int photoID, String path, long time) {
		super();
		this.photoID = photoID;
		// The field already defaults to false, so this assignment only makes the unselected start
		// explicit.
		this.select = false;
		this.path = path;
		this.time = time;
	}

	/**
	 * Leaves path null and time 0, so getPath on items built this way returns null.
	 */
	public PhotoItem(int photoID, boolean select) {
		super();
		this.photoID = photoID;
		this.select = select;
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

	@Override
	public String toString() {
		// The time value is not included in the text.
		return "PhotoItem [photoID=" + photoID + ", select=" + select
				+ ", path=" + path + "]";
	}

}
