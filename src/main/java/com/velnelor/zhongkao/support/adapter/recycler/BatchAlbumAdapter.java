/*
 * Fills batch album rows with the album's name, description and cover image. ImageLoader loads the
 * image with options built from album_default_bg.
 */
package com.velnelor.zhongkao.support.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专辑批量收藏的adapter
 */
public class BatchAlbumAdapter extends BaseBatchAlbumAdapter<AlbumModel> {

    
    public BatchAlbumAdapter(Context context, List<AlbumModel> data, DragStarter dragStarter, RecyclerView recyclerView) {
        super(context, data, dragStarter, recyclerView);
    }

    @Override
    protected void bindItem(BatchAlbumViewHolder holder, int position) {
        // The cast is needed because the base class keeps the list as a raw type.
        AlbumModel album = (AlbumModel) data.get(position);
        holder.titleText.setText(album.getName());
        holder.descText.setText(album.getDescription());
        ImageLoader.getInstance().displayImage(album.getAvatar(), holder.thumbView, ImageUtil.buildImageOptions(R.drawable.album_default_bg));
    }

    /**
     * Left empty because the base class already swaps the list entries and their check flags.
     */
    @Override
    protected void onItemSwapped(int fromPosition, int toPosition) {
        
    }
    
    
}
