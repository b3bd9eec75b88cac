/*
 * Base adapter for a reorderable, checkable audio list built from item_base_audiobatch. An
 * ItemTouchHelper with TouchCallback is attached in the constructor. Dragging a row by its handle
 * leads to onItemMove, which swaps the entry in data and its flag in checkedStates together. The
 * flag array is allocated only by setData, so setData has to run before any bind, setChecked or
 * isChecked. Each row tap flips that row's flag and reports to AudioCheckListener whether the list
 * still has a checked row.
 */
package com.velnelor.zhongkao.support.adapter.recycler;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelor.zhongkao.R;

import java.util.Collections;
import java.util.List;

/**
 * 音频批量收藏的adapter
 * @param <M>
 */
public abstract class BaseBatchAudioAdapter<M> extends BaseListAdapter implements ItemTouchAdapter {

    /**
     * 点击列表的回调接口
     */
    public interface AudioCheckListener {
        /**
         * checkL is true if any row is checked after the tap, and false if none is.
         */
        void onCheckedChanged(boolean checkL);
    }
    private AudioCheckListener checkListener = null;
    protected ItemTouchHelper touchHelper;
    protected DragStarter dragStarter;
    /**
     * Parallel to data by adapter position, and rebuilt all false in setData.
     */
    private boolean[] checkedStates;

    public BaseBatchAudioAdapter(Context context, List<M> data, DragStarter dragStarter, RecyclerView recyclerView) {
        super(context, data);
        this.dragStarter = dragStarter;

        //为列表挂载拖动处理
        touchHelper = new ItemTouchHelper( new TouchCallback(this));
        // TouchCallback disables long-press drag, so rows move only when the handle's touch
        // listener calls startDrag.
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public BatchAudioViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_base_audiobatch, viewGroup, false);
        return new BatchAudioViewHolder(itemView);
    }

    public void setChecked(int index,boolean checked){
        // No notify is sent, so the visible checkbox changes only on the next bind.
        this.checkedStates[index] = checked;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BatchAudioViewHolder) holder, position);
    }

    public void setCheckListener(AudioCheckListener itemClickListener) {
        this.checkListener = itemClickListener;
    }

    public void bindHolder(final BatchAudioViewHolder holder, final int position) {
        /**
         * 拖动的触发事件
         */
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {

                    //通知开始拖动该item
                    dragStarter.startDrag(holder);

                    // Picks the row up in the helper; returning false below means the listener
                    // does not consume the touch.
                    touchHelper.startDrag(holder);
                }
                return false;
            }
        });

        // A recycled row carries the old item's check mark, so it is set from the flag on every
        // bind.
        holder.checkBox.setChecked(checkedStates[position]);
        /**
         * 列表item的点击事件
         */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkbox_common_batch_checkbox);
                // Taken at click time because moves made through notifyItemMoved leave the bound
                // position stale. A tap is ignored when the row has no current adapter position.
                final int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (checkedStates[pos]) {
                    checkedStates[pos] = false;
                    checkBox.setChecked(false);
                } else {
                    checkedStates[pos] = true;
                    checkBox.setChecked(true);
                }
                /**
                 * 遍历勾选状态，将是否有选中项交给监听处理
                 */
                for (int i = 0; i < checkedStates.length; i++) {

                    // The first checked flag ends the scan with true; an all-false array reaches
                    // the last index and reports false. For example, [true, false] reports true at
                    // index 0, and [false, false, false] reports false at index 2.
                    if (checkedStates[i] == true) {
                        if (checkListener != null) {
                            checkListener.onCheckedChanged(checkedStates[i]);
                        }
                        break;
                    } else {
                        if (i == (checkedStates.length - 1)) {
                            if (checkListener != null)
                                checkListener.onCheckedChanged(checkedStates[i]);
                        } else {
                            continue;
                        }
                    }

                }
            }
        });
        bindItem(holder, position);
    }

    @Override
    public void setData(List data) {
        super.setData(data);
        // Earlier selections are discarded; the new array matches the new list's size.
        checkedStates = new boolean[data.size()];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    protected abstract void bindItem(BatchAudioViewHolder holder, int position);

    /**
     * ！！！触摸回调交换两个对应的item后，调用了此方法与适配器中数据视图交换
     * @param fromPosition
     * @param toPosition
     * @return
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The subclass hook is called before the swap, while the old positions are still in place.
        onItemSwapped(fromPosition, toPosition);
        Collections.swap(data, fromPosition, toPosition);
        /**
         * 交换两个item勾选状态
         */
        boolean tempCheckedState = checkedStates[fromPosition];
        checkedStates[fromPosition] = checkedStates[toPosition];
        checkedStates[toPosition] = tempCheckedState;
        // Animates the move; neither row is rebound, which is why the click handler reads
        // getAdapterPosition.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Left empty; swipe gestures are off in TouchCallback.
     */
    @Override
    public void onItemDismiss(int pos) {

    }

    protected abstract void onItemSwapped(int fromPosition, int toPosition);

    public boolean isChecked(int position) {
        return checkedStates[position];
    }

    public static class BatchAudioViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public View itemView;
        CheckBox checkBox;
        ImageView dragHandle;

        public BatchAudioViewHolder( View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.titleText = (TextView) itemView.findViewById(R.id.tv_base_audiobatch_title);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_common_batch_checkbox);
            this.dragHandle = (ImageView) itemView.findViewById(R.id.btn_base_audiobatch_drag);
        }
    }
}
