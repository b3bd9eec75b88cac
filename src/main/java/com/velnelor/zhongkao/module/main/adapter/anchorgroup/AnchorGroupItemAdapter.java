/*
 * Shows banner images in a RecyclerView. Tapping one forwards the banner's action, album id, url,
 * browser value and param type to IntentNavigator.openAdPage, which chooses what to open. The list
 * is held by reference: setData only swaps it, and refresh redraws every row.
 */
package com.velnelor.zhongkao.module.main.adapter.anchorgroup;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.BannerModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.util.IntentNavigator;

import java.util.List;

/**
 * 主播团的轮播图：点击按图的动作打开专辑、链接或活动
 */
public class AnchorGroupItemAdapter extends RecyclerView.Adapter<AnchorGroupItemAdapter.Holder> {

    private Activity activity;
    private List<BannerModel> banners;

    public AnchorGroupItemAdapter(Activity activity, List<BannerModel> banners) {
        this.activity = activity;
        this.banners = banners;
    }

    public void setData(List<BannerModel> banners) {
        this.banners = banners;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the activity's inflater against the parent but not attached, as
        // RecyclerView requires.
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_anchorgroup_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the listener reads this banner's fields at tap time. Rebinding sets a new
        // listener, so a reused row acts for the banner it now shows.
        final BannerModel banner = banners.get(position);
        holder.image.setImageURI(banner.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All routing lives in IntentNavigator; this adapter passes the banner's fields in
                // this order and adds nothing.
                IntentNavigator.openAdPage(activity, banner.getAction(), banner.getAlbumId(), banner.getUrl(),
                        banner.getBrowser(), banner.getParamType());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return banners == null ? 0 : banners.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        VelnelorImageView image;

        Holder(View itemView) {
            super(itemView);
            // The root view of the inflated layout must itself be a VelnelorImageView, or this
            // cast throws ClassCastException.
            image = (VelnelorImageView) itemView;
        }
    }
}
