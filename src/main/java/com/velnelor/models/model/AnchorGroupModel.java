/*
 * A data holder pairing a list of banners with a list of anchors, read through getters only.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

import java.util.List;

public class AnchorGroupModel implements IModel{
    private List<BannerModel> bannerList;
    private List<AnchorModel> anchorGroup;

    public List<BannerModel> getBannerList() {
        return bannerList;
    }

    public List<AnchorModel> getAnchorGroup() {
        return anchorGroup;
    }
}
