/*
 * Names, locates and deletes the files of one goods download. Every name starts from the model's
 * detail name and id, and ends with the model's extension once complete or ".download" while
 * partial. Each name sits in two configured directories, internal first and SD card second. A file
 * counts as present only when it exists with nonzero length.
 */
package com.velnelor.zhongkao.support.download.mebuy;

import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;

import java.io.File;

/**
 * 下载的文件管理
 */
public class DownloadFiles {

    /**
     * Shared stem for both kinds of name; e.g. detail name "Unit3" and id 42 give "Unit3-42",
     * hence "Unit3-42.pdf" for extension pdf and "Unit3-42.download" for the partial file.
     */
    public static String baseFileName(MeBuyGoodsDetailModel model) {
        return model.getDetailName() + "-" + model.getId();
    }

    /**
     * 是否下载过
     * 
     * @param model
     *            下载模型
     * @return 是否已下载
     */
    public static boolean hasDownloaded(MeBuyGoodsDetailModel model) {
        // A null model or id 0 is treated as never downloaded, without any file check.
        if (null == model || 0 == model.getId())
            return false;

        File file = new File(finalPaths(model)[0]);
        // The SD copy is consulted only when the internal copy is missing or empty.
        if (!file.exists() || file.length() <= 0) {
            File fileSD = new File(finalPaths(model)[1]);
            if (fileSD.exists() && fileSD.length() > 0)
                return true;
        } else
            return true;
        return false;
    }

    /**
     * 下载的文件真实存在的路径
     * 
     * @return 下载的文件存在路径
     */
    public static String existingFilePath(MeBuyGoodsDetailModel model) {
        if (hasDownloaded(model)) {
            String[] paths = finalPaths(model);
            File file = new File(paths[0]);
            // Repeats the same internal-then-SD order so the path returned is the one
            // hasDownloaded accepted.
            if (file.exists() && file.length() > 0)
                return paths[0];
            else {
                File fileSD = new File(paths[1]);
                if (fileSD.exists() && fileSD.length() > 0)
                    return paths[1];
            }
        }
        return null;
    }

    /**
     * 下载完整文件路径 (含内存和SD卡)
     * 
     * @param model
     *            下载模型
     * @return 完整文件路径
     */
    public static String[] finalPaths(MeBuyGoodsDetailModel model) {
        String fileName = baseFileName(model) + "." + model.getExt();
        // Index 0 is the internal directory and index 1 the SD directory; both are read from
        // AppConfig on every call.
        return new String[] { new File(AppConfig.getInstance().lookup("gPathMeBuyInternalDownload"), fileName).getAbsolutePath(),
                new File(AppConfig.getInstance().lookup("gPathMeBuySDcardDownload"), fileName).getAbsolutePath() };
    }

    /**
     * 临时文件路径 (含内存和SD卡)
     * 
     * @param model
     *            下载模型
     * @return 临时文件路径
     */
    public static String[] tempPaths(MeBuyGoodsDetailModel model) {
        String tempFileName = baseFileName(model) + ".download";
        return new String[] { new File(AppConfig.getInstance().lookup("gPathMeBuyInternalDownload"), tempFileName).getAbsolutePath(),
                new File(AppConfig.getInstance().lookup("gPathMeBuySDcardDownload"), tempFileName).getAbsolutePath() };
    }

    public static boolean deleteDownloadFiles(MeBuyGoodsDetailModel model) {
        if (null == model || 0 == model.getId())
            return false;

        // 完整文件路径
        String[] paths = finalPaths(model);
        // 临时文件路径
        String[] tempPaths = tempPaths(model);
        // 判断文件是否存在
        if (new File(paths[0]).exists()) {
            new File(paths[0]).delete();
            return true;
        } else if (new File(paths[1]).exists()) {
            new File(paths[1]).delete();
            return true;
        } else if (new File(tempPaths[0]).exists()) {
            new File(tempPaths[0]).delete();
            return true;
        } else if (new File(tempPaths[1]).exists()) {
            new File(tempPaths[1]).delete();
            return true;
        }
        return false;
    }
}
