package com.velnelor.zhongkao.module.collectbag.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.CollectBagModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.module.download.adapter.RecyclerListAdapter;

import java.util.List;

/**
 * 收藏夹（或收藏的专辑）列表：封面、名称、音频数
 */
public class BagListAdapter extends RecyclerListAdapter<CollectBagModel> {

    public BagListAdapter(Activity activity, List<CollectBagModel> bags) {
        super(activity, bags);
    }

    public void addHeaderView(View headerView) {
        setHeaderView(headerView);
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_bag;
    }

    @Override
    protected void bindItem(View itemView, CollectBagModel bag, int position) {
        VelnelorImageView avatarImage = (VelnelorImageView) itemView.findViewById(R.id.img_bag_avatar);
        if (bag.getAvatar() != null) {
            avatarImage.setImageURI(bag.getAvatar());
        } else {
            avatarImage.setActualImageResource(R.drawable.album_default_bg);
        }
        ((TextView) itemView.findViewById(R.id.tv_bag_name)).setText(bag.getName());
        ((TextView) itemView.findViewById(R.id.tv_bag_info)).setText(bag.getAudioCount() + "个音频");
    }
}
