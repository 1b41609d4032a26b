/*
 * Lets the user choose a head image and upload it. Tapping the image opens SelectListActivity with
 * request code 1001. Its "path" result is stored in imagePath, decoded at 200x200, shown and used
 * to enable the submit button. Submit posts "sethead" with the stored user key and id and attaches
 * the file as a multipart "head" part; UpLoadHeadListener receives the response. Tapping the hint
 * text skips the upload and opens MainPageActivity.
 */
package com.lanrono.passenger.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrono.android.R;
import com.lanrono.passenger.app.AppContext;
import com.lanrono.passenger.app.AppManager;
import com.lanrono.passenger.ui.view.PhotoPicker;
import com.lanrono.passenger.util.ApiRequests;
import com.lanrono.passenger.util.BitmapUtil;
import com.lanrono.passenger.util.HttpRequest;
import com.lanrono.passenger.util.PrefsHelper;

import java.io.File;
import java.io.FileNotFoundException;

public class UpLoadHeadActivity  extends BaseActivity  implements View.OnClickListener
{
	Context context;
	private ImageView headImageView;
	private Button submitButton;
	private Bitmap headBitmap;
	private PhotoPicker pickerDialog;
	String imagePath;
	private TextView uploadHintView;


	/**
	 * 选择头像图片；
	 */
	private void startSelectActivity()
	{
		Intent intent = new Intent();
		intent.setClass(context, SelectListActivity.class);
		// Request code 1001 is the case in onActivityResult that reads the returned "path".
		startActivityForResult(intent, 1001);
	}

	private void enableSubmit()
	{
		// Submit becomes usable only after an image has been shown, either here or in
		// showHeadImage.
		submitButton.setEnabled(true);
		submitButton.setBackgroundResource(R.drawable.red_button);
	}



	private void uploadHead()
	{
		UpLoadHeadListener actionListener = new UpLoadHeadListener(this);
		HttpRequest request = new HttpRequest();
		String url =  "sethead";
		// Reads the key with default null and the user id with default 0 from preferences.
		String postBody = ApiRequests.buildSetHeadParams(PrefsHelper.getString(
				getApplicationContext(), "mUserKey", null), PrefsHelper.getInt(
				getApplicationContext(), "mUserId", 0));
		// Without a chosen path the request is posted with the parameters only and no file part.
		if (imagePath != null && !imagePath.equals(""))
		{
			try
			{
				request.setMultipart(true);
				// A FileNotFoundException is printed and the post still goes out, without the head
				// file.
				request.put("head", new File(imagePath));
			} catch (FileNotFoundException e1)
			{
				{
					e1.printStackTrace();
				}
			}
		}
		// The server result goes to UpLoadHeadListener, not to this activity.
		request.post(this, url, postBody, actionListener);

	}

	@Override
	public void initView()
	{
		setContentView(R.layout.activity_upload_head);
		context = this;

		headImageView = (ImageView) findViewById(R.id.click_upload);
		submitButton = (Button) findViewById(R.id.sure);
		uploadHintView = (TextView) findViewById(R.id.upload_head_tv);

		submitButton.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		uploadHintView.setOnClickListener(this);

	}

	@Override
	public void initData()
	{

	}


	@Override
	public void release()
	{

	}




	public void showHeadImage()
	{
		try
		{
			// Acts only when the picker has a photo file: an existing file is shown and enables
			// submit, a missing file shows a toast, and any exception is printed.
			if (pickerDialog.getPhotoFile() != null)
				//不为空
			{
				if (pickerDialog.getPhotoFile().exists())
				{
					headBitmap = BitmapUtil.decodeFile(pickerDialog.getPhotoFile()
							.toString(), 200, 200);
					headImageView.setImageBitmap(headBitmap);
					enableSubmit();
				} else
				{
					AppContext.showToast(context, "头像不存在");
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		System.out.println("执行--" + requestCode);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case 0 :
					showHeadImage();
					break;
				case 1 :
					// Code 1 crops the image at the picker's photo URI; code 0 then displays the
					// cropped file.
					pickerDialog.cropImage(pickerDialog.getPhotoUri());

					break;
				case 7 :
					Cursor cursor = null;
					try
					{

						String[] proj = { MediaStore.Images.Media.DATA };
						// Code 7 resolves the returned content URI to a file path through the DATA
						// column, then crops that file.
						cursor = context.getContentResolver().query(
								data.getData(), proj, null, null, null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						pickerDialog.cropImage(Uri.fromFile(new File(cursor
								.getString(column_index))));

					} catch (Exception e)
					{
						// Any failure, including a missing column or a null intent, ends in this
						// toast; the cursor is still closed in finally.
						AppContext.showToast(context, "图片载入失败");
					} finally
					{
						if (cursor != null)
						{
							cursor.close();
						}
					}
					break;
				case 1001:
					// With no data, the previous image and imagePath stay unchanged.
					if(data!=null)
					{
						imagePath = data.getStringExtra("path");
						Bitmap bitmap = BitmapUtil.decodeFile(imagePath, 200, 200);

						headImageView.setImageBitmap(bitmap);

						enableSubmit();

					}

					break;
				default :
					break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.click_upload :// 点击上传图片

				startSelectActivity();

				break;
			case R.id.sure ://确认上传


				uploadHead();

				break;
		case R.id.upload_head_tv://暂时不上传头像，直接跳去mainPageActivty


					try
					{
						Intent intent = new Intent();
						intent.setClass(context, MainPageActivity.class);
						startActivity(intent);
						finish();
						// Starts the main page, closes this screen, then asks AppManager to finish
						// every activity it tracks.
						AppManager.getInstance().finishAllActivity();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
			break;

			default :
				break;
		}
	}

}
