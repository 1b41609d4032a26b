/*
 * Carries one advertisement entry: a remote image URL with a link and id, or just a local image id
 * set through the int constructor. It implements Parcelable so it can pass between Android
 * components. CREATOR rebuilds instances through the protected Parcel constructor, which must read
 * fields in the order writeToParcel writes them.
 */
package com.lanrono.passenger.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AdMode  implements Parcelable  {
	/**
	 * Both URL strings start empty rather than null, so the no-arg and int-only constructors never
	 * leave them null.
	 */
	String ImgUrl="";
	int ID;
	String HrefUrl="";
	int adimgAd;
	
	public static final Creator<AdMode> CREATOR = new Creator<AdMode>() {
		@Override
		public AdMode createFromParcel(Parcel source) {
			return new AdMode(source);
		}

		@Override
		public AdMode[] newArray(int size) {
			return new AdMode[size];
		}
	};


	public int getAdimgAd() {
		return adimgAd;
	}

	public void setAdimgAd(int adimgAd) {
		this.adimgAd = adimgAd;
	}

	public AdMode() {
		super();
	}

	public AdMode(String imgUrl, int id, String hrefUrl) {
		super();
		ImgUrl = imgUrl;
		ID = id;
		HrefUrl = hrefUrl;
	}

	public AdMode(int adimgAd) {
		super();
		this.adimgAd = adimgAd;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getHrefUrl() {
		return HrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		HrefUrl = hrefUrl;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes ImgUrl, ID, HrefUrl, adimgAd in that order. Any field added here must also be read at
	 * the same position in the Parcel constructor, or every later field is read wrong.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ImgUrl);
		dest.writeInt(ID);
		dest.writeString(HrefUrl);
		dest.writeInt(adimgAd);
	}
	protected AdMode(Parcel in){
		this.ImgUrl = in.readString();
		this.ID = in.readInt();
		this.HrefUrl = in.readString();
		this.adimgAd = in.readInt();
	}

	
	
}
