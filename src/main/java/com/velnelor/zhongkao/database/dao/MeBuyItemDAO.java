/*
 * Fetches the current user's goods list from the YouzanApi.youzanMyGoods endpoint and reports
 * results through toasts and EventPoster codes; nothing is cached. loadFromNet checks the caller
 * tag, builds an ApiRequest whose validator parses the reply into MeBuyGoodsRespBean, sends the
 * uid read from AppConfig's "clientid" entry, and starts the request with execute2.
 */
package com.velnelor.zhongkao.database.dao;

import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.YouzanApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.MeBuyItemModel;
import com.velnelor.zhongkao.model.respBean.MeBuyGoodsRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.util.List;

public class MeBuyItemDAO implements DAO {
    @Override
    public void loadFromCache() {

    }

    @Override
    public void loadFromNet(Object... params) {
        // Requires exactly one argument equal to "MeBuyActivity"; any other call returns without a
        // request.
        if(!(params.length==1&& params[0].equals("MeBuyActivity")))
            return;
        try {
            ApiRequest apiRequest=new ApiRequest();
            apiRequest.configure(YouzanApi.youzanMyGoods, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String resp) {
                    try {
                        if (resp != null) {
                            MeBuyGoodsRespBean myResponse = (MeBuyGoodsRespBean) JsonUtil.fromJsonToBean(resp, MeBuyGoodsRespBean.class);
                            if (myResponse != null) {
                                // On "0000" the whole parsed bean, not just its body, is posted
                                // with event 100730.
                                if (myResponse.getResultCode().equals("0000")) {
                                    EventPoster.post9(100730,myResponse);
                                    return true;
                                } else {
                                    // A non-"0000" code shows the server's own message with
                                    // duration 1, which is Toast.LENGTH_LONG. No event is posted
                                    // in this case, unlike the null and exception paths.
                                    new MessageToast(myResponse.getMsg(), 1).show();

                                    return false;
                                }

                            }
                        }
                        // A null reply or a null parse result shows the no_network text and posts
                        // 100740.
                        new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        EventPoster.post3(100740);
                        return false;
                    } catch (Exception e) {
                        new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        EventPoster.post3(100740);
                        CrashHandler.getInstance().saveCrashLog(e);
                        return false;
                    }
                }
            });
            // The uid sent is whatever AppConfig holds under "clientid".
            apiRequest.params.put("uid", AppConfig.getInstance().lookup("clientid"));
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
        MeBuyItemModel item=(MeBuyItemModel)model;
        return cacheItem(item);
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
        MeBuyItemModel item=(MeBuyItemModel)model;
        return clearItemCache(item);
    }

    public boolean cacheItem(MeBuyItemModel item){return false;}

    public boolean clearItemCache(MeBuyItemModel item){return false;}
}
