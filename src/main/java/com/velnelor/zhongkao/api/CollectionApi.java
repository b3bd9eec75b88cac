package com.velnelor.zhongkao.api;

/**
 * 收藏接口
 */
public class CollectionApi {
    /**
     *  获取收藏列表
     */
    public static final String collectionList = ServerUrls.apiBaseUrl + "collection_list";

    /**
     *  收藏
     */
    public static final String collectionAdd = ServerUrls.apiBaseUrl + "collection_add";

    /**
     *  取消收藏
     */
    public static final String collectionCancel = ServerUrls.apiBaseUrl + "collection_cancel";
}
