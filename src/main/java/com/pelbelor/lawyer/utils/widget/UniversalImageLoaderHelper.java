/*
 * Wraps the Universal Image Loader singleton: initImageLoader configures it, and each display
 * method loads a URL into an ImageView with one fixed option set. initImageLoader must run before
 * any display call.
 */
package com.pelbelor.lawyer.utils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片加载：displayImage 普通图片，displayImages 拍照上传的头像、证件照（按 EXIF 方向显示），newdisplayImg 轮播图
 */
public class UniversalImageLoaderHelper {

    /**
     * Cached in memory and on disk; the ImageView is cleared before loading so a reused view never
     * shows a stale picture.
     */
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * As mOptions, plus rotation by the photo's EXIF orientation.
     */
    private static DisplayImageOptions mPhotoOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .build();

    /**
     * Decoded to exactly the target size in RGB_565, 2 bytes per pixel instead of 4 and no alpha;
     * the old image stays shown until the new one arrives.
     */
    private static DisplayImageOptions mFlowOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static void initImageLoader(Context context) {
        // Loader threads run at priority 3, one size per image is kept in memory, the disk cache
        // holds up to 50 MB under MD5 file names, and the newest queued request loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(mOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, mOptions);
    }

    public static void displayImages(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, mPhotoOptions);
    }

    public static void newdisplayImg(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, mFlowOptions);
    }
}
