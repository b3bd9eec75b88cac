/*
 * Recycler adapter for collection rows. It fills the item_bag layout through the base class's
 * bindBag and exposes header and refresh wrappers around protected base methods.
 */
package com.velnelor.zhongkao.module.collectbag.adapter;

import android.app.Activity;
import android.view.View;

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

    /**
     * Public entry to the base class's header support.
     */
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
        // The count becomes the third text, for example 12 gives "12个音频".
        bindBag(itemView, bag.getAvatar(), bag.getName(), bag.getAudioCount() + "个音频");
    }
}
