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
}
