/*
 * Builds one Fresco ImagePipelineConfig on the first call and returns that same object afterwards,
 * so the context passed first decides it. The bitmap memory cache is capped at the smaller of a
 * quarter of the memory class and a quarter of the heap limit, with no count limits. The disk
 * cache lives under the app's cache directory.
 */
package com.lanrono.passenger.util;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco 图片管道配置：内存缓存取可用内存的 1/4（上限 MAX_MEMORY_CACHE_SIZE），磁盘缓存在应用缓存目录
 */
public class ImagePipelineConfigFactory {

    private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";

    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the VM heap limit, read once when the class loads.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;
    /**
     * 50 MiB, or 52428800 bytes.
     */
    public static final long MAX_DISK_CACHE_SIZE = 50L * 1024 * 1024;

    private static ImagePipelineConfig sImagePipelineConfig;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        if (sImagePipelineConfig == null) {
            // Only the application context is passed into the config.
            final Context appContext = context.getApplicationContext();
            final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                    getMemoryCacheSize(appContext), // 内存缓存中总图片的最大大小
                    Integer.MAX_VALUE,               // 内存缓存中图片的最大数量
                    getMemoryCacheSize(appContext), // 准备清除但尚未被删除的总图片的最大大小
                    Integer.MAX_VALUE,               // 准备清除的总图片的最大数量
                    Integer.MAX_VALUE);              // 内存缓存中单个图片的最大大小
            DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(appContext)
                    .setBaseDirectoryPath(appContext.getCacheDir())
                    .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                    .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                    .build();
            sImagePipelineConfig = ImagePipelineConfig.newBuilder(appContext)
                    .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                        @Override
                        public MemoryCacheParams get() {
                            // The supplier hands back the same params on every call, so the limits
                            // stay fixed at runtime.
                            return bitmapCacheParams;
                        }
                    })
                    .setMainDiskCacheConfig(diskCacheConfig)
                    .setDownsampleEnabled(true)
                    .build();
        }
        return sImagePipelineConfig;
    }

    private static int getMemoryCacheSize(Context context) {
        int size = MAX_MEMORY_CACHE_SIZE;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = am.getMemoryClass() * 1024 * 1024;
            // A 192MB memory class with a 256MB heap limit gives min(48MB, 64MB) = 48MB.
            size = Math.min(memoryClass / 4, MAX_MEMORY_CACHE_SIZE);
        } catch (Exception e) {
            // If the lookup fails, the heap-based limit is used.
            e.printStackTrace();
        }
        return size;
    }
}
