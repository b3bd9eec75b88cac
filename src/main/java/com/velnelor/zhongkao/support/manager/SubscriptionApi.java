/*
 * Subscribes through the shared ListRenewal flow under the "subscribe" key, and unsubscribes with
 * one request to the cancel endpoint carrying uid and album_id. Neither method reports back to its
 * caller. Replies are only checked inside the validators.
 */
package com.velnelor.zhongkao.support.manager;

import com.velnelor.zhongkao.api.SubscribeApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.respBean.SubscriptionRespBean;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑订阅与取消订阅。调用方不等结果，直接切换图标
 */
public class SubscriptionApi {

    /**
     * 没有单独的订阅接口：先取当前订阅列表，再把加上该专辑的完整列表提交给user_renewsubscribe
     */
    public static void subscribeAlbum(int albumId) {
        new ListRenewal() {
            @Override
            List<Integer> ids(String result) {
                // An unparsable reply or another result code returns null, so no renewal is sent.
                // A missing subscribe list counts as empty, so the album is then submitted alone.
                SubscriptionRespBean resp = (SubscriptionRespBean) JsonUtil.fromJsonToBean(result, SubscriptionRespBean.class);
                if (resp == null || !"0000".equals(resp.getResultCode())) {
                    return null;
                }
                List<Integer> ids = new ArrayList<>();
                List<AlbumModel> albums = resp.getResponse() == null ? null : resp.getResponse().getSubscribeList();
                if (albums != null) {
                    for (AlbumModel album : albums) {
                        ids.add(album.getId());
                    }
                }
                return ids;
            }
        }.append(SubscribeApi.userGetSubscribe, SubscribeApi.userRenewSubscribe, "subscribe", albumId);
    }

    /**
     * Cancelling takes the album id directly, so no list is fetched first, unlike subscribing.
     */
    public static void unsubscribeAlbum(int albumId) {
        try {
            ApiRequest request = new ApiRequest();
            request.configure(SubscribeApi.userCancelSubscribe, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    return result != null && ApiRequest.isSuccess(result);
                }
            });
            // The uid is the "clientid" config value, the same one ListRenewal sends.
            request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            request.params.putInt("album_id", albumId);
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
