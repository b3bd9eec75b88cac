/*
 * Holds a CampaignModel beside the status fields, with no getter for it.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.CampaignModel;

public class CampaignRespBean extends Response {
	private CampaignModel response;
}
