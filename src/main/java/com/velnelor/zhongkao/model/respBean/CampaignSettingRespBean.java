/*
 * Carries one CampaignSettingModel after the inherited result code and message; the getter returns
 * it unchanged.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.CampaignSettingModel;

public class CampaignSettingRespBean extends Response {
    private CampaignSettingModel response;

    public CampaignSettingModel getResponse() {
        return response;
    }
}
