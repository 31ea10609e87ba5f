package com.calbedor.mobileediting.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 存储目录与新文件
 */
public class StorageUtil {
    private static final String APP_FOLDER = "MobileEditing";
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /**
     * 外部存储上的应用目录（不存在时创建），外部存储不可用时为 null
     */
    public static File getAppExternalStorageDirectory() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return makeDirs(new File(Environment.getExternalStorageDirectory(), APP_FOLDER));
    }

    public static File getAppExternalCacheStorageDirectory(Context context) {
        return context.getExternalCacheDir();
    }

    public static File getExternalPublicPictureDirectory() {
        return makeDirs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    public static File getExternalPublicVideoDirectory() {
        return makeDirs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
    }

    /**
     * dir 下一个尚不存在的 .jpg 文件；name 为 null 时按时间取名
     */
    public static File getEmptyImageStorageFile(File dir, String name) {
        return getEmptyFile(dir, name, "IMG_", ".jpg");
    }

    /**
     * inCache 为 true 时放在应用的外部缓存目录，否则放在应用目录；外部存储不可用时放在内部存储
     */
    public static File getEmptyImageStorageFile(Context context, String name, boolean inCache) {
        File dir = inCache ? getAppExternalCacheStorageDirectory(context) : getAppExternalStorageDirectory();
        return getEmptyImageStorageFile(dir != null ? dir : context.getFilesDir(), name);
    }

    public static File getEmptyVideoStorageFile(File dir, String name) {
        return getEmptyFile(dir, name, "VID_", ".mp4");
    }

    /**
     * 把图片存成 JPEG 文件，返回其 file:// Uri；失败时为 null
     */
    public static Uri saveBitmap(Bitmap bitmap, String name, boolean inCache, Context context) {
        File file = getEmptyImageStorageFile(context, name, inCache);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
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

    private static File getEmptyFile(File dir, String name, String prefix, String suffix) {
        if (name == null) {
            name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date())
                    + "_" + SEQUENCE.incrementAndGet();
        }
        makeDirs(dir);
        File file = new File(dir, name + suffix);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    private static File makeDirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
