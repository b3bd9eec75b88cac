/*
 * Carries one RedPackageConfigModel after the inherited result code and message, returned
 * unchanged by its getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.RedPackageConfigModel;

public class RedPackageConfigRespBean extends Response {
    private RedPackageConfigModel response;

    public RedPackageConfigModel getResponse() {
        return response;
    }
}
