/*
 * Carries one CampaignResultModel, the model type CampaignCheckstateRespBean also holds, but here
 * it has a getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.CampaignResultModel;

public class CampaignTryluckRespBean extends Response {
    private CampaignResultModel response;

    public CampaignResultModel getResponse() {
        return response;
    }
}
