/*
 * Builds the global Universal Image Loader configuration, which must be initialised once before
 * any image loads, and the display options passed with each request.
 */
package com.fenlaren.driver.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片加载（Universal Image Loader）配置
 */
public class ImageLoaderUtils {

    /**
     * 全局配置ImageLoader，在Application中调用
     */
    public static void configGolbalImageLoader(Context context) {
        // Decoding runs below normal thread priority, the memory cache keeps one size per image,
        // disk files are named by MD5 hash within a 50 MiB cache, and LIFO loads the most recently
        // requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 默认的图片显示配置：内存和磁盘缓存
     */
    public static DisplayImageOptions getDefaultDisplayImageOptions() {
        // RGB_565 stores two bytes per pixel instead of four and drops alpha; considerExifParams
        // applies the EXIF orientation.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
