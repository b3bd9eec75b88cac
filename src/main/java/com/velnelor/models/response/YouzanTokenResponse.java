/*
 * Reply model whose field keeps the name response to match that member of the reply's JSON.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.YouzanTokenModel;

//有赞授权token（在response里，调用方按getData()读）
public class YouzanTokenResponse extends BaseResponse {
    private YouzanTokenModel response;

    public YouzanTokenModel getData() {
        return response;
    }
}
