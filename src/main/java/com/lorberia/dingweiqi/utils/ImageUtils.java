/*
 * Stores and loads bitmaps as files in a named folder under the app's cache directory:
 * createFileDir makes the folder, saveBitmap writes JPEG and getBitmap decodes it back.
 */
package com.lorberia.dingweiqi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存
 */
public class ImageUtils {

    /**
     * 在应用缓存目录下创建文件夹
     */
    public static File createFileDir(Context context, String dirName) {
        File dir = new File(context.getCacheDir(), dirName);
        // mkdirs returns false when the folder already exists; the result is ignored, so repeat
        // calls return the same folder.
        dir.mkdirs();
        return dir;
    }

    public static void saveBitmap(File dir, String fileName, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, fileName));
            // Quality 100 keeps the most detail; JPEG drops any alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getBitmap(File dir, String fileName) {
        // Returns null if the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(getPath(dir, fileName));
    }

    public static String getPath(File dir, String fileName) {
        return new File(dir, fileName).getAbsolutePath();
    }
}
