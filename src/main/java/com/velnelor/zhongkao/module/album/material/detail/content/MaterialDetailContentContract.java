/*
 * Contents page contract. The presenter needs the file list, host Activity and material through
 * its setters, handles taps on files, and the view redraws the list it is given.
 */
package com.velnelor.zhongkao.module.album.material.detail.content;

import android.app.Activity;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.models.model.MaterialsModel;

import java.util.List;

/**
 * 资料详情的“目录”页：资料的文件
 */
public interface MaterialDetailContentContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();

        void updateGoodsList(List<MaterialGoodsModel> goodsList);
    }

    interface Presenter {
        void setGoodsList(List<MaterialGoodsModel> goodsList);

        /**
         * The Activity is used to build and start the reader Intent.
         */
        void setActivity(Activity activity);

        void setAlbum(MaterialsModel album);

        void start();

        // 点一个文件：下载、暂停，或打开已下载的
        void onGoodsClick(MaterialGoodsModel goods);
    }
}
