package com.velnelor.zhongkao.api;

/**
 * 主播
 */
public class AnchorApi {
    /**
     * 获取主播信息（含帖子）
     */
    public static final String anchorGet = ServerUrls.apiBaseUrl + "anchor_get";

    /**
     * 获取主播的专辑
     */
    public static final String anchorAlbums = ServerUrls.apiBaseUrl + "anchor_albums";

    /**
     * 给主播送花
     */
    public static final String anchorSendFlower = ServerUrls.apiBaseUrl + "anchor_sendflower";

    /**
     * 获取粉丝会
     */
    public static final String anchorFansParty = ServerUrls.apiBaseUrl + "anchor_fansparty";

    /**
     * 获取主播团（轮播和主播）
     */
    public static final String anchorGroup = ServerUrls.apiBaseUrl + "anchor_group";
}
