/*
 * Adds one id to a server-side id list that can only be replaced whole. append fetches the current
 * list from listUrl, and the subclass's ids() turns that reply into ids. When the id is absent,
 * renew posts the full comma-joined list to renewUrl under renewKey. The replacement request is
 * started only from inside the fetch request's validator, so the order is always fetch, then
 * replace.
 */
package com.velnelor.zhongkao.support.manager;

import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.List;

/**
 * 播放计划和订阅都没有单独加一项的接口：先取当前列表，再把追加了该id的完整列表（逗号分隔）提交；已在列表里则不提交
 */
abstract class ListRenewal {

    /**
     * 回复里列表的id；回复不是"0000"时返回null
     */
    abstract List<Integer> ids(String result);

    /**
     * Nothing is posted when the fetch reply is null, when ids() returns null or when it throws;
     * each of those paths ends in false, and a thrown exception is saved through CrashHandler.
     */
    void append(String listUrl, final String renewUrl, final String renewKey, final int id) {
        // Read once and captured, so the fetch and the renewal send the same uid.
        final String uid = AppConfig.getInstance().lookup("clientid");
        try {
            ApiRequest request = new ApiRequest();
            request.configure(listUrl, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            List<Integer> ids = ids(result);
                            if (ids != null) {
                                // An id already in the list counts as success with no second
                                // request, so it is never appended twice.
                                if (ids.contains(id)) {
                                    return true;
                                }
                                // Each listed id is followed by a comma and the new id goes last:
                                // ids [3, 7] with id 9 give "3,7,9", and an empty list gives just
                                // "9".
                                StringBuilder list = new StringBuilder();
                                for (int listed : ids) {
                                    list.append(listed).append(",");
                                }
                                renew(renewUrl, uid, renewKey, list.toString() + id);
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().saveCrashLog(e);
                    }
                    return false;
                }
            });
            request.params.put("uid", uid);
            request.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The validator only checks the reply; nothing is reported back to the caller.
     */
    private static void renew(String url, String uid, String key, String ids) {
        ApiRequest request = new ApiRequest();
        request.configure(url, 0, new ApiRequest.ResponseValidator() {
            @Override
            public boolean validate(String result) {
                return result != null && ApiRequest.isSuccess(result);
            }
        });
        request.params.put("uid", uid);
        request.params.put(key, ids);
        request.execute2();
    }
}
