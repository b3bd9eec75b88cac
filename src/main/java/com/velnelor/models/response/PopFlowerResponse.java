/*
 * Wraps a PopFlowerInnerResponse in response, beside the inherited resultCode and msg fields.
 */
package com.velnelor.models.response;

// 获取鲜花货币兑换小弹窗
//弹窗
public class PopFlowerResponse extends BaseResponse {
    private PopFlowerInnerResponse response;

    public PopFlowerInnerResponse getResponse() {
        return response;
    }
}
