/*
 * Declares the batch-edit screen for one bag's audios: the view shows the audios with their bag,
 * and the presenter shows them and, on reload, submits removals.
 */
package com.velnelor.zhongkao.module.collectbag.audiosbatch;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.CollectBagModel;

import java.util.List;

/**
 * 批量编辑收藏夹里的音频：删除、添加到其他收藏夹；返回时提交删除
 */
public interface CollectBagAudiosBatchContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void showAudios(List<AudioModel> audios, CollectBagModel collectBagModel);
    }

    interface Presenter {
        void start();

        /**
         * 返回：把删掉的音频提交给服务器，然后关闭
         */
        void reload();
    }
}
