/*
 * Base adapter for a reorderable, checkable album list. The constructor attaches an
 * ItemTouchHelper driven by TouchCallback, which calls onItemMove while a row is dragged. That
 * method swaps the row in data and in checkedStates, so each check mark stays with its album.
 * checkedStates runs parallel to data and is created only in setData, so setData must be called
 * before rows are bound or queried. Tapping a row toggles its check and then tells
 * AlbumCheckListener whether any row is still checked.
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
 * 专辑批量收藏的adapter
 * @param <M>
 */
public abstract class BaseBatchAlbumAdapter<M> extends BaseListAdapter implements ItemTouchAdapter {

    /**
     * Receives true when at least one row is checked after a tap, and false when none is.
     */
    public interface AlbumCheckListener {
        void onCheckedChanged(boolean checkL);
    }
    private AlbumCheckListener checkListener = null;
    protected ItemTouchHelper touchHelper;
    protected DragStarter dragStarter;
    /**
     * One flag per data entry, indexed by adapter position, and replaced with all false on each
     * setData.
     */
    private boolean[] checkedStates;

    public BaseBatchAlbumAdapter(Context context, List<M> data, DragStarter dragStarter, RecyclerView recyclerView) {
        super(context, data);
        this.dragStarter = dragStarter;

        // Dragging starts only from the handle set up in bindHolder, because TouchCallback turns
        // off long-press drag.
        touchHelper = new ItemTouchHelper( new TouchCallback(this));
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public BatchAlbumViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_base_albumbatch, viewGroup, false);
        return new BatchAlbumViewHolder(itemView);
    }

    /**
     * Changes only the flag; the checkbox on screen keeps its old state until the row is rebound.
     */
    public void setChecked(int index,boolean checked){
        this.checkedStates[index] = checked;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BatchAlbumViewHolder) holder, position);
    }

    public void setCheckListener(AlbumCheckListener itemClickListener) {
        this.checkListener = itemClickListener;
    }

    public void bindHolder(final BatchAlbumViewHolder holder, final int position) {


        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger down the DragStarter is told first, then the helper picks the row up.
                // Returning false leaves the touch event unconsumed.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    dragStarter.startDrag(holder);
                    touchHelper.startDrag(holder);
                }
                return false;
            }
        });

        // Restores the check mark for this position, since a recycled row still shows the previous
        // item's state.
        holder.checkBox.setChecked(checkedStates[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkbox);
                // Read at click time rather than taken from the bound position. Drag moves call
                // notifyItemMoved without rebinding, so the captured position can be stale.
                int pos = holder.getAdapterPosition();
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
                // Reports only once. It reports true at the first checked flag, or false on
                // reaching the last index with none checked. For [false, true, false] it stops at
                // index 1 and reports true; for [false, false] it reports false at index 1.
                for (int i = 0; i < checkedStates.length; i++) {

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
        // Sized to the new list with every flag false, so earlier checks are dropped.
        checkedStates = new boolean[data.size()];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    protected abstract void bindItem(BatchAlbumViewHolder holder, int position);

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The subclass hook runs before the swap, so it sees the rows at their old positions.
        onItemSwapped(fromPosition, toPosition);
        Collections.swap(data, fromPosition, toPosition);
        /**
         * 交换两个item勾选状态
         */
        boolean tempCheckedState = checkedStates[fromPosition];
        checkedStates[fromPosition] = checkedStates[toPosition];
        checkedStates[toPosition] = tempCheckedState;
        // Tells the RecyclerView to animate the move without rebinding either row.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Does nothing; TouchCallback leaves swipe gestures disabled.
     */
    @Override
    public void onItemDismiss(int pos) {

    }

    protected abstract void onItemSwapped(int fromPosition, int toPosition);

    public boolean isChecked(int position) {
        return checkedStates[position];
    }

    public static class BatchAlbumViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView descText;
        public ImageView thumbView;
        public View itemView;
        CheckBox checkBox;
        ImageView dragHandle;

        public BatchAlbumViewHolder( View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.titleText = (TextView) itemView.findViewById(R.id.txtAlbumUpdate);
            this.descText = (TextView) itemView.findViewById(R.id.txtAlbumDesc);
            this.thumbView = (ImageView) itemView.findViewById(R.id.imgAlbumThumb);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            this.dragHandle = (ImageView) itemView.findViewById(R.id.btn_base_albumbatch_drag);
        }
    }
}
