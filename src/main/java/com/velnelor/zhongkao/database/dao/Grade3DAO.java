/*
 * Requests the grade-3 list for a province and broadcasts it as event 100630. loadFromNet runs
 * only for two accepted caller tags. Its validator parses UserGrade3ListRespBean, posts the
 * response on result code "0000", and otherwise shows a toast. The cache methods store nothing and
 * report false.
 */
package com.velnelor.zhongkao.database.dao;

import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.Grade3Model;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.respBean.UserGrade3ListRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.util.List;

public class Grade3DAO implements DAO {

    public Grade3DAO() {
    }

    public boolean cacheGrade3(Grade3Model grade3Model) {
        return false;
    }

    public boolean clearGrade3(Grade3Model grade3Model) {
        return false;
    }

    @Override
    public boolean cache(IModel obj) {
        return cacheGrade3((Grade3Model) obj);
    }

    @Override
    public boolean cacheAll(List objs) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel obj) {
        return clearGrade3((Grade3Model) obj);
    }

    @Override
    public void loadFromCache() {
    }

    @Override
    public void loadFromNet(Object... args) {
        // Both conditions must hold: exactly two args, and a first arg equal to "DetailActivity"
        // or "MeEditActivity". The length check runs first, so an empty args array is ignored
        // rather than indexed.
        if (args.length == 2 && (args[0].equals("DetailActivity") || args[0].equals("MeEditActivity"))) {
            try {
                ApiRequest request = new ApiRequest();
                request.configure(UserApi.userGrade3List, 24, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String response) {
                        try {
                            if (response != null) {
                                UserGrade3ListRespBean userGrade3ListRespBean = (UserGrade3ListRespBean) JsonUtil.fromJsonToBean(response, UserGrade3ListRespBean.class);
                                if (userGrade3ListRespBean != null) {
                                    if (userGrade3ListRespBean.getResultCode().equals("0000")) {
                                        // The same event is posted whichever of the two tags made
                                        // the request, so listeners cannot tell the callers apart
                                        // by event code.
                                        EventPoster.postData(100630, userGrade3ListRespBean.getResponse(), new boolean[0]);
                                        return true;
                                    } else {
                                        // Failures only show a toast; no failure event is posted,
                                        // so listeners waiting on 100630 receive nothing.
                                        new MessageToast(userGrade3ListRespBean.getMsg(), 1).show();
                                        return false;
                                    }
                                }
                            }
                            new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            return false;
                        } catch (Exception e) {
                            new MessageToast(App.appContext.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            CrashHandler.getInstance().saveCrashLog(e);
                            return false;
                        }
                    }
                });
                // province_id is sent as args[1].toString(), so an Integer 11 and the String "11"
                // yield the same parameter.
                request.params.put("province_id", args[1].toString());
                request.execute2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void postToNet(Object... args) {
    }

}
