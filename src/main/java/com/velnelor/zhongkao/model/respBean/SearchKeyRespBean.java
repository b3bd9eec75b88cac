/*
 * Carries one SearchDataListModel after the result code and message inherited from Response.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.SearchDataListModel;

public class SearchKeyRespBean extends Response {
    private SearchDataListModel response;

    public SearchDataListModel getResponse() {
        return response;
    }
}
