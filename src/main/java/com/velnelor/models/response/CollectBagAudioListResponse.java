/*
 * Carries one CollectBagAudioListModel directly in response, with no inner wrapper, beside the
 * inherited resultCode and msg, returned by getResponse.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.CollectBagAudioListModel;

//音频根据 收藏夹获取音频信息(展开某个收藏夹后的列表)
public class CollectBagAudioListResponse extends BaseResponse {
    private CollectBagAudioListModel response;

    public CollectBagAudioListModel getResponse() {
        return response;
    }
}
