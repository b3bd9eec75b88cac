/*
 * Carries one ConfigModel directly in response, beside the inherited resultCode and msg fields.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.ConfigModel;

//获取配置信息
public class ConfigResponse extends BaseResponse {
    private ConfigModel response;

    public ConfigModel getResponse() {
        return response;
    }

}
