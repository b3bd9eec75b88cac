/*
 * Builds the rows of a changeable album list. Each row shows the album's name and description and
 * loads a thumbnail with album_default_bg as the placeholder. It shows the new marker only when
 * the album's flag is 1. Views are recycled through a holder kept in the row's tag.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumListAdapter extends MutableModelAdapter<AlbumModel> {

    public AlbumListAdapter(Context context, List<AlbumModel> items) {
        super(context, items);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        AlbumListViewHolder holder = null;

        // Inflate and cache the child views only for a new row; a recycled row brings its holder
        // in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_albumlist, null);
            holder = new AlbumListViewHolder();
            holder.thumb = (ImageView)convertView.findViewById(R.id.imgAlbumThumb);
            holder.updateText = (TextView)convertView.findViewById(R.id.txtAlbumUpdate);
            holder.descText = (TextView)convertView.findViewById(R.id.txtAlbumDesc);
            holder.newTag = (ImageView)convertView.findViewById(R.id.imgAlbumNew);

            convertView.setTag(holder);
        } else {
            holder = (AlbumListViewHolder)convertView.getTag();
        }

        AlbumModel album = items.get(position);

        // The view with id txtAlbumUpdate receives the album's name.
        holder.updateText.setText(album.getName());
        holder.descText.setText(album.getDescription());
        // 更新cover图片
        ImageLoader.getInstance().displayImage(album.getAvatar(), holder.thumb, ImageUtil.buildImageOptions(R.drawable.album_default_bg));

        // 添加new tag
        if (album.getFlag() == 1) {
            // Flag 1 marks the album as new. The else branch hides the marker again on rows
            // recycled from a flagged album.
            holder.newTag.setVisibility(View.VISIBLE);
        } else {
            holder.newTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class AlbumListViewHolder {
        TextView updateText;
        TextView descText;
        ImageView thumb;
        ImageView newTag;
    }
}
