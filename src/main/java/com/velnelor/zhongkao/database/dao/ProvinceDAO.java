/*
 * Fetches the province list from the server and publishes it as an event. loadFromNet configures
 * an ApiRequest for UserApi.userProvinceList, and its validator parses the body into
 * UserProvinceListRespBean. On result code "0000" it posts 100610 with the response. On every
 * other outcome it shows a toast and posts no event. The cache methods return false, and
 * loadFromCache and postToNet have empty bodies.
 */
package com.velnelor.zhongkao.database.dao;

import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.ProvinceModel;
import com.velnelor.zhongkao.model.respBean.UserProvinceListRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.util.List;

public class ProvinceDAO implements DAO {

    public boolean clearProvince(ProvinceModel provinceModel) {
        return false;
    }

    public boolean cacheProvince(ProvinceModel provinceModel) {
        return false;
    }

    /**
     * Casts to ProvinceModel, so any other IModel throws ClassCastException. The delegate returns
     * false.
     */
    @Override
    public boolean cache(IModel model) {
        return cacheProvince((ProvinceModel) model);
    }

    @Override
    public boolean cacheAll(List modelList) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearProvince((ProvinceModel) model);
    }

    @Override
    public void loadFromCache() {

    }

    /**
     * 从远程获取省份数
     */
    @Override
    public void loadFromNet(Object... objects) {
        // Ignores any arguments passed in; the request is sent without adding parameters.
        try{
            ApiRequest request = new ApiRequest();
            request.configure(UserApi.userProvinceList, 24, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String content) {
                    boolean result = false;
                    try {
                        if(content != null){
                            UserProvinceListRespBean userProvinceListRespBean = (UserProvinceListRespBean) JsonUtil.fromJsonToBean(content, UserProvinceListRespBean.class);
                            if(userProvinceListRespBean != null){
                                // getResultCode is dereferenced directly; a null code throws and
                                // is handled by the catch below.
                                if (userProvinceListRespBean.getResultCode().equals("0000")) {
                                    EventPoster.post(100610, userProvinceListRespBean.getResponse());
                                    result =  true;
                                }else{
                                    // For a non-success code the toast shows the server's own msg
                                    // text, while the other failures show the generic no_network
                                    // string.
                                    new MessageToast(userProvinceListRespBean.getMsg(), 1).show();
                                    result =  false;
                                }
                            }else{
                                result = false;
                                new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            result = false;
                            new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        CrashHandler.getInstance().saveCrashLog(e);
                        result = false;
                    }
                    return result;
                }
            });
            request.execute2();
        }catch (Exception e){
            // Errors while building or starting the request are only printed, with no toast or
            // event.
            e.printStackTrace();
        }

    }

    @Override
    public void postToNet(Object... objects) {

    }
}
