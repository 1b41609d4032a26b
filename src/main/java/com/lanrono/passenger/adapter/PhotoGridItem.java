/*
 * Grid cell view that inflates camera_item into itself, gives access to its image view and camera
 * container, and keeps a checked flag so it can act as a Checkable item.
 */
package com.lanrono.passenger.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrono.passenger.R;

public class PhotoGridItem extends RelativeLayout implements Checkable 
{
	private Context mContext;
	private ImageView mImageView;
	private LinearLayout mcamera;
	public PhotoGridItem(Context context) 
	{
		// Both shorter constructors pass through to the three-argument one, so inflation happens
		// however the view is built.
		this(context, null, 0);
	}
	
	
	public PhotoGridItem(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PhotoGridItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mContext = context;
		// Passing this as the root attaches the inflated layout's views directly inside this
		// RelativeLayout.
		LayoutInflater.from(mContext).inflate(R.layout.camera_item, this);
		mImageView = (ImageView) findViewById(R.id.camera_imageView);
		mcamera = (LinearLayout) findViewById(R.id.ll_ceimge);
	
	}

	
	public void SetBitmap(Bitmap bitmap)
	{
		if (mImageView != null) 
			mImageView.setImageBitmap(bitmap);
	}

	public ImageView getImageView()
	{
		return mImageView;
	}
	public LinearLayout getMcamera()
	{
		return mcamera;
	}


	/**
	 * Only stored; setChecked and toggle change no drawable state here.
	 */
	private boolean mCheck;

	@Override
	public boolean isChecked() {
		return mCheck;
	}

	@Override
	public void setChecked(boolean check)
	{
		mCheck = check;
	}

	@Override
	public void toggle() {
		setChecked(!mCheck);
	}

	/**
	 * Sets the background, not the image content, so a bitmap from SetBitmap is drawn on top of
	 * it.
	 */
	public void setImgResID(int resID) {
		if (mImageView != null)
			mImageView.setBackgroundResource(resID);
	}


	/**
	 * Replaces the stored reference only; the layout itself is unchanged.
	 */
	public void setMcamera(LinearLayout mcamera)
	{
		this.mcamera = mcamera;
	}
	
	
	
}
