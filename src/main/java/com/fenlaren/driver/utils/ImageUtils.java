/*
 * Chooses where app images are written, and shrinks a picture file so that its longest side is at
 * most MAX_SIZE pixels, rewriting it as a JPEG at quality 80.
 */
package com.fenlaren.driver.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenlaren.driver.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具
 */
public class ImageUtils {

    private static final int MAX_SIZE = 1280;// 压缩后最长边

    /**
     * 获取输出文件
     *
     * @param type     1：图片(.jpg)
     * @param dirName  目录名
     * @param fileName 文件名，为空时按时间命名
     */
    public static File getOutFile(int type, String dirName, String fileName) {
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        File root = MyApplication.getContext().getExternalFilesDir(null);
        if (root == null) {
            root = MyApplication.getContext().getFilesDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (fileName == null || fileName.length() == 0) {
            fileName = "IMG_" + System.currentTimeMillis();
        }
        // Only type 1 gets the .jpg suffix; a missing name becomes IMG_ plus the current
        // milliseconds.
        return new File(dir, type == 1 ? fileName + ".jpg" : fileName);
    }

    /**
     * 按比例缩小图片并以JPEG保存
     *
     * @param srcPath 原图路径
     * @param outPath 输出路径
     */
    public static void saveCompressFile(String srcPath, String outPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels are allocated.
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // The sample doubles until the longest side fits: 4000x3000 gives sides of 4000, 2000 and
        // then 1000, so the sample is 4 and the bitmap decodes to 1000x750. An unreadable file
        // reports -1, keeps a sample of 1 and returns below with a null bitmap.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycled after the stream is closed, whether or not the write succeeded.
            bitmap.recycle();
        }
    }
}
