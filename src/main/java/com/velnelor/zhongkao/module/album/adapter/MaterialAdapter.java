/*
 * Lists downloaded material files with a checkbox on each row, keeping the selection in a Boolean
 * list parallel to the materials. Clicking a row flips its flag, redraws the list and tells the
 * listener whether any row is still selected. setMaterials rebuilds the flags, so their count
 * always matches the list size.
 */
package com.velnelor.zhongkao.module.album.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.zhongkao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载过的资料文件，可多选（点一行选中或取消）
 */
public class MaterialAdapter extends BaseAdapter {

    public interface OnSelectionChangeListener {
        // selected：现在是否有选中的行
        void onSelectionChanged(boolean selected);
    }

    private final Activity activity;
    private List<MaterialGoodsModel> materials;
    /**
     * One flag per material, at the same index; setMaterials resets them all to false.
     */
    private final List<Boolean> selected = new ArrayList<>();
    private OnSelectionChangeListener listener;

    public MaterialAdapter(Activity activity, List<MaterialGoodsModel> materials) {
        this.activity = activity;
        // setMaterials is called here as well, so the flags exist before the first getView.
        setMaterials(materials);
    }

    /**
     * 换成新的列表，选择全部清除
     */
    public void setMaterials(List<MaterialGoodsModel> materials) {
        this.materials = materials;
        selected.clear();
        // getCount already reads the new list, so a null list leaves the flags empty.
        for (int i = 0; i < getCount(); i++) {
            selected.add(false);
        }
    }

    public boolean isSelected(int position) {
        // The position must be below getCount, because there are exactly that many flags.
        return selected.get(position);
    }

    /**
     * Only the flag changes here; nothing is redrawn and the listener is not told, unlike a row
     * click.
     */
    public void setSelected(int position, boolean isSelected) {
        selected.set(position, isSelected);
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return materials == null ? 0 : materials.size();
    }

    @Override
    public MaterialGoodsModel getItem(int position) {
        return materials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return materials.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_material_batch, parent, false);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_item_material_batch);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_material_batch_name);
        TextView sizeText = (TextView) convertView.findViewById(R.id.tv_item_material_batch_size);

        MaterialGoodsModel goods = materials.get(position);
        nameText.setText(goods.getDetailName());
        // Finished files (status 3) show only the total size; any other status shows the
        // downloaded and total sizes separated by a slash.
        sizeText.setText(goods.getAndroidDownloadstatus() == 3 ? goods.getTotalSizeText()
                : goods.getDownloadedSizeText() + "/" + goods.getTotalSizeText());
        checkBox.setChecked(selected.get(position));
        // A new click listener is set each time the row is drawn, so a recycled view toggles the
        // position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected.set(position, !selected.get(position));
                notifyDataSetChanged();
                if (listener != null) {
                    // contains(true) stays true while any row is selected, so the listener
                    // receives false once the last selection is cleared.
                    listener.onSelectionChanged(selected.contains(true));
                }
            }
        });
        return convertView;
    }
}
