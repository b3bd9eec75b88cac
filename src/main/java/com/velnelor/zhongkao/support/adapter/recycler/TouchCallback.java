/*
 * Connects ItemTouchHelper to an ItemTouchAdapter: drag moves go to onItemMove and swipes go to
 * onItemDismiss. Long-press drag and swipe gestures are both disabled, so a drag begins only when
 * code calls ItemTouchHelper.startDrag. It also fades swiped rows, restores their alpha
 * afterwards, and notifies holders that implement DragStateListener when a drag starts and ends.
 */
package com.velnelor.zhongkao.support.adapter.recycler;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * item触摸回调，处理方法向上层交给实现ItemTouchAdapter的类实现
 */
public class TouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter adapter;

    public TouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Set movement flags based on the layout manager
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Grids reorder in all four directions and never swipe.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // Lists drag vertically; swipe directions are declared, but isItemViewSwipeEnabled
            // keeps users from swiping.
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        //控制滑动item的效果
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1 - Math.abs(dX) / (viewHolder.itemView.getWidth());
            // For example, a row 400 pixels wide moved 100 pixels gets alpha 1 - 100/400 = 0.75.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);

        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // Forwards the row's current adapter position.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    //是否支持长按拖动
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * item状态改变回调，监听拖动的状态
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, counts as a start for the holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onDragStart();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 拖动时两个item的交换的事件回调
     * @param recyclerView
     * @param source
     * @param target
     * @return
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rows are swapped only when source.getItemViewType() equals target.getItemViewType(); otherwise the move is refused
        // and the adapter is not called.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        //回调上层交换两个item的位置
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Always reports the move as done; the adapter's return value is not checked.
        return true;
    }

    /**
     * 拖动结束后的回调，恢复item状态
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the fade from onChildDraw so a recycled row is not left translucent.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onDragEnd();
        }
    }
}
