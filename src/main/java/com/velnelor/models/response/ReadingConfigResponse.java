/*
 * Carries one ReadingConfigModel directly in response, beside the inherited resultCode and msg,
 * returned by getResponse.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.ReadingConfigModel;

public class ReadingConfigResponse extends BaseResponse {
    private ReadingConfigModel response;

    public ReadingConfigModel getResponse() {
        return response;
    }
}
