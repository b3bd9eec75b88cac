/*
 * Asks the server for the red-package campaign state and sends the result to an event chosen by
 * the caller. loadFromNet takes a caller tag and a client time, and sends the time together with
 * the stored clientid as uid. Its validator posts 100900 for MainActivity or 100920 for
 * PlayActivity, carrying the parsed bean and a flag: 0 when getIsAquired is 0, and 1 otherwise.
 * Failures post nothing. The cache methods return false, and loadFromCache and postToNet have
 * empty bodies.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.api.CampaignApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.RedPackageConfigModel;
import com.velnelor.zhongkao.model.respBean.RedPackageConfigRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.List;

public class RedPackageConfigDAO implements DAO {

    public boolean cacheRedPackageConfig(RedPackageConfigModel redPackageConfigModel) {
        return false;
    }

    /**
     * Casts to RedPackageConfigModel, so any other IModel throws ClassCastException. The delegate
     * returns false.
     */
    @Override
    public boolean cache(IModel model) {
        return cacheRedPackageConfig((RedPackageConfigModel) model);
    }

    @Override
    public boolean cacheAll(List list) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    public boolean clearRedPackageConfig(RedPackageConfigModel redPackageConfigModel) {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearRedPackageConfig((RedPackageConfigModel) model);
    }

    @Override
    public void loadFromCache() {

    }

    /**
     * 从远程获取红包设置状态
     */
    @Override
    public void loadFromNet(Object... objects) {
        // Runs only when it gets exactly two arguments and the tag is MainActivity or
        // PlayActivity; other calls are ignored. The validator reads objects again to choose the
        // event, which the anonymous class can do because the parameter is never reassigned.
        if(objects.length == 2 && (objects[0].equals("MainActivity")||objects[0].equals("PlayActivity"))){
            String clienttime = objects[1].toString();
            try {
                ApiRequest request = new ApiRequest();
                request.configure(CampaignApi.campaignTermStart, 0, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String content) {
                        boolean result = false;
                        try {
                            if(content != null){
                                RedPackageConfigRespBean redPackageConfigRespBean = (RedPackageConfigRespBean) JsonUtil.fromJsonToBean(content, RedPackageConfigRespBean.class);
                                if(redPackageConfigRespBean != null){
                                    if (redPackageConfigRespBean.getResultCode().equals("0000")) {
                                    // getIsAquired decides the flag. The value 0 sends flag 0, and
                                    // any other value, such as 2, takes the else branch and sends
                                    // flag 1.
                                    if(redPackageConfigRespBean.getResponse().getIsAquired()==0){
                                        if(objects[0].equals("MainActivity")){
                                            EventPoster.post(100900, redPackageConfigRespBean,0);
                                        }else if(objects[0].equals("PlayActivity")){
                                            EventPoster.post(100920, redPackageConfigRespBean,0);
                                        }
                                    }else{
                                        if(objects[0].equals("MainActivity")){
                                            EventPoster.post(100900, redPackageConfigRespBean,1);
                                        }
                                        else if(objects[0].equals("PlayActivity")){
                                            EventPoster.post(100920, redPackageConfigRespBean,1);
                                        }
                                    }
                                    // Because the entry check limits the tag to the two handled
                                    // names, one of the branches above always posts before this
                                    // point.
                                    result =  true;
                                }else{
                                    result =  false;
                                }
                                }else{
                                    result = false;
                                }
                            }else {
                                result = false;
                            }
                        } catch (Exception e) {
                            // A null response payload makes getIsAquired throw. The exception is
                            // caught here and logged, and no event is posted.
                            CrashHandler.getInstance().saveCrashLog(e);
                            result = false;
                        }
                        return result;
                    }
                });
                // The uid comes from AppConfig's clientid entry, not from the arguments.
                request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
                request.params.put("clienttime",clienttime);
                request.execute2();
            } catch (Exception e) {
                // Errors while building or starting the request are only printed, and no event
                // follows.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void postToNet(Object... objects) {

    }
}
