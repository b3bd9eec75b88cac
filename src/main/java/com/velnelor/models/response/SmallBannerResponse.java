/*
 * Here response holds a single BannerModel, not a list, and it has no getter.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.BannerModel;

public class SmallBannerResponse extends BaseResponse {
    private BannerModel response;
}
