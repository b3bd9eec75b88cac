/*
 * Renders album rows for a list, reusing row views and filling in the cover, name, description and
 * a price label. The list can be replaced through setData or setAlbums; a null list shows as zero
 * rows.
 */
package com.velnelor.zhongkao.module.album.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.R;

import java.util.List;

/**
 * 专辑列表：封面、名称、简介；付费专辑标出价格或已购
 */
public class AlbumAdapter extends BaseAdapter {

    protected Activity activity;
    private List<AlbumModel> albums;

    public AlbumAdapter(Activity activity, List<AlbumModel> albums) {
        this.activity = activity;
        this.albums = albums;
    }

    public void setData(List<AlbumModel> albums) {
        this.albums = albums;
    }

    public void setAlbums(List<AlbumModel> albums) {
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, while getItem and getItemId still need a valid position in
        // a non-null list.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public AlbumModel getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return albums.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given. Every field is set below, so a
        // recycled row keeps nothing from its old album.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_newalbum, parent, false);
        }
        VelnelorImageView avatarImage = (VelnelorImageView) convertView.findViewById(R.id.img_item_album_avatar);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_album_name);
        TextView descText = (TextView) convertView.findViewById(R.id.tv_item_album_desc);
        TextView labelText = (TextView) convertView.findViewById(R.id.tv_item_album_label);

        AlbumModel album = albums.get(position);
        avatarImage.setImageURI(album.getAvatar());
        nameText.setText(album.getName());
        descText.setText(album.getDescription());
        // Albums whose getIsRechargeable is not 1 get an empty label. Otherwise the label is 已购
        // when paid, the goods price after ¥ when a price is known (for example price 9.9 shows
        // ¥9.9), and 付费 otherwise.
        if (album.getIsRechargeable() != 1) {
            labelText.setText("");
        } else if (album.getIsPaid() == 1) {
            labelText.setText("已购");
        } else if (album.getGoods() != null && album.getGoods().getPrice() != null) {
            labelText.setText("¥" + album.getGoods().getPrice());
        } else {
            labelText.setText("付费");
        }
        return convertView;
    }
}
