/*
 * Endpoint URLs for the material list and a material's details, both on the API base.
 */
package com.velnelor.zhongkao.api;

public class MaterialApi {

    /**
     * 获取资料列表
     */
    public static final String materialMaterials = ServerUrls.apiBaseUrl + "material_materials";

    /**
     * 获取资料详情
     */
    public static final String materialDetails= ServerUrls.apiBaseUrl + "material_details";

}
