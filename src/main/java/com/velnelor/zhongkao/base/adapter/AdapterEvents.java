package com.velnelor.zhongkao.base.adapter;

/**
 * Events the list adapters report to their screens.
 */
public interface AdapterEvents {

    /**
     * A row was tapped: its position in the adapter's list and the item there.
     */
    interface ItemClickListener {
        void onItemClick(int position, Object item);
    }
}
