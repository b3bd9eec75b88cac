/*
 * Inner payload of the lucky-bag campaign reply, grouping rule texts, an exchange code, links,
 * state values and the list of lucky bags in one bean.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.LuckyBagModel;

import java.util.List;

public class CampaignLuckyBagInnerRespBean implements IBean {
    private String rule1;
    private String rule2;

    private int luckydays;

    private String exchangecode;

    private String urlexchange;
    private String urlshop;

    private int state;
    private int maxbags;

    private List<LuckyBagModel> luckybags;
}
