/*
 * Builds the square cells of a three-column album grid. The constructor works out one cell size
 * from the "screenwidth" value in AppConfig. createItemView recycles views through a holder and
 * shows the album's latest entry as the title. It loads the cover asynchronously with a
 * placeholder, forces the cover to the computed size, and shows the new marker only when the
 * album's flag is 1.
 */
package com.velnelor.zhongkao.support.adapter.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.support.adapter.ModelAdapter;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DiscoverAlbumAdapter extends ModelAdapter<AlbumModel> {

    // item宽
    private int itemWidth;
    // item高
    private int itemHeight;

    public DiscoverAlbumAdapter(Context context, List<AlbumModel> items) {
        super(context, items);
        // A missing "screenwidth" entry falls back to "0". A value that is not an integer string
        // makes parseInt throw NumberFormatException.
        String swidth = AppConfig.getInstance().lookup("screenwidth") == null ? "0" : AppConfig.getInstance().lookup("screenwidth");
        int width = Integer.parseInt(swidth);
        // Integer division splits what is left after 32dp into three equal sides. For example,
        // with a width of 1080 and dpToPx(32) returning 96, each side is (1080 - 96) / 3 = 328px.
        itemWidth = (width - ImageUtil.dpToPx(32)) / 3;
        // Height copies width, so every cover is square.
        itemHeight = itemWidth;
    }

    @Override
    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder = null;

        // A null convertView means no recycled row, so a cell is inflated and its views are cached
        // in a holder stored as the view tag; otherwise the cached holder is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_discover_album, null);
            holder = new AlbumViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.txtAlbumItemTitle);
            holder.cover = (ImageView)convertView.findViewById(R.id.imgAlbumItem);
            holder.newTag = (ImageView)convertView.findViewById(R.id.imgAlbumNew);

            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder)convertView.getTag();
        }

        AlbumModel album = items.get(position);

        holder.title.setText(album.getLatest());
        // 更新cover图片
        ImageLoader.getInstance().displayImage(album.getAvatar(), holder.cover, ImageUtil.buildImageOptions(R.drawable.bg_album));
        // New layout params are set on every bind, overriding the inflated layout's size, so
        // recycled cells keep the computed square.
        holder.cover.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        // Both branches are needed because a recycled cell keeps the visibility left by the album
        // it showed before.
        if (album.getFlag() == 1) {
            holder.newTag.setVisibility(View.VISIBLE);
        } else {
            holder.newTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class AlbumViewHolder {
        TextView title;
        ImageView cover;
        ImageView newTag;
    }
}
