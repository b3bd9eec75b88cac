/*
 * Holds a single subscribeList of AlbumModel entries, returned unchanged by getSubscribeList.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AlbumModel;

import java.util.List;

public class SubscriptionInnerRespBean implements IBean {
    private List<AlbumModel> subscribeList;

    public List<AlbumModel> getSubscribeList() {
        return subscribeList;
    }
}
