package com.velnelor.models.response;

import com.velnelor.models.model.BannerModel;

import java.util.List;

/**
 * A BaseResponse subclass whose response field is directly a list of banners, with no inner
 * wrapper object.
 */
public class DiscoverBannerResponse extends BaseResponse {

    private List<BannerModel> response;

    public List<BannerModel> getResponse() {
        return response;
    }
}
