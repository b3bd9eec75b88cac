/*
 * Audio rows for play history. Layout and binding come entirely from CollectAudiosAdapter, since
 * only a constructor is declared here.
 */
package com.velnelor.zhongkao.module.playhistory.adapter;

import android.app.Activity;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.module.collectbag.adapter.CollectAudiosAdapter;

import java.util.List;

/**
 * 播放记录的音频，行与收藏夹的音频相同：序号、名称、专辑名，下载完成的标出“已下载”；最近播放的在前
 */
public class PlayHistoryAudioAdapter extends CollectAudiosAdapter {

    public PlayHistoryAudioAdapter(Activity activity, List<AudioModel> audios) {
        // Passes the list straight to the base adapter.
        super(activity, audios);
    }
}
