/*
 * Declares the bag audios screen: the view shows bag info and audios, alone or together, and the
 * presenter loads audios, reacts to events and renames the bag.
 */
package com.velnelor.zhongkao.module.collectbag.audios;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.CollectBagModel;
import com.velnelor.zhongkao.event.EventMessage;

import java.util.List;

/**
 * 一个收藏夹（或收藏的专辑）的音频：播放、重命名、进入批量删除
 */
public interface CollectBagAudiosContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void showBagInfo(CollectBagModel collectBagModel);

        void showAudios(List<AudioModel> audios);

        void showAudiosAndBag(List<AudioModel> audios, CollectBagModel collectBagModel);
    }

    interface Presenter {
        void start();

        /**
         * 重新取收藏夹的音频
         */
        void reload();

        /**
         * Takes any event; the implementation picks the codes it cares about.
         */
        void onEventComming(EventMessage event);

        void rename(String name);
    }
}
