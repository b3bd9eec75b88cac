/*
 * Carries one ConfigModel next to the result code and message inherited from Response.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.ConfigModel;

public class ConfigGetRespBean extends Response {
    private ConfigModel response;

    public ConfigModel getResponse() {
        return response;
    }
}
