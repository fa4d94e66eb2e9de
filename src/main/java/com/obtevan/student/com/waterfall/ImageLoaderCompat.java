/*
 * Sets up the process-wide ImageLoader on first use and hands out one shared DisplayImageOptions,
 * so every caller displays images with the same caching and decoding rules.
 */
package com.obtevan.student.com.waterfall;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 全应用共用的 Universal-Image-Loader：第一次取的时候按统一配置初始化
 */
public class ImageLoaderCompat {
    /**
     * Built on the first getOptions call and reused for every call after that.
     */
    private static DisplayImageOptions options;

    /**
     * 得到初始化好的 ImageLoader
     */
    public static ImageLoader getInstance(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // init runs only while the loader is uninitialised, so the first caller fixes the
        // configuration for the whole process.
        if (!imageLoader.isInited()) {
            // The application context keeps the loader from holding an Activity; the disk cache is
            // capped at 50 × 1024 × 1024 = 52,428,800 bytes, LIFO loads the most recently
            // requested images first, and the loader threads run two below normal priority.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheSize(50 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            imageLoader.init(configuration);
        }
        return imageLoader;
    }

    /**
     * 显示图片的统一设置：内存和磁盘都缓存
     */
    public static DisplayImageOptions getOptions() {
        if (options == null) {
            // considerExifParams rotates pictures by their EXIF orientation; RGB_565 stores 2
            // bytes per pixel instead of 4, halving memory but dropping transparency.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options;
    }
}
