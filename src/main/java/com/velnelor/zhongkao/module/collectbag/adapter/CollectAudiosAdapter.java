/*
 * Recycler adapter for the audios in a collection. Each row is bound through the base class's
 * bindAudio, with the album name as the info line and a downloaded mark added when isDownloaded is
 * true.
 */
package com.velnelor.zhongkao.module.collectbag.adapter;

import android.app.Activity;
import android.view.View;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.module.download.adapter.RecyclerListAdapter;

import java.util.List;

/**
 * 收藏夹里的音频：序号、名称、专辑名，下载完成的标出“已下载”
 */
public class CollectAudiosAdapter extends RecyclerListAdapter<AudioModel> {

    public CollectAudiosAdapter(Activity activity, List<AudioModel> audios) {
        super(activity, audios);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_bag_audio;
    }

    @Override
    protected void bindItem(View itemView, AudioModel audio, int position) {
        // A null album name becomes "", so a downloaded audio without one shows only "  已下载".
        String info = audio.getAlbumName() == null ? "" : audio.getAlbumName();
        bindAudio(activity, itemView, audio, position, isDownloaded(audio) ? info + "  已下载" : info);
    }
}
