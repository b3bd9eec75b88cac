/*
 * Lists avatar circles for a ListView and tracks one selected position. Each row shows the circle
 * image and title, and the check mark is visible only on the selected row. Tapping a row toggles
 * the selection and redraws the list. setData resets the selection to none, and the owner reads
 * getSelectedPosition to find the chosen circle.
 */
package com.velnelor.zhongkao.module.editinfo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.FansCircleModel;
import com.velnelor.zhongkao.R;

import java.util.List;

/**
 * 头像框列表：点一项选中它，再点一次取消（-1为不用头像框），选中的一项打勾
 */
public class FansCircleAdapter extends BaseAdapter {

    private Activity activity;
    private List<FansCircleModel> circles;
    private int selectedPosition = -1;

    public FansCircleAdapter(Activity activity, List<FansCircleModel> circles) {
        this.activity = activity;
        this.circles = circles;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do that for the new data to show.
     */
    public void setData(List<FansCircleModel> circles) {
        this.circles = circles;
        selectedPosition = -1;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return circles == null ? 0 : circles.size();
    }

    @Override
    public FansCircleModel getItem(int position) {
        return circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused, so the image, title, check mark and click listener are all set on every
        // call and a reused row does not keep an earlier item's state.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_fanscircle, parent, false);
        }
        FansCircleModel circle = circles.get(position);
        ((VelnelorImageView) convertView.findViewById(R.id.img_item_fanscircle_circle)).setImageURI(circle.getCircle());
        ((TextView) convertView.findViewById(R.id.tv_item_fanscircle_title)).setText(circle.getTitle());
        convertView.findViewById(R.id.img_item_fanscircle_selected)
                .setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with position 2 selected, tapping row 2 sets -1 and tapping row 4 sets
                // 4.
                selectedPosition = selectedPosition == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
