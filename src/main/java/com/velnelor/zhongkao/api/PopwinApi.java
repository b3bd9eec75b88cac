/*
 * Endpoint URL for fetching the current popup, on the API base.
 */
package com.velnelor.zhongkao.api;

public class PopwinApi {

    /**
     * 获取当前弹窗
     */
    public static final String nowPopwin = ServerUrls.apiBaseUrl + "now_popwin";

}
