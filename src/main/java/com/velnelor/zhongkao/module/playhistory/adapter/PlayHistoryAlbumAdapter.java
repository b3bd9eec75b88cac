package com.velnelor.zhongkao.module.playhistory.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.module.download.adapter.RecyclerListAdapter;

import java.util.List;

/**
 * 播放记录的专辑：封面、名称，最近播放的在前
 */
public class PlayHistoryAlbumAdapter extends RecyclerListAdapter<AlbumModel> {

    public PlayHistoryAlbumAdapter(Activity activity, List<AlbumModel> albums) {
        super(activity, albums);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_bag;
    }

    @Override
    protected void bindItem(View itemView, AlbumModel album, int position) {
        VelnelorImageView avatarImage = (VelnelorImageView) itemView.findViewById(R.id.img_bag_avatar);
        if (album.getAvatar() != null) {
            avatarImage.setImageURI(album.getAvatar());
        } else {
            avatarImage.setActualImageResource(R.drawable.album_default_bg);
        }
        ((TextView) itemView.findViewById(R.id.tv_bag_name)).setText(album.getName());
        ((TextView) itemView.findViewById(R.id.tv_bag_info)).setText(album.getDescription());
    }
}
