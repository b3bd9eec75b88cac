/*
 * Shows each download bag as one row with a cover, its name and a count of its finished audios,
 * using bindBag from the base adapter, with an optional header row.
 */
package com.velnelor.zhongkao.module.download.adapter;

import android.app.Activity;
import android.view.View;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.module.download.DownloadBags;

import java.util.List;

/**
 * 下载集合的列表：封面（用户的集合用第一个音频的专辑封面）、名称、下载完成的音频数
 */
public class BagAdapter extends RecyclerListAdapter<DownloadBagModel> {

    public BagAdapter(Activity activity, List<DownloadBagModel> bags) {
        super(activity, bags);
    }

    public void addHeaderView(View headerView) {
        setHeaderView(headerView);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_bag;
    }

    @Override
    protected void bindItem(View itemView, DownloadBagModel bag, int position) {
        // The finished audios are read again on every bind, and the same list supplies both the
        // fallback cover and the count, so 5 audios shows "5个音频".
        List<AudioModel> audios = DownloadBags.finishedAudios(activity, bag);
        String avatar = bag.getAvatar();
        if (avatar == null && !audios.isEmpty()) {
            avatar = audios.get(0).getAlbumAvatar();
        }
        bindBag(itemView, avatar, bag.getName(), audios.size() + "个音频");
    }
}
