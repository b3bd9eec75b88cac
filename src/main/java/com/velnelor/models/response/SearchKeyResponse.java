/*
 * Carries one SearchDataListModel directly in response, beside the inherited resultCode and msg
 * fields.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.SearchDataListModel;

//搜索
public class SearchKeyResponse extends BaseResponse {
    private SearchDataListModel response;

    public SearchDataListModel getResponse() {
        return response;
    }
}
