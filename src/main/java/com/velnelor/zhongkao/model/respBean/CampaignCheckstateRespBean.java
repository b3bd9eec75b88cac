/*
 * Holds a CampaignResultModel beside the status fields, with no getter for it.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.CampaignResultModel;

public class CampaignCheckstateRespBean extends Response {
	private CampaignResultModel response;
}
