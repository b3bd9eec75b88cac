/*
 * Lists a material's files as a titled ChoiceDialog. Choosing a row posts an EventBus event
 * carrying the chosen index instead of calling back directly.
 */
package com.velnelor.zhongkao.customview.dialog;

import android.content.Context;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.models.model.MaterialsModel;
import com.velnelor.zhongkao.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of a material, the open one marked. Choosing one posts event 99900001 with its index,
 * which the reader opens.
 */
public class MaterialListDialog extends ChoiceDialog {

    public MaterialListDialog(Context context, MaterialsModel materials, List<MaterialGoodsModel> goods, int currentIndex) {
        // The material's name becomes the list title. A currentIndex outside the list marks no
        // row.
        super(context, materials.getName(), namesOf(goods), currentIndex, new OnChoiceListener() {
            @Override
            public void onChoice(int index) {
                EventBus.getDefault().post(new EventMessage(99900001, index));
            }
        });
    }

    /**
     * Keeps one name per item in the same order, so the index posted on a choice matches the
     * position in goods.
     */
    private static List<String> namesOf(List<MaterialGoodsModel> goods) {
        List<String> names = new ArrayList<>();
        for (MaterialGoodsModel item : goods) {
            names.add(item.getDetailName());
        }
        return names;
    }
}
