/*
 * Runs the hot-word search and the keyword search through ApiRequest and reports each outcome
 * through EventPoster. Success posts one code with the parsed payload, and failure posts another.
 * A failure is posted both from the validator and when building or starting the request throws.
 */
package com.velnelor.zhongkao.support.request;

import com.velnelor.zhongkao.api.SearchApi;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.SearchDataListModel;
import com.velnelor.zhongkao.model.respBean.SearchHotRespBean;
import com.velnelor.zhongkao.model.respBean.SearchKeyRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索请求：热词和关键字搜索
 */
public class SearchRequest {

    /**
     * 热词：成功发100300（字符串列表），失败发100310
     */
    public static void loadHotSearch() {
        try {
            ApiRequest request = new ApiRequest();
            // This request passes 24 to configure, where the keyword search passes 0.
            request.configure(SearchApi.searchHot, 24, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            SearchHotRespBean resp = (SearchHotRespBean) JsonUtil.fromJsonToBean(result, SearchHotRespBean.class);
                            // A "0000" reply with a null response counts as failure and posts
                            // 100310.
                            if (resp != null && "0000".equals(resp.getResultCode()) && resp.getResponse() != null) {
                                // The response array is copied into an ArrayList, which listeners
                                // can resize, unlike the fixed-size view that Arrays.asList
                                // returns.
                                List<String> words = new ArrayList<String>(Arrays.asList(resp.getResponse()));
                                EventPoster.post(100300, words);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    EventPoster.post(100310);
                    return false;
                }
            });
            request.execute2();
        } catch (Exception e) {
            // Failure is also posted when building or starting the request throws.
            EventPoster.post(100310);
            e.printStackTrace();
        }
    }

    /**
     * 关键字搜索：成功发100320（SearchDataListModel，无结果时为null），失败发100330
     */
    public static void searchKeyword(String keyword) {
        try {
            ApiRequest request = new ApiRequest();
            request.configure(SearchApi.searchKey, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            SearchKeyRespBean resp = (SearchKeyRespBean) JsonUtil.fromJsonToBean(result, SearchKeyRespBean.class);
                            // Unlike the hot-word search, a null response is not a failure here.
                            // It is posted as 100320 with a null payload, so listeners must handle
                            // null.
                            if (resp != null && "0000".equals(resp.getResultCode())) {
                                SearchDataListModel data = resp.getResponse();
                                EventPoster.post(100320, data);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    // Reached after a null reply, a non-"0000" code or a caught parse error.
                    EventPoster.post(100330);
                    return false;
                }
            });
            // The keyword is sent as "word" as given, with no trimming and no check for empty
            // text.
            request.params.put("word", keyword);
            request.execute2();
        } catch (Exception e) {
            // The same failure code is used when the request cannot be built or started.
            EventPoster.post(100330);
            e.printStackTrace();
        }
    }
}
