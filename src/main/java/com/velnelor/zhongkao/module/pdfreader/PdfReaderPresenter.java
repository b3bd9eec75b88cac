/*
 * Reads the material, its file list and the start index from the launching Intent. It then either
 * passes all three to the view or finishes the activity. The view gets data only when the material
 * and list are present and the index falls inside the list.
 */
package com.velnelor.zhongkao.module.pdfreader;

import android.content.Intent;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.models.model.MaterialsModel;

import java.util.List;

/**
 * 阅读器：资料（material）、它已下载的文件（goods_list）和要打开的序号（index），
 * 由资料详情的“目录”页（MaterialDetailContentPresenter）放进Intent
 */
public class PdfReaderPresenter implements PdfReaderContract.Presenter {

    private final PdfReaderContract.View2 view;
    private final Intent intent;

    public PdfReaderPresenter(PdfReaderContract.View2 view, Intent intent) {
        this.view = view;
        this.intent = intent;
        view.setPresenter(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void start() {
        // A missing extra yields null, which the check below turns into finishing the activity.
        MaterialsModel material = (MaterialsModel) intent.getSerializableExtra("material");
        // Unchecked cast: the extra must be a serializable List of MaterialGoodsModel, and its
        // elements are not checked here.
        List<MaterialGoodsModel> goodsList = (List<MaterialGoodsModel>) intent.getSerializableExtra("goods_list");
        // A missing index defaults to 0, the first file.
        int index = intent.getIntExtra("index", 0);
        // With three files, indices 0 to 2 pass while 3 or -1 finish the activity; an empty list
        // always finishes.
        if (material == null || goodsList == null || index < 0 || index >= goodsList.size()) {
            view.finishActivity();
            return;
        }
        // Reached only with non-null data and an index valid for goodsList.
        view.setMaterialData(material, goodsList, index);
    }
}
