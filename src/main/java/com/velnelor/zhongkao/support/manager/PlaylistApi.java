package com.velnelor.zhongkao.support.manager;

import com.velnelor.zhongkao.api.PlayPlanApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.respBean.PlayPlanRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.List;

/**
 * 加入播放计划
 */
public class PlaylistApi {

    /**
     * 先取当前播放计划，再把追加了该音频的完整列表提交给user_renewplayplan；已在计划里则不提交
     */
    public static void addToPlaylist(final int audioId) {
        final String uid = AppConfig.getInstance().lookup((Object) "clientid");
        try {
            ApiRequest request = new ApiRequest();
            request.configure(PlayPlanApi.userGetPlayPlan, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String result) {
                    try {
                        if (result != null) {
                            PlayPlanRespBean resp = (PlayPlanRespBean) JsonUtil.fromJsonToBean(result, PlayPlanRespBean.class);
                            if (resp != null && "0000".equals(resp.getResultCode())) {
                                String ids = "";
                                List<AudioModel> audios = resp.getResponse() == null ? null : resp.getResponse().getPlayPlan();
                                if (audios != null) {
                                    for (AudioModel audio : audios) {
                                        if (audio.getId() == audioId) {
                                            return true;
                                        }
                                        ids = ids + audio.getId() + ",";
                                    }
                                }
                                renewPlayPlan(uid, ids + audioId);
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

    private static void renewPlayPlan(String uid, String ids) {
        ApiRequest request = new ApiRequest();
        request.configure(PlayPlanApi.userRenewPlayPlan, 0, new ApiRequest.ResponseValidator() {
            @Override
            public boolean validate(String result) {
                return result != null && ApiRequest.isSuccess(result);
            }
        });
        request.params.put("uid", uid);
        request.params.put("play_plan", ids);
        request.execute2();
    }
}
