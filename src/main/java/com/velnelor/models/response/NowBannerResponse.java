/*
 * Adds a list of BannerModel in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.BannerModel;

import java.util.List;

public class NowBannerResponse extends BaseResponse {
    private List<BannerModel> response;
}
