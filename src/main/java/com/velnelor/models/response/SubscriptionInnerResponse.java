/*
 * Holds a list of AlbumModel in subscribeList, and getSubscribeList returns that same reference,
 * or null if it was never set.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AlbumModel;

import java.util.List;

public class SubscriptionInnerResponse implements IBean {

    private List<AlbumModel> subscribeList;

    public List<AlbumModel> getSubscribeList() {
        return subscribeList;
    }
}
