/*
 * Reads storage sizes with StatFs and finds storage volumes. Volume paths come from
 * StorageManager's getVolumePaths, called by reflection. Only volumes that are writable, readable
 * and report a non-zero size are kept. getStorageRoots falls back to the external storage
 * directory when none qualify. formatSpace renders sizes in GiB into a caller's format string.
 */
package com.velnelor.zhongkao.support.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.velnelor.zhongkao.App;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtil {

    /**
     * 计算存储空间的总字节数
     */
    @SuppressWarnings("deprecation")
    public static long getTotalBytes(String storageRoot) {
        long totalbyte;
        try {
            StatFs stat = new StatFs(storageRoot);
            // Both factors are cast to long before multiplying so large volumes do not overflow
            // int. Any failure, such as a bad path, yields 0.
            totalbyte = (long) stat.getBlockSize() * (long) stat.getBlockCount();
            return totalbyte;
        } catch (Exception e) {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    public static String formatSpace(String storageRoot, String formatStr, int mode) {
        String freeSdStr = "";
        if (TextUtils.isEmpty(formatStr)) {
            return freeSdStr;
        }
        try {
            StatFs stat = new StatFs(storageRoot);
            double blockSize, availableBlocks, freeSdcard;
            double blockCount, totalSdcard;
            blockSize = (long) stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
            // Free space uses blocks available to apps, in GiB: 262144 available blocks of 4096
            // bytes give 1073741824 bytes, shown as "1.0".
            freeSdcard = availableBlocks * blockSize / (1024 * 1024 * 1024);
            blockCount = stat.getBlockCount();
            totalSdcard = blockSize * blockCount / (1024 * 1024 * 1024);
            // Mode 1 fills in total, 2 free, 3 total then free, and 4 free then total, each with
            // one decimal.
            switch (mode) {
                case 1:
                    freeSdStr = String.format(formatStr, String.format("%.1f", totalSdcard));
                    break;
                case 2:
                    freeSdStr = String.format(formatStr, String.format("%.1f", freeSdcard));
                    break;
                case 3:
                    freeSdStr = String.format(formatStr, String.format("%.1f", totalSdcard), String.format(
                            "%.1f", freeSdcard));
                    break;
                case 4:
                    freeSdStr = String.format(formatStr, String.format("%.1f", freeSdcard), String.format(
                            "%.1f", totalSdcard));
                    break;
            }
        } catch (Exception e) {
        }
        return freeSdStr;
    }

    /**
     * 获取所有全量存储空间路径，会自动添加外部存储路径，维护一个路径即可
     *
     * @return 存储路径
     */
    public static List<String> getStorageRoots() {
        List<String> volumeRoots = listVolumePaths();
        File externalDir = Environment.getExternalStorageDirectory();
        String externalRoot = externalDir == null ? "" : externalDir.getPath();
        // The external directory is added only when reflection found no usable volume.
        if (volumeRoots.isEmpty() && !TextUtils.isEmpty(externalRoot)) {
            volumeRoots.add(externalRoot);
        }
        return volumeRoots;
    }

    public static boolean isWritable(final File path) {
        if (path == null || !path.exists()) {
            return false;
        } else {
            return path.canWrite();
        }
    }

    /**
     * Returns the first volume root that is a string prefix of the external storage path, or ""
     * when none matches.
     */
    public static String getExternalRoot() {
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        File external = new File(externalPath);
        if (external != null) {
            List<String> roots = listVolumePaths();
            String absolutePath = external.getAbsolutePath();
            for (String rootpath : roots) {
                if (absolutePath.startsWith(rootpath)) {
                    return rootpath;
                }
            }
            return "";
        }
        return Environment.getExternalStorageDirectory() == null ? ""
                : Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * getVolumePaths is not public API, so reflection failures are caught and give an empty list.
     */
    private static List<String> listVolumePaths() {
        String[] volumnPaths = null;
        try {
            StorageManager mStorageManager = (StorageManager) App.appContext.getSystemService(Context.STORAGE_SERVICE);
            Method getVolumePathsMethod = mStorageManager.getClass().getMethod("getVolumePaths");

            Object value = getVolumePathsMethod.invoke(mStorageManager);

            volumnPaths = (String[]) value;
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
                | NoSuchMethodException e) {
            volumnPaths = null;
        }
        List<String> storagePaths = new ArrayList<>();
        if (volumnPaths != null && volumnPaths.length > 0) {
            for (String path : volumnPaths) {
                File fileStorage = new File(path);
                // A volume is kept only if it exists, can be written and read, and StatFs reports
                // a non-zero size.
                if (isWritable(fileStorage) && fileStorage.canRead() && StorageUtil.getTotalBytes(path) > 0) {
                    storagePaths.add(path);
                }
            }
        }
        return storagePaths;
    }

}
