/*
 * Binds albums into rows of the shared bag item layout, filling in cover, name and description for
 * each position.
 */
package com.velnelor.zhongkao.module.download.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.R;

import java.util.List;

/**
 * 可选的专辑列表：封面、名称、简介
 */
public class AlbumListAdapter extends RecyclerListAdapter<AlbumModel> {

    public AlbumListAdapter(Activity activity, List<AlbumModel> albums) {
        super(activity, albums);
    }

    public void notifyChanged() {
        // Public wrapper that redraws every row in one call.
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        // Reuses the bag item layout, so the view ids looked up in bindItem must exist in it.
        return R.layout.item_bag;
    }

    @Override
    protected void bindItem(View itemView, AlbumModel album, int position) {
        ((VelnelorImageView) itemView.findViewById(R.id.img_bag_avatar)).setImageURI(album.getAvatar());
        ((TextView) itemView.findViewById(R.id.tv_bag_name)).setText(album.getName());
        ((TextView) itemView.findViewById(R.id.tv_bag_info)).setText(album.getDescription());
    }
}
