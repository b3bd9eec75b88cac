/*
 * Reply wrapper that nests the lucky-bag campaign payload as its response field.
 */
package com.velnelor.zhongkao.model.respBean;

public class CampaignLuckyBagRespBean extends Response {
    private CampaignLuckyBagInnerRespBean response;
}
