/*
 * Base for batch-edit lists: it keeps one checked flag per data row in an array sized to the data,
 * and draws each row as a check box with name and info text. In batch mode a tap toggles the flag,
 * redraws that row and reports through onCheckChanged whether any row is still checked. Subclasses
 * supply the name, the info text and what to do with that report. Outside batch mode, taps go to
 * the item click listener of RecyclerListAdapter.
 */
package com.velnelor.zhongkao.module.download.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.ViewHolderClickListener;

import java.util.List;

/**
 * 批量编辑的列表：点一行勾选或取消（checkable为false时行不能单独勾选，只能由setChecked全选），
 * 勾选变化时报告是否还有勾选的行。setData后勾选全部清除
 */
public abstract class CheckableListAdapter<T> extends RecyclerListAdapter<T> {

    private boolean batch;
    private boolean checkable = true;
    /**
     * Indexed by data position, not adapter position; its length must match the data, so it is
     * rebuilt in the constructor and in setData.
     */
    private boolean[] checked;
    private ViewHolderClickListener holderClickListener;

    /**
     * 普通列表，点击交给item点击监听
     */
    public CheckableListAdapter(Activity activity, List<T> data) {
        super(activity, data);
        // Runs after super has stored the data, so getDataCount already counts it; a null list
        // gives an empty array.
        checked = new boolean[getDataCount()];
    }

    /**
     * 批量编辑列表，recyclerView为显示它的列表
     */
    public CheckableListAdapter(Activity activity, List<T> data, ViewHolderClickListener holderClickListener, RecyclerView recyclerView) {
        this(activity, data);
        this.batch = true;
        this.holderClickListener = holderClickListener;
    }

    @Override
    public void setData(List<T> data) {
        super.setData(data);
        checked = new boolean[getDataCount()];
    }

    protected boolean isBatch() {
        return batch;
    }

    protected void setRowsCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    protected boolean isRowChecked(int position) {
        return checked[position];
    }

    protected void setRowChecked(int position, boolean isChecked) {
        checked[position] = isChecked;
    }

    protected abstract String getName(T item);

    protected abstract String getInfo(T item);

    /**
     * 勾选变化：anyChecked为是否还有勾选的行
     */
    protected abstract void onCheckChanged(boolean anyChecked);

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_batch_row;
    }

    @Override
    protected void bindItem(View itemView, T item, int position) {
        bindCheck(itemView, position);
        ((TextView) itemView.findViewById(R.id.tv_batch_name)).setText(getName(item));
        ((TextView) itemView.findViewById(R.id.tv_batch_info)).setText(getInfo(item));
    }

    private void bindCheck(View itemView, int position) {
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_batch_check);
        // When rows are not checkable an unchecked row hides its box, but a row checked through
        // setChecked keeps it visible; INVISIBLE keeps the box's space so the text does not shift.
        checkBox.setVisibility(checkable || checked[position] ? View.VISIBLE : View.INVISIBLE);
        checkBox.setChecked(checked[position]);
    }

    @Override
    protected void onRowClick(RecyclerView.ViewHolder holder, int position) {
        if (!batch) {
            super.onRowClick(holder, position);
            return;
        }
        if (checkable) {
            checked[position] = !checked[position];
            bindCheck(holder.itemView, position);
            boolean anyChecked = false;
            // Scans every flag, so the report is false only when the last checked row was just
            // cleared.
            for (boolean c : checked) {
                anyChecked |= c;
            }
            onCheckChanged(anyChecked);
        }
        if (holderClickListener != null) {
            holderClickListener.onViewHolderClick(holder);
        }
    }
}
