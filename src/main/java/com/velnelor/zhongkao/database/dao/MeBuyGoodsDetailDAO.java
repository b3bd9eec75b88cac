/*
 * Fetches one goods detail from the YouzanApi.youzanGoodsDetail endpoint and reports the outcome
 * only through EventPoster codes; nothing is stored. loadFromNet checks the caller tag, builds an
 * ApiRequest with a response validator, adds the item id as num_iid and starts it with execute2.
 * The validator parses the JSON into MeBuyGoodsDetailResponse and picks the event from its result
 * code.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.api.YouzanApi;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.model.respBean.MeBuyGoodsDetailResponse;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.List;

public class MeBuyGoodsDetailDAO implements DAO {
    @Override
    public void loadFromCache() {

    }

    @Override
    public void loadFromNet(Object... params) {
        // Requires exactly two arguments, the first equal to "MeBuyGoodsDetialActivity" as spelled
        // here; any other call returns silently. params[1] is sent as num_iid through toString.
        if(!(params.length==2&&params[0].equals("MeBuyGoodsDetialActivity")))
            return;
        try {
            ApiRequest apiRequest=new ApiRequest();
            apiRequest.configure(YouzanApi.youzanGoodsDetail, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String resp) {
                    try {
                        if (resp != null) {
                            MeBuyGoodsDetailResponse myResponse = (MeBuyGoodsDetailResponse) JsonUtil.fromJsonToBean(resp, MeBuyGoodsDetailResponse.class);
                            if (myResponse != null) {
                                // Only result code "0000" posts event 100750 with the response
                                // body and returns true. Any other code posts 100740 and returns
                                // false.
                                if (myResponse.getResultCode().equals("0000")) {
                                    EventPoster.post9(100750,myResponse.getResponse());
                                    return true;
                                } else {

                                    EventPoster.post3(100740);
                                    return false;
                                }

                            }
                        }
                        // Reached both when resp is null and when parsing yields null; either case
                        // posts 100760.
                        EventPoster.post3(100760);
                        return false;
                    } catch (Exception e) {
                        EventPoster.post3(100760);
                        CrashHandler.getInstance().saveCrashLog(e);
                        return false;
                    }
                }
            });
            apiRequest.params.put("num_iid", params[1].toString());
            apiRequest.execute2();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void postToNet(Object... params) {

    }

    @Override
    public boolean cache(IModel model) {
        MeBuyGoodsDetailModel detail=(MeBuyGoodsDetailModel)model;
        return cacheDetail(detail);
    }

    @Override
    public boolean cacheAll(List items) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        MeBuyGoodsDetailModel detail=(MeBuyGoodsDetailModel)model;
        return clearDetailCache(detail);
    }

    public boolean cacheDetail(MeBuyGoodsDetailModel detail){return false;}

    public boolean clearDetailCache(MeBuyGoodsDetailModel detail){return false;}
}
