/*
 * Shows each file of a material goods item with its name, a state text and a progress bar. The
 * owned flag from setOwned decides the row. Rows that are not owned show a buy prompt and no bar.
 * Owned rows show stateOf's text and show the bar only while paused or downloading.
 */
package com.velnelor.zhongkao.module.album.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.zhongkao.R;

import java.util.List;

/**
 * 资料的文件：名称和下载状态（未购买时提示购买）
 */
public class MaterialGoodsAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<MaterialGoodsModel> goodsList;
    /**
     * False until setOwned(true) is called, so every row starts with the buy prompt.
     */
    private boolean owned;

    public MaterialGoodsAdapter(Activity activity, List<MaterialGoodsModel> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public MaterialGoodsModel getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return goodsList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_material_goods, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_goods_name);
        TextView stateText = (TextView) convertView.findViewById(R.id.tv_item_goods_state);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.pb_item_goods_progress);

        MaterialGoodsModel goods = goodsList.get(position);
        nameText.setText(goods.getDetailName());
        int status = goods.getAndroidDownloadstatus();
        // The bar appears only for status 5 or 6 on owned goods. Its progress is set even when it
        // is hidden, so a recycled row never keeps an old value.
        progressBar.setVisibility(owned && (status == 5 || status == 6) ? View.VISIBLE : View.GONE);
        progressBar.setProgress(goods.getProgress());
        stateText.setText(owned ? stateOf(goods) : "购买后可下载");
        return convertView;
    }

    // 状态与GoodsDao相同：0未下载 1出错 2等待 3完成 4有更新 5暂停 6下载中
    private static String stateOf(MaterialGoodsModel goods) {
        switch (goods.getAndroidDownloadstatus()) {
            case 1:
                return "下载失败，点击重试";
            case 2:
                return "等待下载";
            case 3:
                return "打开";
            case 4:
                return "有更新";
            case 5:
                // A paused file also shows its percentage, so progress 40 gives 已暂停 40%.
                return "已暂停 " + goods.getProgress() + "%";
            case 6:
                return goods.getProgress() + "%";
            // Status 0 and any code not listed fall back to the plain download text.
            default:
                return "下载";
        }
    }
}
