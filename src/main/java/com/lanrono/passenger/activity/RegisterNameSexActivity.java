/*
 * Collects a display name, gender and head image after registration and submits them. The head
 * image comes back through onActivityResult, either as a "path" extra from SelectListActivity or
 * through the photo picker's capture, gallery and crop steps; each successful pick sets
 * headSelected and re-checks the submit button. updateSubmitButton enables submit only when
 * headSelected and nameValid are both true; no method in this class writes nameValid, and
 * NameTextWatcher is given this activity. Submit posts the name and gender to "setinfo",
 * uploadHead posts the head file to "sethead", and skip and back both leave through goToMain.
 */
package com.lanrono.passenger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RegisterNameSexActivity extends BaseActivity implements
		OnClickListener {

	private EditText nameInput;
	private LinearLayout manArea;
	private LinearLayout womanArea;
	private TextView manText;
	private TextView womanText;
	private TextView skipText;
	private Button submitButton;
	private String headPath;
	private Bitmap headBitmap;
	/**
	 * Starts as the male choice to match the man radio; the two area clicks swap the radio
	 * backgrounds and this value together.
	 */
	private String gender = "男";
	private PhotoPicker photoPicker;
	private boolean headSelected = false;
	boolean nameValid = false;
	Context context;
	private ImageView headImage;
	ProgressDialog progressDialog;

	@Override
	public void setupLayout() {
		setContentView(R.layout.register);
		context = this;
	}

	@Override
	public void initViews() {
		headImage = (ImageView) findViewById(R.id.upload_head);
		nameInput = (EditText) this.findViewById(R.id.userName);
		manArea = (LinearLayout) this.findViewById(R.id.man_area);
		womanArea = (LinearLayout) this.findViewById(R.id.woman_area);
		manText = (TextView) this.findViewById(R.id.man);
		womanText = (TextView) this.findViewById(R.id.woman);
		skipText = (TextView) this.findViewById(R.id.skip);
		submitButton = (Button) this.findViewById(R.id.submit);
		headImage.setOnClickListener(this);
		womanArea.setOnClickListener(this);
		manArea.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		skipText.setOnClickListener(this);
		nameInput.addTextChangedListener(new NameTextWatcher(this));
	}

	@Override
	public void back(View v) {
		super.back(v);
		goToMain();
	};

	@Override
	public void initData() {

	}

	/**
	 * Decodes the picker's photo file at 200 by 200, shows it and keeps the bitmap. A missing file
	 * shows a toast, a null file does nothing, and any exception is only printed.
	 */
	public void showPickedHead() {
		try {
			if (photoPicker.getPhotoFile() != null) {
				if (photoPicker.getPhotoFile().exists()) {
					headBitmap = BitmapUtil.decodeFile(photoPicker
							.getPhotoFile().toString(), 200, 200);
					headImage.setImageBitmap(headBitmap);
					headSelected = true;
					updateSubmitButton();
				} else {
					AppContext.showToast(context,"头像不存在");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Only RESULT_OK is handled. Code 0 shows the picked photo, 1 crops the picker's own uri, 7
	 * turns a gallery uri into a file path through the MediaStore DATA column before cropping, and
	 * 1001 is the SelectListActivity result started by openSelectList.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("执行--" + requestCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				showPickedHead();
				break;
			case 1:
				photoPicker.startCrop(photoPicker.getPhotoUri());
				break;
			case 7:
				Cursor cs = null;
				try {
					final String[] filePathColumn = { MediaStore.Images.Media.DATA };
					cs = context.getContentResolver().query(data.getData(),
							filePathColumn, null, null, null);
					int columnIndex = cs
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cs.moveToFirst();
					photoPicker.startCrop(Uri.fromFile(new File(cs.getString(columnIndex))));
				} catch (Exception e) {
					AppContext.showToast(context,"图片载入失败");
					// Leaving the case from the catch still runs the finally block, so the cursor
					// is closed on both paths.
					break;
				} finally {
					if (cs != null) {
						cs.close();
					}
				}
				break;
			case 1001:
				if (data != null) {
					// This is the only place headPath is set; a head shown through showPickedHead
					// leaves it unchanged.
					headPath = data.getStringExtra("path");
					Bitmap bitmap = BitmapUtil.decodeFile(headPath,
							200, 200);
					headImage.setImageBitmap(bitmap);
					headSelected = true;
					updateSubmitButton();
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.upload_head:
			openSelectList();
			break;
		case R.id.man_area:
			womanText.setBackgroundResource(R.drawable.radio_normal);
			manText.setBackgroundResource(R.drawable.radio_check);
			gender = "男";
			break;
		case R.id.woman_area:
			womanText.setBackgroundResource(R.drawable.radio_check);
			manText.setBackgroundResource(R.drawable.radio_normal);
			gender = "女";
			break;
		case R.id.submit:
			submitInfo();
			break;
		case R.id.skip:
			goToMain();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the main page, finishes this activity, then asks AppManager to finish every activity
	 * it tracks; any failure is printed and swallowed.
	 */
	private void goToMain() {
		try {
			Intent intent = new Intent();
			intent.setClass(context, MainPageActivity.class);
			startActivity(intent);
			finish();
			AppManager.getAppManager().finishAllActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void updateSubmitButton() {
		if (headSelected && nameValid) {
			submitButton.setEnabled(true);
			submitButton.setBackgroundResource(R.color.red);
		} else {
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.color.gray);
		}
	}

	private void openSelectList() {
		Intent intent = new Intent();
		intent.setClass(context, SelectListActivity.class);
		startActivityForResult(intent,
				1001);
	}

	private void submitInfo() {
		SetInfoCallback callback = new SetInfoCallback(this);

		HttpRequest request = new HttpRequest();
		// The key and id come from preferences, with null and 0 as fallbacks; the name is sent
		// untrimmed.
		String param = ApiRequests.getSetInfoParam(
				PrefsHelper.getString(getApplicationContext(),
						"mUserKey", null),
				PrefsHelper.getInt(getApplicationContext(),
						"mUserId", 0), nameInput.getText()
						.toString(), gender);
		request.post(this, "setinfo", param, callback);
	}

	final void uploadHead() {
		SetHeadCallback callback = new SetHeadCallback(this);
		HttpRequest request = new HttpRequest();
		String param = ApiRequests.getUserParam(
				PrefsHelper.getString(getApplicationContext(),
						"mUserKey", null),
				PrefsHelper.getInt(getApplicationContext(),
						"mUserId", 0));
		// The file part is attached only for a non-empty path. Otherwise the request carries just
		// the user parameters. If the file cannot be opened, the error is printed and the post is
		// still sent.
		if (headPath != null && !headPath.equals("")) {
			try {
				request.setHasFile(true);
				request.put("head", new File(headPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		request.post(this, "sethead", param, callback);
	}
}
