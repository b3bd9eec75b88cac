/*
 * Defines the PDF reader contract: the presenter either hands the view a material, its switchable
 * files and the index to open, or tells the view to finish.
 */
package com.velnelor.zhongkao.module.pdfreader;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.models.model.MaterialsModel;

import java.util.List;

/**
 * PDF阅读器
 */
public interface PdfReaderContract {

    interface View2 {
        void setPresenter(Presenter presenter);

        /**
         * Called when the launching Intent lacks usable data.
         */
        void finishActivity();

        // 资料、可切换的文件和要打开的那一个
        void setMaterialData(MaterialsModel parentModel, List<MaterialGoodsModel> goodsList, int playIndex);
    }

    interface Presenter {
        void start();
    }
}
