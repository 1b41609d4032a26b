/*
 * Offers a choice between taking a photo, picking from the in-app image list, or cancelling, above
 * a hint image chosen by mViewInfo. The camera and album buttons start an activity for result on
 * the hosting Activity (request 1000 for the camera, 1001 for the album) and then dismiss the
 * dialog, so results arrive in that Activity's onActivityResult. Before the camera starts,
 * getCameraTempFile fixes a timestamped output file and stores its path, File and Uri in fields
 * that the caller reads back through the getters. startActionCrop sends an image to the crop
 * action with request code 0.
 */
package com.lanrono.passenger.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.ImageListActivity;
import com.lanrono.passenger.app.AppContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectPictureDialog extends Dialog implements android.view.View.OnTouchListener,android.view.View.OnClickListener{
	private Context mConext;
	private Button mCamera;
	private Button mImageView;
	private Button mCancel;
	private ImageView mDialogInfo;
	/**
	 * Selects the hint image: 0 other, 1 driver, 2 car, 3 hides the image. It is read in onCreate,
	 * so it must be set before the first show.
	 */
	private int mViewInfo=0;
	public SelectPictureDialog(Context context) {
		super(context, R.style.DialogStyle);
		this.mConext=context;
	}
	/**
	 * Same dialog with the caller's theme, e.g. one that slides in from the bottom.
	 */
	public SelectPictureDialog(Context context, int theme) {
		super(context, theme);
		this.mConext=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view_photo_select = View.inflate(mConext, R.layout.view_photo_select, null);
		setContentView(view_photo_select);
		// A touch on the root view dismisses the dialog (see onTouch).
		view_photo_select.setOnTouchListener(this);
		mCamera=(Button) this.findViewById(R.id.btn_photo_select_camera);
		mImageView=(Button) this.findViewById(R.id.btn_photo_select_photoalbum);
		mDialogInfo=(ImageView) this.findViewById(R.id.iv_photo_select_dialog_info);
		mCancel=(Button) this.findViewById(R.id.tv_photo_select_dialog_cancel);
		Bitmap bitmap=null;
		// Values other than 0 to 3 leave the image view showing whatever the layout gives it.
		switch (mViewInfo) {
		case 0:
			bitmap=BitmapFactory.decodeResource(mConext.getResources(), R.drawable.photo_select_dialog_other_info);
			break;
		case 1:
			bitmap=BitmapFactory.decodeResource(mConext.getResources(), R.drawable.photo_select_dialog_driver_info);
			break;
		case 2:
			bitmap=BitmapFactory.decodeResource(mConext.getResources(), R.drawable.photo_select_dialog_car_info);
			break;
		case 3:
			bitmap=null;
			mDialogInfo.setVisibility(View.GONE);
			break;
		}
		if(bitmap!=null){
			mDialogInfo.setImageBitmap(bitmap);
		}
		mCancel.setOnClickListener(this);
		mCamera.setOnClickListener(this);
		mImageView.setOnClickListener(this);
	}
	/**
	 * 文件保存的路径
	 */
	public static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory() + "/pinche/image/";
	private Uri cropUri;
	private Uri origUri;
	public File protraitFile;
	public Bitmap protraitBitmap;
	public String protraitPath;
	/**
	 * Returns null and shows a toast when external storage is not mounted, in which case the
	 * capture intent carries a null output.
	 */
	private Uri getCameraTempFile(){
		Uri uriTempFile=null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			// The name has one-second resolution, so two captures within the same second share one
			// file.
			String fileName="time_camera_" +formatter.format(new Date()) + ".jpg";
			protraitPath=FILE_SAVEPATH +fileName;
			protraitFile=new File(protraitPath);
			cropUri = Uri.fromFile(protraitFile);
			// cropUri and origUri both point at the capture file, and getOrigUri returns it
			// afterwards.
			this.origUri=cropUri;
			uriTempFile=cropUri;
		}else{
			AppContext.Toast(mConext, "无法保存上传的头像，请检查SD卡是否挂载");
	    }
		return uriTempFile;
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_photo_select_camera:
			try {
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// mConext must be an Activity. Any exception here, including a failed cast, is
				// printed, and the dialog is still dismissed.
				intent1.putExtra(MediaStore.EXTRA_OUTPUT,getCameraTempFile());
				((Activity)mConext).startActivityForResult(intent1, 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismiss();
			break;

		case R.id.btn_photo_select_photoalbum:
			try {
				Intent intent = new Intent();
				intent.setClass(mConext, ImageListActivity.class);
				intent.putExtra("type", 2);
				((Activity)mConext).startActivityForResult(intent, 1001);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismiss();
			break;

		case R.id.tv_photo_select_dialog_cancel:
			dismiss();
			break;

		}
	}
	/**
	 * The default mode (0) crops square at 600x600; every other mode crops 4:3 at 600x450.
	 */
	public void startActionCrop(Uri data){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");// 设置裁剪
		intent.putExtra("crop", "true");
		if(mViewInfo==0){
			intent.putExtra("aspectX", 1);// aspectX aspectY
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 600);// outputX outputY
			intent.putExtra("outputY", 600);
		}else {
			intent.putExtra("aspectX", 4);// aspectX aspectY
			intent.putExtra("aspectY", 3);
			intent.putExtra("outputX", 600);// outputX outputY
			intent.putExtra("outputY", 450);
		}
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		((Activity)mConext).startActivityForResult(intent, 0); 
	}
	public void startActionCrop(String data){
	}
	/**
	 * Treats null, "" and strings made only of spaces, tabs, CR or LF as empty, so " \t" returns
	 * true.
	 */
	public static boolean isEmpty(String input) {
        if (input == null || "".equals(input))
            return true;
         
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }
	
	public static String getFileFormat(String fileName) {
        if (isEmpty(fileName))
            return "";
         
        // With no dot, lastIndexOf gives -1 and the whole name comes back: "a.jpg" gives "jpg",
        // "photo" gives "photo".
        int point = fileName.lastIndexOf('.');
        return fileName.substring(point + 1);
    }
	public File getProtraitFile() {
		return protraitFile;
	}
	public void setProtraitFile(File protraitFile) {
		this.protraitFile = protraitFile;
	}
	public Bitmap getProtraitBitmap() {
		return protraitBitmap;
	}
	public void setProtraitBitmap(Bitmap protraitBitmap) {
		this.protraitBitmap = protraitBitmap;
	}
	public String getProtraitPath() {
		return protraitPath;
	}
	public void setProtraitPath(String protraitPath) {
		this.protraitPath = protraitPath;
	}
	public Uri getOrigUri() {
		return origUri;
	}
	public void setOrigUri(Uri origUri) {
		this.origUri = origUri;
	}
	/*
	 * mViewInfo==1,识别的是驾驶证,mViewInfo==2,识别的是行驶证
	 */
	public void setDialogViewInfo(int info){
		this.mViewInfo=info;
	}

	/**
	 * Returns false after dismissing, so the touch is not marked as handled.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		dismiss();
		return false;
	}
}
