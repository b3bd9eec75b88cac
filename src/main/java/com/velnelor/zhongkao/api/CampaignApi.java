package com.velnelor.zhongkao.api;

/**
 * 活动API
 */
public class CampaignApi {
    /**
     * 获取活动
     */
    public static final String campaignGet = ServerUrls.apiBaseUrl + "campaign_get";

    /**
     * campmor 获取
     */
    public static final String campmorGet = ServerUrls.apiBaseUrl + "campmor_get";

    /**
     * campmor 提交
     */
    public static final String campmorSubmit = ServerUrls.apiBaseUrl + "campmor_submit";

    /**
     * 领取幸运礼包
     */
    public static final String campaignFetchLuckyBag = ServerUrls.apiBaseUrl + "campaign_fetchluckybag";

    /**
     * 检查领取状态
     */
    public static final String campaignCheckState = ServerUrls.apiBaseUrl + "campaign_checkstate";

    /**
     * 兑换幸运礼包
     */
    public static final String campaignExchangeLuckyBag = ServerUrls.apiBaseUrl + "campaign_exchangeluckybag";

    /**
     * 获取活动配置数据
     */
    public static final String campaignFetchSetting = ServerUrls.apiBaseUrl + "campaign_fetchsetting";

    /**
     * 尝试手气
     */
    public static final String campaignTryLuck = ServerUrls.apiBaseUrl + "campaign_tryluck";

    /**
     * 提交联系方式
     */
    public static final String campaignSendContact = ServerUrls.apiBaseUrl + "campaign_sendcontact";

    /**
     * 开始活动周期
     */
    public static final String campaignTermStart = ServerUrls.apiBaseUrl + "campaign_termstart";

    /**
     * 获取活动周期
     */
    public static final String campaignTermAcquire = ServerUrls.apiBaseUrl + "campaign_termaquire";





    /**
     * 邀请相关配置获取
     */
    public static final String inviteGetConfig = ServerUrls.apiBaseUrl + "invite_getconfig";


    /**
     * 接受邀请
     */
    public static final String inviteAccept = ServerUrls.apiBaseUrl + "invite_accept";


    /**
     * 邀请分享
     */
    public static final String inviteShare = ServerUrls.apiBaseUrl + "invite_share";

}
