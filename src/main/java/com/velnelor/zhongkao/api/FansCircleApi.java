package com.velnelor.zhongkao.api;

/**
 * 头像框（粉丝会的专属头像圈）
 */
public class FansCircleApi {
    /**
     * 获取用户可用的头像框（uid）
     */
    public static final String fansCircleList = ServerUrls.apiBaseUrl + "user_fanscirclelist";

    /**
     * 设置头像框（uid，circle_id，0为不用），返回头像框图片地址
     */
    public static final String fansCircleSet = ServerUrls.apiBaseUrl + "user_fanscircleset";
}
