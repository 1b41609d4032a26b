/*
 * Binds a grid of image paths for picking a photo. The entry "xiangji" becomes a camera tile; each
 * other entry is a file that Picasso loads as a 300 by 300 center-cropped RGB_565 thumbnail.
 * Tapping the camera tile starts an image capture into a timestamped jpg under pinche/image on
 * external storage, with request code 1. Tapping a thumbnail opens CropImageViewActivity with
 * mDirPath plus the entry and the stored type, with request code 1001. Both taps cast the context
 * to Activity, so the adapter needs an Activity context, and getProtraitPath exposes the last
 * camera file path generated.
 */
package com.lanrono.passenger.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.lanrono.passenger.R;
import com.lanrono.passenger.activity.CropImageViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String> {
    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    public static List<String> mSelectedImage = new LinkedList<String>();
    /**
     * Directory for camera captures on external storage, fixed when the adapter is created.
     */
    private final String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory()
            + "/pinche/image/";
    int type = 0;
    String mDirPath;

    public MyAdapter(Context context, List<String> mDatas, int layoutId, String path, int type) {
        super(context, mDatas, layoutId);
        this.mDirPath = path;
        this.type = type;
    }

    /**
     * Set by each getCameraTempFile call that finds storage mounted; null until then, and replaced
     * on every camera tap.
     */
    public String protraitPath;

    /**
     * 获取拍摄的图片的路径
     */
    final Uri getCameraTempFile() {
        // Stays null when external storage is not mounted, so the capture intent then carries a
        // null output extra and protraitPath keeps its previous value.
        Uri photoUri = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(FILE_SAVEPATH);
            if (!dir.exists()) {
                dir.mkdirs(); // 创建照片的存储目录
            }
            // 给新照的照片文件命名
            protraitPath = FILE_SAVEPATH + "time_camera_"
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + ".jpg";
            System.out.println(protraitPath);
            photoUri = Uri.fromFile(new File(protraitPath));
        }
        return photoUri;
    }

    public String getProtraitPath() {
        return this.protraitPath;
    }

    @Override
    public void convert(final ViewHolder viewHolder, final String url) {
        viewHolder.setImageResource(R.id.img_photo, R.drawable.corners_lines);
        final SimpleDraweeView simpleDraweeView = viewHolder.getView(R.id.img_photo);
        final LinearLayout linearLayout = viewHolder.getView(R.id.img_ll);
        // The camera tile is recognised by this literal entry string; url must not be null, since
        // equals is called on it.
        if (url.equals("xiangji")) {
            linearLayout.setVisibility(View.VISIBLE);
            simpleDraweeView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.corners_lines));
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = null;
                    try {
                        i = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // Any failure here, such as no activity able to handle the capture intent,
                        // is swallowed without a message.
                        i.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
                        ((Activity) mContext).startActivityForResult(
                                i, 1);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            linearLayout.setVisibility(View.GONE);
            // The thumbnail loads url as given, while the crop screen below receives mDirPath
            // prefixed to it.
            Picasso.with(mContext)
                    .load(new File(url))
                    .resize(300, 300)
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .into(simpleDraweeView);

            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            mContext, CropImageViewActivity.class);
                    intent.putExtra("image_path", mDirPath + url);
                    intent.putExtra("type", type);
                    ((Activity) mContext).startActivityForResult(
                            intent, 1001
                    );

                }
            });

        }
        // The color filter is cleared at the end of every bind, whichever branch ran.
        simpleDraweeView.setColorFilter(null);
    }
}
