/*
 * Drag start and end callbacks that TouchCallback invokes on view holders implementing this
 * interface.
 */
package com.velnelor.zhongkao.support.adapter.recycler;

/**
 * item拖动状态的监听
 */
public interface DragStateListener {

    void onDragStart();

    void onDragEnd();
}
