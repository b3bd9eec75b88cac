package com.velnelor.zhongkao.base.adapter;

/**
 * Adapters with selectable rows report selection changes through this.
 */
public interface Selectable {

    void setSelectionChangeListener(SelectionChangeListener listener);

    /**
     * The selection changed; selected is whether any row is selected now.
     */
    interface SelectionChangeListener {
        void onSelectionChanged(boolean selected);
    }
}
