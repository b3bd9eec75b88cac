package com.velnelor.commonutils;

import java.io.File;

public class FileUtils {

    /**
     * Size of a file, or of a folder with everything in it, in whole megabytes (rounded down).
     */
    public static long getSizeInMb(File file) {
        return getSize(file) / (1024 * 1024);
    }

    private static long getSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getSize(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * Deletes a folder with everything in it (or a single file). True when all of it is gone.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}
