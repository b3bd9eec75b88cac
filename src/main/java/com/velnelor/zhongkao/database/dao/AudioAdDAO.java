/*
 * Fetches the audio ad configuration and keeps the raw reply in memory: on a "0000" result the
 * whole JSON text is stored in AppConfig under "gAudioAd". That key is not in AppConfig's
 * persistent list, so the value lives in the in-memory map and is gone when the process ends. No
 * events are posted, so a failure shows only as a false validator result, a crash log or a printed
 * trace.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.api.AudioApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AudioAdModel;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.respBean.AudioAdRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.List;

public class AudioAdDAO implements DAO {
    @Override
    public boolean cache(IModel o) {
        return saveToCache((AudioAdModel)o);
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
        return removeFromCache((AudioAdModel)o);
    }

    @Override
    public void postToNet(Object... obj) {

    }

    @Override
    public void loadFromNet(Object... obj) {
        try {
            ApiRequest adRequest = new ApiRequest();
            adRequest.configure(AudioApi.audioAd, 24, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String json) {
                    try {
                        if (json != null) {
                            AudioAdRespBean bean = (AudioAdRespBean) JsonUtil.fromJsonToBean(json, AudioAdRespBean.class);
                            if (bean != null) {
                                // A null result code throws here and lands in the catch below,
                                // which saves a crash log.
                                if (bean.getResultCode().equals("0000")) {
                                    // Stores the raw text, not the parsed bean, so readers must
                                    // parse it again; each later successful call overwrites it.
                                    AppConfig.getInstance().setValue("gAudioAd", json);
                                } else {
                                    return false;
                                }
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } catch (Exception ex) {
                        CrashHandler.getInstance().saveCrashLog(ex);
                        return false;

                    }
                }
            });
            adRequest.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean saveToCache(AudioAdModel ad)
    {
        return false;
    }
    public boolean removeFromCache(AudioAdModel ad)
    {
        return false;
    }
}
