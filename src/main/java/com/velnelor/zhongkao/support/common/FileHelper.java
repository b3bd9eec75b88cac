package com.velnelor.zhongkao.support.common;

import java.io.File;

public class FileHelper {

    /**
     * Deletes everything inside dir, subdirectories included. dir itself is kept.
     */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file);
            }
            file.delete();
        }
    }
}
