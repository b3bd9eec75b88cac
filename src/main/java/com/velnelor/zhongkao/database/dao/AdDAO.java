/*
 * Implements DAO for ads with two network calls and no local storage; the boolean cache methods
 * return false and the void ones do nothing. loadFromNet fetches the ad list and reports the
 * outcome as an event, posting 100440 with the response on success and 100450 otherwise.
 * reportAdById sends one ad id to AdApi.adDownloadNum and posts no event.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.api.AdApi;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AdModel;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.respBean.AdListRespBean;
import com.velnelor.zhongkao.model.respBean.Response;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.ResultCodeUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.List;

public class AdDAO implements DAO {
    @Override
    public boolean cache(IModel o) {
        return saveToCache((AdModel)o);
    }

    @Override
    public boolean cacheAll(List os) {
        return false;
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel o) {
        return removeFromCache((AdModel)o);
    }

    @Override
    public void postToNet(Object... obj) {

    }

    /**
     * Its validator accepts only a parsed Response whose code ResultCodeUtil treats as success. No
     * failure posts an event: the validator returns false, and an exception while building or
     * sending only prints a trace.
     */
    public void reportAdById(int id){
        try {
            ApiRequest adCallRequest = new ApiRequest();
            adCallRequest.configure(AdApi.adDownloadNum, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String json) {
                    try {
                        if (json != null) {
                            // A body that does not parse to a Response, or throws while parsing,
                            // yields false.
                            Response bean = (Response) JsonUtil.fromJsonToBean(json, Response.class);
                            if (bean != null) {
                                return ResultCodeUtil.isSuccessCode(bean.getResultCode());
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } catch (Exception ex) {
                        return false;

                    }

                }
            });
            adCallRequest.params.putInt("ad_id", id);
            adCallRequest.execute2();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 100450 is posted for null json, a null bean, a result code other than "0000", and any
     * exception; a null result code throws inside the validator and is also saved as a crash log.
     */
    @Override
    public void loadFromNet(Object... obj) {
        try {
            ApiRequest adRequest = new ApiRequest();
            adRequest.configure(AdApi.adList, 1, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String json) {
                    try {
                        if (json != null) {
                            AdListRespBean bean = (AdListRespBean) JsonUtil.fromJsonToBean(json, AdListRespBean.class);
                            if (bean != null) {
                                // Success here means the literal "0000", whereas reportAdById asks
                                // ResultCodeUtil.
                                if (bean.getResultCode().equals("0000")) {
                                    EventPoster.post(100440, bean.getResponse());

                                } else {
                                    EventPoster.post(100450);
                                    return false;
                                }
                                return true;
                            } else {
                                EventPoster.post(100450);
                                return false;
                            }
                        } else {
                            EventPoster.post(100450);
                            return false;
                        }
                    } catch (Exception ex) {
                        EventPoster.post(100450);
                        CrashHandler.getInstance().saveCrashLog(ex);
                        return false;

                    }
                }
            });
            // The list request always carries status=3; obj is not read.
            adRequest.params.putInt("status",3);
            adRequest.execute2();
        }catch (Exception ex){
            EventPoster.post(100450);
            ex.printStackTrace();
        }
    }

    public boolean saveToCache(AdModel ad)
    {
        return false;
    }
    public boolean removeFromCache(AdModel ad)
    {
        return false;
    }
}
