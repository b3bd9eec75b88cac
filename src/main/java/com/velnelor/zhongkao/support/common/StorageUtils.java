package com.velnelor.zhongkao.support.common;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    /**
     * Free bytes available to the app on the volume that holds path. A bad path gives 0.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True when the external storage is mounted, read-only included.
     */
    public static boolean hasSdCard() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isSdCardWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
