/*
 * Gives the user-built bag list its own adapter type; all display and behavior come from
 * BagListAdapter unchanged.
 */
package com.velnelor.zhongkao.module.collectbag.adapter;

import android.app.Activity;

import com.velnelor.models.model.CollectBagModel;

import java.util.List;

/**
 * 自建收藏夹的列表，头部是新建收藏夹
 */
public class CollectBagAdapter extends BagListAdapter {

    public CollectBagAdapter(Activity activity, List<CollectBagModel> bags) {
        super(activity, bags);
    }
}
