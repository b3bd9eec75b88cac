/*
 * Batch delete contract. The view shows a list of downloaded files and can be refreshed with a new
 * list, and the presenter offers start and loadData.
 */
package com.velnelor.zhongkao.module.album.material.batchdelete;

import com.velnelor.models.model.MaterialGoodsModel;

import java.util.List;

/**
 * 批量删除一份资料下载的文件
 */
public interface MaterialDetailBatchDeleteContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        void close();

        void showMaterials(List<MaterialGoodsModel> materials);

        void refreshMaterials(List<MaterialGoodsModel> materials);
    }

    interface Presenter {
        void start();

        void loadData();
    }
}
