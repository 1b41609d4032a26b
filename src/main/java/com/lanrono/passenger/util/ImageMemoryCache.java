/*
 * Keeps decoded bitmaps in memory keyed by URL, evicting the least recently used ones once their
 * byte total passes the limit.
 */
package com.lanrono.passenger.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（LRU），容量为应用可用内存的 1/8
 */
public class ImageMemoryCache {

    private LruCache<String, Bitmap> mLruCache;

    public ImageMemoryCache(Context context) {
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass();
        // Sizes are in bytes: a memory class of 64MB gives 1024*1024*64/8 = 8388608 bytes.
        int cacheSize = 1024 * 1024 * memClass / 8;
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                if (value != null)
                    return value.getRowBytes() * value.getHeight();
                else
                    return 0;
            }
        };
    }

    /**
     * 从缓存中获取图片，没有时返回 null
     */
    public Bitmap getBitmapFromCache(String url) {
        // LruCache rejects null keys, so a null key is answered here instead.
        if (url == null) {
            return null;
        }
        synchronized (mLruCache) {
            return mLruCache.get(url);
        }
    }

    /**
     * 添加图片到缓存
     */
    public void addBitmapToCache(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            synchronized (mLruCache) {
                mLruCache.put(url, bitmap);
            }
        }
    }

    public void clearCache() {
        mLruCache.evictAll();
    }
}
