/*
 * Reply to a campaign exchange, whose payload is a single string.
 */
package com.velnelor.zhongkao.model.respBean;

public class CampaignExchangeRespBean extends Response {
    private String response;
}
