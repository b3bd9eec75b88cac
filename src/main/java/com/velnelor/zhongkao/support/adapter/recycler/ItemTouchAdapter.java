package com.velnelor.zhongkao.support.adapter.recycler;

/**
 * item运动回调
 */
public interface ItemTouchAdapter {

    //响应item的位置更换
    boolean onItemMove(int fromPosition, int toPosition);

    //响应item的被delete操作
    void onItemDismiss(int position);
}
