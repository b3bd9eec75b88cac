package com.velnelor.zhongkao.module.playhistory.adapter;

import android.app.Activity;
import android.view.View;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.module.download.adapter.RecyclerListAdapter;

import java.util.List;

/**
 * 播放记录的音频：序号、名称、专辑名，最近播放的在前；下载完成的标出“已下载”
 */
public class PlayHistoryAudioAdapter extends RecyclerListAdapter<AudioModel> {

    public PlayHistoryAudioAdapter(Activity activity, List<AudioModel> audios) {
        super(activity, audios);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_bag_audio;
    }

    @Override
    protected void bindItem(View itemView, AudioModel audio, int position) {
        String info = audio.getAlbumName() == null ? "" : audio.getAlbumName();
        bindAudio(activity, itemView, audio, position, isDownloaded(audio) ? info + "  已下载" : info);
    }
}
