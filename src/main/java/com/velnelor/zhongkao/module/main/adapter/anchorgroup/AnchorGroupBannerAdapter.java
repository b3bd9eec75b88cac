/*
 * Shows each anchor as one RecyclerView row with avatar, name, and a line of flower and fan
 * counts. Tapping a row opens AnchorActivity for that anchor. The list is held by reference.
 * setData only swaps it, so callers follow it with refresh, which redraws every row. The activity
 * given to the constructor both inflates the rows and starts the anchor page.
 */
package com.velnelor.zhongkao.module.main.adapter.anchorgroup;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.AnchorModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.module.anchor.AnchorActivity;

import java.util.List;

/**
 * 主播团的主播：头像、名字、鲜花和粉丝数；点击打开主播页
 */
public class AnchorGroupBannerAdapter extends RecyclerView.Adapter<AnchorGroupBannerAdapter.Holder> {

    /**
     * Used for the layout inflater and as the Context that starts AnchorActivity, so it must be a
     * live activity while rows are bound or tapped.
     */
    private Activity activity;
    private List<AnchorModel> anchors;

    public AnchorGroupBannerAdapter(Activity activity, List<AnchorModel> anchors) {
        this.activity = activity;
        this.anchors = anchors;
    }

    /**
     * Swaps the reference only; rows keep showing the old data until refresh is called.
     */
    public void setData(List<AnchorModel> anchors) {
        this.anchors = anchors;
    }

    /**
     * Redraws all rows without item-level animation, since it reports the whole data set as
     * changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_anchorgroup_anchor, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Captured as final for the click listener. Each bind installs a new listener, so a
        // recycled row opens the anchor it now shows.
        final AnchorModel anchor = anchors.get(position);
        holder.avatarImage.setImageURI(anchor.getAvatar());
        holder.nameText.setText(anchor.getName());
        // For example, 12 flowers and 340 fans read "鲜花12  粉丝340", with two spaces between the two
        // counts.
        holder.countsText.setText("鲜花" + anchor.getFlowerCnt() + "  粉丝" + anchor.getFansCnt());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AnchorActivity.class);
                // The anchor page reads the id from the extra key "anchorid".
                intent.putExtra("anchorid", anchor.getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return anchors == null ? 0 : anchors.size();
    }

    /**
     * Finds the three child views once per inflated row, so binding does not search the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        VelnelorImageView avatarImage;
        TextView nameText;
        TextView countsText;

        Holder(View itemView) {
            super(itemView);
            avatarImage = (VelnelorImageView) itemView.findViewById(R.id.img_item_anchor_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_anchor_name);
            countsText = (TextView) itemView.findViewById(R.id.tv_item_anchor_counts);
        }
    }
}
