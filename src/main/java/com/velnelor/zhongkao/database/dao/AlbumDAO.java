/*
 * Fetches album data over the network and hands the results to listeners as events; nothing is
 * stored locally. Each of the three requests pairs a success code with a failure code: loadFromNet
 * posts 100420/100430 with the list inside the response, loadAlbumIndex posts 100180/100190, and
 * loadAlbumAudios posts 100340/100350. loadFromNet and loadAlbumIndex read the user id from
 * AppConfig's "clientid", while loadAlbumAudios takes it from its caller.
 */
package com.velnelor.zhongkao.database.dao;

import android.util.Log;

import com.velnelor.zhongkao.api.AlbumApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.respBean.AlbumAudiosRespBean;
import com.velnelor.zhongkao.model.respBean.AlbumChannelRespBean;
import com.velnelor.zhongkao.model.respBean.AlbumIndexRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.ResultCodeUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.List;

public class AlbumDAO implements DAO {

    public  static final String TAG="AlbumDAO";
    /**
     * Casts to AlbumModel, so any other IModel throws ClassCastException; the result is always
     * false.
     */
    @Override
    public boolean cache(IModel o) {
        return saveToCache((AlbumModel)o);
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
        return removeFromCache((AlbumModel)o);
    }

    @Override
    public void postToNet(Object... obj) {

    }

    /**
     * obj must hold at least four entries, and the entries at indexes 1, 2 and 3 (type, page,
     * page_size) must parse as ints through toString(); obj[0] is not read. A short or non-numeric
     * obj throws before sending, and the catch then posts 100430 and prints the trace.
     */
    @Override
    public void loadFromNet(Object... obj) {
        // A new ApiRequest is built on every call and none is reused, so overlapping calls send
        // separate requests.
        try {
            ApiRequest albumRequest = new ApiRequest();
            // The validator accepts only "0000"; a response whose body is null throws at
            // getList(), which is caught, posted as 100430 and saved as a crash log.
            albumRequest.configure(AlbumApi.albumAlbums, 1, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String json) {
                    try {
                        if (json != null) {
                            AlbumChannelRespBean bean = (AlbumChannelRespBean) JsonUtil.fromJsonToBean(json, AlbumChannelRespBean.class);
                            // A null bean is handled the same way as a failure code.
                            if (bean != null) {
                                if (bean.getResultCode().equals("0000")) {
                                    EventPoster.post(100420, bean.getResponse().getList());

                                } else {
                                    EventPoster.post(100430);
                                    return false;
                                }
                                return true;
                            } else {
                                EventPoster.post(100430);
                                return false;
                            }
                        } else {
                            EventPoster.post(100430);
                            return false;
                        }
                    } catch (Exception ex) {
                        EventPoster.post(100430);
                        CrashHandler.getInstance().saveCrashLog(ex);
                        return false;

                    }
                }
            });
            albumRequest.params.putInt("type",Integer.parseInt(obj[1].toString()));
            albumRequest.params.putInt("page",Integer.parseInt(obj[2].toString()));
            albumRequest.params.putInt("page_size",Integer.parseInt(obj[3].toString()));
            // clientid is a persistent key, so this reads SharedPreferences and is null if it was
            // never set or was cleared by clearUserData; a null is passed on as uid unchanged.
            String gUid=AppConfig.getInstance().lookup("clientid");
            albumRequest.params.put("uid",gUid);
            albumRequest.execute2();
        } catch (Exception e) {
            EventPoster.post(100430);
            e.printStackTrace();
        }
    }



    public boolean saveToCache(AlbumModel album)
    {

        return false;
    }

/**
 *加载专辑首页列表
 *
 */
    public void loadAlbumIndex(){

        try {

            ApiRequest albumRequest=new ApiRequest();
            albumRequest.configure(AlbumApi.albumIndex,0,new ApiRequest.ResponseValidator(){

                @Override
                public boolean validate(String json) {
                    // Logs the whole raw reply at debug level before parsing.
                    Log.d(TAG,"回调"+json);
                    try {
                        if (json != null) {
                            AlbumIndexRespBean bean = (AlbumIndexRespBean) JsonUtil.fromJsonToBean(json, AlbumIndexRespBean.class);
                            if (bean != null) {
                                // Unlike loadFromNet, success is any code that ResultCodeUtil
                                // accepts, not only "0000".
                                if (ResultCodeUtil.isSuccessCode(bean.getResultCode())) {
                                    List result =bean.getResponse();
                                    // If getResponse() returns null, size() throws here, so
                                    // listeners get 100190 instead of 100180; unlike the other
                                    // validators in this class, this catch saves no crash log.
                                    Log.d("取得结果列表大小为","--"+result.size());
                                    EventPoster.post(100180, result);

                                } else {
                                    EventPoster.post(100190);
                                    return false;
                                }
                                return true;
                            } else {
                                EventPoster.post(100190);
                                return false;
                            }
                        } else {
                            // A null reply also ends in 100190, so listeners see one failure code
                            // for every cause.
                            EventPoster.post(100190);
                            return false;
                        }
                    } catch (Exception ex) {
                        EventPoster.post(100190);
                        return false;

                    }
                }

            });
            // The index request sends only uid.
            albumRequest.params.put("uid",AppConfig.getInstance().lookup("clientid"));
            albumRequest.execute2();
        } catch (Exception e) {
            EventPoster.post(100190);
            e.printStackTrace();
        }


    }



    /**
     * Requests one page of an album's audios with the caller's uid rather than AppConfig's; the
     * four arguments go out unchanged as page, page_size, album_id and uid, and the parsed
     * response object itself is posted with 100340.
     */
    public void loadAlbumAudios(final int page,final int page_size,final int album_id,final String uid){

        try {
            ApiRequest albumAudiosRequest=new ApiRequest();
            albumAudiosRequest.configure(AlbumApi.albumAudios, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String json) {

                    try {
                        if (json != null) {
                            AlbumAudiosRespBean bean = (AlbumAudiosRespBean) JsonUtil.fromJsonToBean(json, AlbumAudiosRespBean.class);
                            if (bean != null) {
                                if (ResultCodeUtil.isSuccessCode(bean.getResultCode())) {
                                    EventPoster.post(100340, bean.getResponse());

                                } else {
                                    EventPoster.post(100350);
                                    return false;
                                }
                                return true;
                            } else {
                                EventPoster.post(100350);
                                return false;
                            }
                        } else {
                            EventPoster.post(100350);
                            return false;
                        }
                    } catch (Exception ex) {
                        EventPoster.post(100350);
                        CrashHandler.getInstance().saveCrashLog(ex);
                        return false;

                    }



                }
            });
            albumAudiosRequest.params.putInt("page",page);
            albumAudiosRequest.params.putInt("page_size", page_size);
            albumAudiosRequest.params.putInt("album_id",album_id);
            albumAudiosRequest.params.put("uid",uid);
            albumAudiosRequest.execute2();
        } catch (Exception e) {
            // Reached only when building or sending throws, because the validator catches its own
            // exceptions.
            EventPoster.post(100350);
            e.printStackTrace();
        }


    }












    public boolean removeFromCache(AlbumModel album)
    {

        return false;
    }
}
