/*
 * Wraps an AnchorInnerResponse in response, beside the inherited resultCode and msg.
 */
package com.velnelor.models.response;

//主播配置信息
public class AnchorResponse extends BaseResponse {
    private AnchorInnerResponse response;

    public AnchorInnerResponse getResponse() {
        return response;
    }
}
