/*
 * Wraps a list of AudioModel so it can be passed around as one Serializable object.
 */
package com.velnelor.models.bean;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AudioModel;

import java.util.List;

/**
 * 播放列表Bean
 * <p/>
 *
 */
public class PlayListBean implements IBean{
    private List<AudioModel> list;

    public PlayListBean() {
    }

    /**
     * Keeps the given list reference, so later changes to that list show through getList.
     */
    public PlayListBean(List<AudioModel> list) {
        this.list = list;
    }

    public List<AudioModel> getList() {
        return list;
    }
}
