package com.velnelor.zhongkao.support.adapter.recycler;

import android.content.Context;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.database.dao.SubscriptionDAO;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 专辑列表adapter
 */
public class AlbumAdapter extends BaseAlbumAdapter<AlbumModel> {

    public AlbumAdapter(Context context, List<AlbumModel> data) {
        super(context, data);
    }

    /**
     * 绑定item数据
     *
     * @param holder
     * @param position
     */
    @Override
    protected void bindItem(AlbumViewHolder holder, int position) {
        AlbumModel album = (AlbumModel) data.get(position);

        // 显示更新标
        SubscriptionDAO dao = new SubscriptionDAO();
        // The new badge is set only when isMaxTimeChanged returns true for this album's id and max
        // time. Otherwise it is cleared.
        if (dao.isMaxTimeChanged(album.getId(), album.getMaxTime())) {
            holder.newBadge.setImageResource(R.drawable.album_new);
        } else {
            holder.newBadge.setImageDrawable(null);
        }

        // The thumbnail is loaded by ImageLoader with options built from album_default_bg.
        ImageLoader.getInstance().displayImage(album.getAvatar(), holder.thumbView, ImageUtil.buildImageOptions(R.drawable.album_default_bg));
        holder.descText.setText(album.getDescription());
        holder.updateText.setText(album.getName());
    }
}
