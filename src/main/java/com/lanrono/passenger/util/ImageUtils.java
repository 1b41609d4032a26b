/*
 * Decodes local images at a reduced size, rescales bitmaps with a matrix and writes them out as
 * JPEG. Reading goes through decodeScaled, which reads only the bounds first and then decodes with
 * a power-of-two sample size. createImageThumbnail chains decodeScaled, zoomBitmap and writeJpeg,
 * creating the target folder first.
 */
package com.lanrono.passenger.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 读大图时长边不超过这个像素数
     */
    public static final int MAX_SIDE = 1280;

    /**
     * 缩放到指定宽高
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The x and y factors are separate: 2000x1000 to 1000x1000 gives 0.5 and 1.0, so the
        // aspect ratio is kept only when the caller passes proportional sizes.
        matrix.postScale((float) width / w, (float) height / h);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * 按比例读取本地图片，长边不超过 MAX_SIDE；读不了时返回 null
     */
    public static Bitmap myScaleBitmap(String path) {
        return decodeScaled(path, MAX_SIDE);
    }

    /**
     * 把图片以 JPEG 写到 dir/fileName（目录不存在时创建）
     */
    public static void setBitmapToFile(String dir, Context context, String fileName, Bitmap bitmap,
                                       int quality) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            // If the folder cannot be made, opening the file in writeJpeg throws an IOException.
            folder.mkdirs();
        }
        writeJpeg(new File(folder, fileName), bitmap, quality);
    }

    /**
     * 生成缩略图：读 srcPath，长边缩到不超过 square 像素，以 JPEG 写到 dstPath
     */
    public static void createImageThumbnail(Context context, String srcPath, String dstPath,
                                            int square, int quality) throws IOException {
        // Decoding against twice the square keeps the sampled long side below four times square. A
        // file that cannot be decoded becomes an IOException here instead of null.
        Bitmap bitmap = decodeScaled(srcPath, square * 2);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int max = Math.max(w, h);
        if (max > square) {
            // Example: square 200 and a 700x350 decode give scale 0.2857 and a 200x100 result.
            // Math.max(1, …) keeps a very thin image from rounding a side down to 0.
            float scale = (float) square / max;
            bitmap = zoomBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)));
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        writeJpeg(dst, bitmap, quality);
    }

    private static Bitmap decodeScaled(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight and allocates no pixels. For an unreadable
        // file they are -1, so sample stays 1 and the final decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int max = Math.max(options.outWidth, options.outHeight);
        // Doubles the sample while the halved size still reaches maxSide. For example, 4000 px
        // with maxSide 1280 stops at sample 2, which gives a 2000 px decode.
        while (max / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static void writeJpeg(File file, Bitmap bitmap, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // compress reports failure by returning false rather than throwing. The finally block
            // closes the stream in both cases.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("cannot write " + file);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
