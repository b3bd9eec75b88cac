package com.velnelor.models.response;

import com.velnelor.models.model.YouzanTokenModel;

//有赞授权token（data字段）
public class YouzanTokenResponse extends BaseResponse {
    private YouzanTokenModel data;

    public YouzanTokenModel getData() {
        return data;
    }
}
