/*
 * Empties a download bag of its audio links. It can also remove each audio's download through
 * DownloadManager.
 */
package com.velnelor.zhongkao.db;

import android.content.Context;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.dao.AudioDao;
import com.velnelor.zhongkao.download.manager.DownloadManager;

import java.util.List;

/**
 * 更新一个下载集合里的音频：清出集合；deleteFiles时连下载的文件和记录一起删除
 */
public class DownloadBagUpdater {

    private final Context context;

    public DownloadBagUpdater(Context context) {
        this.context = context;
    }

    public void update(long bagId, boolean deleteFiles) {
        // The audios are read before the links are removed, because queryByBag joins on those
        // links and would return nothing afterwards.
        List<AudioModel> audios = new AudioDao(context).queryByBag(bagId);
        new DownloadBagDao(context).removeAllAudios(bagId);
        if (deleteFiles) {
            for (AudioModel audio : audios) {
                DownloadManager.getInstance().delete(audio);
            }
        }
    }
}
