/*
 * Stores bitmaps as PNG files in a fixed directory on external storage, one file per URL named by
 * ParamRequest.encryption of that URL, and reads them back. getImage updates a file's modification
 * time on each hit and deletes files that no longer decode.
 */
package com.lanrono.passenger.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lanrono.passenger.net.ParamRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：每个网址一个文件，文件名是网址的 MD5
 */
public class ImageFileCache {

    public static final String CACHE_DIR = Environment.getExternalStorageDirectory()
            + "/pinche/passenger/imagecache/";

    /**
     * 从缓存中获取图片，没有或读不了时返回 null
     */
    public Bitmap getImage(final String url) {
        if (url == null) {
            return null;
        }
        File file = getFile(url);
        if (file.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bmp == null) {
                // An undecodable file is removed so that a later save can replace it.
                file.delete();
            } else {
                // 记录最近使用时间
                file.setLastModified(System.currentTimeMillis());
                return bmp;
            }
        }
        return null;
    }

    /**
     * 将图片存入文件缓存
     */
    public void saveBitmap(Bitmap bm, String url) {
        if (bm == null || url == null) {
            return;
        }
        File dir = new File(CACHE_DIR);
        // If the directory cannot be created, the bitmap is silently not saved.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = getFile(url);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 is ignored.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write is deleted so that no partial file is left behind.
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File getFile(String url) {
        return new File(CACHE_DIR, ParamRequest.encryption(url) + ".cach");
    }
}
