/*
 * Loads the image named by the "image_path" extra, enlarges it to fill the screen, lets the user
 * crop it inside a fixed-ratio frame, and saves the crop under AppConfig.FILE_SAVEPATH. The saved
 * file's path is returned in the "path" extra of the result. The "type" extra selects the frame
 * and the output size: when it is 0, the frame is square and the output is 800 by 800; otherwise
 * the frame is 4:3 and the output is 800 by 600. Load failures pass through setCropImageBitmap,
 * which either shows the bitmap or shows a toast and finishes. The two bitmap fields are shared by
 * loading, cropping and onDestroy, which recycles both.
 */
package com.lanrono.passenger.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrono.cropper.CropImageView;
import com.lanrono.passenger.R;
import com.lanrono.passenger.app.AppConfig;
import com.lanrono.passenger.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropImageViewActivity extends BaseActivity {

    private Context mContext;
    /**
     * 要裁剪的图片原文件
     */
    Bitmap bitmap;
    /**
     * 裁剪出来的图片
     */
    Bitmap croppedImage;

    /**
     * Code 1 for setCropImageBitmap, which puts bitmap into the crop view; codes 2 (open failed)
     * and 3 (unsupported type) are written as bare numbers at their call sites.
     */
    private static final int ON_TOUCH = 1;

    private static final int ROTATE_NINETY_DEGREES = 90;

    /**
     * X:Y的默认宽高数值
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    /**
     * 保存状态时的X:Y的key
     */
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    /**
     * 裁剪框宽度X
     */
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    /**
     * 裁剪框高度Y
     */
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
    /**
     * 裁剪控件
     */
    CropImageView cropImageView;
    /**
     * 裁剪后保存到设备的路径
     */
    String protraitPath;
    /**
     * 裁剪后保存到设备的缩略图路径
     */
    String theThumbnail;
    /**
     * 裁剪后保存到设备的文件
     */
    File imgFile;
    /**
     * 裁剪类型：0为正方形裁剪框，其他为4:3裁剪框
     */
    int type = 0;
    /**
     * 拍照后的缓存图片名称
     *
     * @return
     */
    final String getCameraTempFile() {
        // Creates the save directory if it is missing and returns only a file name, not a path.
        // The name is "time_camera_", then the time to the second, then ".jpg", and the same name
        // is also stored in protraitPath. When external storage is not mounted, it returns null
        // and leaves protraitPath unchanged.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file=new File(AppConfig.FILE_SAVEPATH);
            if(!file.exists()){
                file.mkdirs();
            }

            protraitPath = "time_camera_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".jpg";
            return  protraitPath;
        }
        return null;
    }


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_crop_image);
        // A missing extra gives 0, the square frame; the same value later picks the crop's output
        // height.
        type=getIntent().getIntExtra("type",0);
        setTitle(getString(R.string.name_setting_head_name), null, null);
        mContext=this;
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setFixedAspectRatio(true);
        if(type==0) {
            cropImageView.setAspectRatio(50, 50);
        }else {
            cropImageView.setAspectRatio(40, 30);
        }
        cropImageView.setGuidelines(2);

        try{
            // myScaleBitmap decodes the file and getBitmap enlarges the result. A null decode is
            // handled inside getBitmap (toast, then finish), so only a non-null bitmap reaches the
            // crop view here.
            bitmap = getBitmap(ImageUtils.myScaleBitmap(getIntent().getStringExtra("image_path")));
            if (bitmap != null) {
                setCropImageBitmap(ON_TOUCH);
            }
        } catch (OutOfMemoryError e) {
            // An out-of-memory error or any other failure during decoding or scaling goes to case
            // 2, which recycles whatever was loaded, shows the open-failed toast and closes the
            // screen.
            e.printStackTrace();
            setCropImageBitmap(2);
        }catch (Exception e){
            setCropImageBitmap(2);
        }
        findViewById(R.id.Button_Crop).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A cropping exception keeps the screen open with a toast so the user can
                        // try again; an out-of-memory error closes the screen without setting a
                        // result.
                        try{
                            croppedImage = cropImageView.getCroppedImage();
                            // The output matches the frame ratio: 800 by 800 for the 1:1 frame,
                            // 800 by 600 for the 4:3 frame.
                            croppedImage= ImageUtils.zoomBitmap(croppedImage,800,type==0?800:600);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("剪切失败");
                            return;
                        }catch (OutOfMemoryError e){
                            finish();
                            return;
                        }



                        try {
                            // getCameraTempFile runs while the arguments are evaluated, so
                            // protraitPath is already set when the "path" extra below is built
                            // from it. The caller receives the save directory followed by that
                            // name.
                            ImageUtils.setBitmapToFile(AppConfig.FILE_SAVEPATH,CropImageViewActivity.this,getCameraTempFile(),
                                                              croppedImage, 90);

                            Intent intent=new Intent();
                            intent.putExtra("path",AppConfig.FILE_SAVEPATH+protraitPath);
                            setResult(RESULT_OK,intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("保存失败");
                        }
                    }

                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initPresenter() {

    }

    /**
     * 获取等比缩放的图
     */
    public Bitmap getBitmap(Bitmap bitmap) {
        // A null input ends the screen through case 3 and returns null, so the caller skips
        // showing an image.
        if (bitmap == null) {
            setCropImageBitmap(3);
            return null;
        }
        WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE); // 获取屏幕信息

        int width = wm.getDefaultDisplay().getWidth(); // 取宽高
        int height = wm.getDefaultDisplay().getHeight();
        // 计算缩放比例
        float scaleWidth = 1, scaleHeight = 1;
        // Scaling only ever enlarges, by one factor on both axes so the aspect ratio is kept. Each
        // axis that is smaller than the screen proposes screen size divided by bitmap size, and
        // the height check runs last, so its ratio wins when both apply. Example: a 540 by 1000
        // bitmap on a 1080 by 1920 screen first gets 2.0 from the width, then 1.92 from the
        // height, giving about 1037 by 1920.
        if (bitmap.getWidth() < width) {
            scaleWidth = (float) width / bitmap.getWidth();
            scaleHeight = scaleWidth;
        }
        if (bitmap.getHeight() < height) {
            scaleWidth = (float) height / bitmap.getHeight();
            scaleHeight = scaleWidth;
        }
        Matrix matrix = new Matrix(); // 取得想要缩放的matrix参数
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return newBitmap;
    }

    private void setCropImageBitmap(int what) {

        switch (what) {
            case ON_TOUCH:
                cropImageView.setImageBitmap(bitmap);
                break;
            case 2:
                // bitmap can be null here when decoding threw before the assignment.
                if (bitmap != null && !bitmap.isRecycled()) {

                    bitmap.recycle();
                }
                showToast("打开失败");
                finish();
                break;
            case 3:
                showToast("不支持的图片类型");
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt gives 0 for a missing key; this pair carries mAspectRatioX and mAspectRatioY
        // across activity recreation.
        mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
        mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
        outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * 取文件名
     *
     * @param path 文件路径
     * @return
     */
    public static String getFileName(String path) {

        // With no separator, lastIndexOf gives -1, so the whole string comes back; "a/b.jpg" gives
        // "b.jpg", and blank input gives "".
        return isEmpty(path) ? "" : path.substring(path
                .lastIndexOf(File.separator) + 1);
    }

    // 检查字符串是否是空(null或全是空白字符)
    public static boolean isEmpty(String s) {
        // Only space, tab, carriage return and line feed count as blank; any other character,
        // including other whitespace, makes the string non-empty.
        if (null == s)
            return true;
        if ("".equals(s))
            return true;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
                return false;
        }
        return true;
    }

    /**
     * 获取图片本地缓存路径
     *
     * @param nativeImageUri 原始图片路径
     * @return 返回null 表示没有缓存
     */
    private String getImageThumbPath(String nativeImageUri) {
        // A file with the original name already in this folder is returned as it is. Otherwise a
        // copy prefixed "thumb_" is made once by createImageThumbnail and reused on later calls.
        // theThumbnail is always updated, and imgFile only on the "thumb_" paths. An IOException
        // during creation returns null.
        String folder = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/pinche/image/.data/";
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
        String imgName = getFileName(nativeImageUri);
        String savedFileUri = folder + imgName;
        file = new File(savedFileUri);

        if (file.exists()) {
            theThumbnail = savedFileUri;
            return theThumbnail;
        } else {
            imgName = "thumb_" + imgName;
            theThumbnail = folder + imgName;
            file = new File(theThumbnail);
            if (!file.exists()) {
                try {

                    // 生成图片缩略图
                    ImageUtils.createImageThumbnail(getApplicationContext(),
                            nativeImageUri, theThumbnail, 800, 90);
                    imgFile = new File(theThumbnail);
                    return theThumbnail;
                } catch (IOException e) {
                    e.printStackTrace();

                    return null;
                }
            } else {
                imgFile = new File(theThumbnail);
                return theThumbnail;
            }

        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        try{
            // Both bitmaps are recycled and their references cleared so their pixel memory goes
            // with the screen; the catch covers only an out-of-memory error.
            if (croppedImage != null)
                croppedImage.recycle();
            croppedImage = null;
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
            System.gc();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    /**
     * 设置所有字体
     *
     * @param root
     * @param typeface
     */
    public void setFont(ViewGroup root, Typeface typeface) {
        // EditText and Button both extend TextView, so the single cast works for each; nested
        // groups are walked recursively, so every text view in the tree gets the typeface.
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);

            if (v instanceof TextView || v instanceof EditText
                    || v instanceof Button) {
                ((TextView) v).setTypeface(typeface);
            } else if (v instanceof ViewGroup)
                setFont((ViewGroup) v, typeface);
        }
    }

}
