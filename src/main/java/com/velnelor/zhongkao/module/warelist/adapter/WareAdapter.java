/*
 * ListView adapter for ware rows: cover, title, description and an optional corner flag image.
 * Rows are reused through convertView, and every field is rebound on each call. setData only swaps
 * the list, so the caller must call notifyDataSetChanged for the list to redraw.
 */
package com.velnelor.zhongkao.module.warelist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.WareModel;
import com.velnelor.zhongkao.R;

import java.util.List;

/**
 * 栏目内容：封面、标题、简介和角标
 */
public class WareAdapter extends BaseAdapter {

    private Activity activity;
    private List<WareModel> wares;

    public WareAdapter(Activity activity, List<WareModel> wares) {
        this.activity = activity;
        this.wares = wares;
    }

    /**
     * Swaps the reference only and does not notify the list.
     */
    public void setData(List<WareModel> wares) {
        this.wares = wares;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return wares == null ? 0 : wares.size();
    }

    @Override
    public WareModel getItem(int position) {
        return wares.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; a reused row keeps its views and is
        // overwritten below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_ware, parent, false);
        }
        // The child views are looked up with findViewById on every call, since no holder is kept.
        WareModel ware = wares.get(position);
        ((VelnelorImageView) convertView.findViewById(R.id.img_item_ware_avatar)).setImageURI(ware.getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_item_ware_title)).setText(ware.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_item_ware_desc)).setText(ware.getDescription());
        VelnelorImageView flagImage = (VelnelorImageView) convertView.findViewById(R.id.img_item_ware_flag);
        // The flag shows only for a non-null, non-empty picture value.
        if (ware.getFlagpic() != null && !ware.getFlagpic().equals("")) {
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageURI(ware.getFlagpic());
        } else {
            // GONE, not just hidden, so a recycled row from a flagged ware neither shows nor
            // reserves space for the old flag.
            flagImage.setVisibility(View.GONE);
        }
        return convertView;
    }
}
