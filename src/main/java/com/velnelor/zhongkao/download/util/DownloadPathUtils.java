/*
 * Builds download task keys and file paths. Keys are prefixed audio_ or goods_ before the id, so
 * an audio and a goods item with the same id never share a task. Goods paths prefer an existing
 * non-empty file in the internal or SD card folder; audio paths always point into the current
 * download folder.
 */
package com.velnelor.zhongkao.download.util;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.zhongkao.config.AppConfig;

import java.io.File;

/**
 * 下载任务的key和文件路径。目录由App.initStorage设置：音频在gPathNowDownload，资料在gPathMeBuyNowDownload
 */
public class DownloadPathUtils {

    public static String getDownloadKey(MaterialGoodsModel goods) {
        return "goods_" + goods.getId();
    }

    public static String getDownloadKey(AudioModel audio) {
        return "audio_" + audio.getId();
    }

    /**
     * 资料文件的路径：内部存储或SD卡上已下载的文件，否则是当前下载目录里要保存的位置。
     * 文件名与旧版相同（名称-id.扩展名），旧版下载的文件也能找到
     */
    public static String getFilePath(MaterialGoodsModel goods) {
        String fileName = goods.getDetailName() + "-" + goods.getId() + "." + goods.getExt();
        AppConfig config = AppConfig.getInstance();
        String[] folders = {config.lookup("gPathMeBuyInternalDownload"), config.lookup("gPathMeBuySDcardDownload")};
        for (String folder : folders) {
            File file = new File(folder, fileName);
            // Zero-length files are skipped, so an empty leftover is not taken as downloaded and
            // the current download folder is used instead.
            if (file.exists() && file.length() > 0) {
                return file.getAbsolutePath();
            }
        }
        return new File(config.lookup("gPathMeBuyNowDownload"), fileName).getAbsolutePath();
    }

    /**
     * 音频保存的位置：当前下载目录里的 audio_<id>.<地址的扩展名>
     */
    public static String getFilePath(AudioModel audio, String url) {
        String ext = "mp3";
        // Example: for .../a/lesson.m4a?t=1 the name becomes lesson.m4a and the extension m4a. For
        // .../play?id=3 the name is play, which has no dot, so mp3 is kept.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        // The dot must not be the last character, and the extension may have at most four
        // characters (length minus dot at most 5); otherwise mp3 is kept.
        if (dot >= 0 && dot < name.length() - 1 && name.length() - dot <= 5) {
            ext = name.substring(dot + 1);
        }
        return new File(AppConfig.getInstance().lookup("gPathNowDownload"), "audio_" + audio.getId() + "." + ext).getAbsolutePath();
    }
}
