/*
 * Endpoint URL for checking whether a newer version exists, on the API base.
 */
package com.velnelor.zhongkao.api;

public class VersionApi {
    /**
     * 是否有版本更新
     */
    public static final String versionGet = ServerUrls.apiBaseUrl + "version_get";

}
