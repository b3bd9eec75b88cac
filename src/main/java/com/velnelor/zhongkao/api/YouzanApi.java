package com.velnelor.zhongkao.api;

/**
 * 有赞的接口
 */
public class YouzanApi {
    /**
     *  获取我的商品
     */
    public static final String youzanMyGoods = ServerUrls.apiBaseUrl + "youzan_mygoods";

    /**
     *  商品详情
     */
    public static final String youzanGoodsDetail = ServerUrls.apiBaseUrl + "youzan_goodsdetail";
    /**
     *  有赞登录用户的授权 token（uid, nick_name, telephone, avatar, gender）
     */
    public static final String youzanUserToken = ServerUrls.apiBaseUrl + "youzan_usertoken";
    /**
     *  有赞游客的授权 token
     */
    public static final String youzanGuestToken = ServerUrls.apiBaseUrl + "youzan_guesttoken";
}
