/*
 * Adds an audio to the user's play plan by handing ListRenewal the play-plan fetch and renew
 * endpoints, the "play_plan" key and a parser that maps each audio in the plan to its id.
 */
package com.velnelor.zhongkao.support.manager;

import com.velnelor.zhongkao.api.PlayPlanApi;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.respBean.PlayPlanRespBean;
import com.velnelor.zhongkao.support.common.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入播放计划
 */
public class PlaylistApi {

    /**
     * 先取当前播放计划，再把追加了该音频的完整列表提交给user_renewplayplan；已在计划里则不提交
     */
    public static void addToPlaylist(int audioId) {
        new ListRenewal() {
            @Override
            List<Integer> ids(String result) {
                // A reply that fails to parse or carries another result code yields null, and
                // ListRenewal then stops without renewing.
                PlayPlanRespBean resp = (PlayPlanRespBean) JsonUtil.fromJsonToBean(result, PlayPlanRespBean.class);
                if (resp == null || !"0000".equals(resp.getResultCode())) {
                    return null;
                }
                List<Integer> ids = new ArrayList<>();
                // A missing response or play plan gives an empty list rather than null, so the
                // audio is still submitted, alone.
                List<AudioModel> audios = resp.getResponse() == null ? null : resp.getResponse().getPlayPlan();
                if (audios != null) {
                    for (AudioModel audio : audios) {
                        ids.add(audio.getId());
                    }
                }
                return ids;
            }
        }.append(PlayPlanApi.userGetPlayPlan, PlayPlanApi.userRenewPlayPlan, "play_plan", audioId);
    }
}
