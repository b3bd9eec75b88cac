/*
 * Adds a CheckCollectModel in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.CheckCollectModel;

//私塾 检查是否收藏
public class CheckCollectResponse extends BaseResponse {
    private CheckCollectModel response;
}
