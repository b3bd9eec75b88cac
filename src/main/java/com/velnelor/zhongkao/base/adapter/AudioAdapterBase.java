package com.velnelor.zhongkao.base.adapter;

/**
 * Audio list adapters whose rows can be checked report check changes through this.
 */
public interface AudioAdapterBase {

    void setCheckListener(CheckListener listener);

    /**
     * A row's check state changed; checked is whether any row is checked now.
     */
    interface CheckListener {
        void onCheckChanged(boolean checked);
    }
}
