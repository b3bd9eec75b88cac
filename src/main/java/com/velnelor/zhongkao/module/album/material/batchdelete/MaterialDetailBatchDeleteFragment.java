/*
 * Multi-select list of downloaded materials with select-all and delete. initView sets up the
 * toolbar, with a selection count as the title and the right button as a select-all toggle, then
 * calls presenter start and loadData. showMaterials creates the adapter, and refreshMaterials sets
 * the data and reattaches every listener. The shared allSelected flag, the toolbar texts and the
 * adapter's per-row selection are kept in step by the selection callback, the select-all toggle
 * and the delete confirmation. After a delete the fragment reloads through the presenter.
 */
package com.velnelor.zhongkao.module.album.material.batchdelete;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.download.controller.DownloadController;
import com.velnelor.zhongkao.module.album.adapter.MaterialAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

public class MaterialDetailBatchDeleteFragment extends BaseToolbarFragment implements MaterialDetailBatchDeleteContract.View2 {
    private MaterialDetailBatchDeleteContract.Presenter presenter;
    private ListView listView;
    private MaterialAdapter materialAdapter;
    private View deleteButton;
    /**
     * True only while every row in the current list is selected. It decides both what the toggle
     * button does next and the label it shows.
     */
    private boolean allSelected;

    public static MaterialDetailBatchDeleteFragment newInstance() {
        return new MaterialDetailBatchDeleteFragment();
    }

    @Override
    public void setPresenter(MaterialDetailBatchDeleteContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    protected void initView(View contentView) {
        titleText.setText("已选择0条");
        // These rules move the title to the left edge and centre it vertically, leaving room for
        // the toolbar button on the other side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleText.setLayoutParams(layoutParams);
        listView = (ListView) contentView.findViewById(R.id.lv_materialdetail_batch_listview);
        deleteButton = contentView.findViewById(R.id.btn_materialdetail_batch_delete);
        // The toolbar's text button is reused as the select-all toggle, and it is made visible
        // here.
        btnText.setText("全选");
        btnText.setVisibility(View.VISIBLE);
        presenter.start();
        presenter.loadData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_materialdetailbatch;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
    }

    @Override
    public void showMaterials(List<MaterialGoodsModel> materials) {
        // The adapter is created only here. refreshMaterials uses it without a null check, so this
        // call must come first.
        materialAdapter = new MaterialAdapter(activity, materials);
        listView.setAdapter(materialAdapter);
    }

    @Override
    public void refreshMaterials(final List<MaterialGoodsModel> materials) {
        materialAdapter.setMaterials(materials);
        materialAdapter.notifyDataSetChanged();
        // When the flag is true, the rows are recounted. For example, with 5 materials and 3
        // selected the title reads 已选择3个 and allSelected is false, while 5 of 5 sets it true and
        // switches the label to 取消全选. A false flag clears allSelected and sets the title to zero
        // without recounting.
        materialAdapter.setOnSelectionChangeListener(new MaterialAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean seleted) {
                if (seleted) {
                    int count = 0;
                    for (int i = 0; i < materials.size(); i++) {
                        if (materialAdapter.isSelected(i)) {
                            count++;
                        }
                    }
                    titleText.setText("已选择" + count + "个");
                    if (count == materials.size()) {
                        allSelected = true;
                        btnText.setText("取消全选");
                    } else {
                        allSelected = false;
                        btnText.setText("全选");
                    }
                } else {
                    allSelected = false;
                    btnText.setText("全选");
                    titleText.setText("已选择0个");
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(activity, "提醒", "确定删除下载的资料吗？", "确定", "取消", true,
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                // Every selected row's material is deleted through
                                // DownloadController. loadData then reloads the list, which leads
                                // to a new refreshMaterials with fresh listeners, and the toolbar
                                // is reset to the unselected state.
                                for (int i = 0; i < materials.size(); i++) {
                                    if (materialAdapter.isSelected(i)) {
                                        DownloadController.getInstance().delete(materials.get(i));
                                    }
                                }
                                presenter.loadData();
                                allSelected = false;
                                btnText.setText("全选");
                                titleText.setText("已选择0个");
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {
                            }
                        });
                dialog.show();
            }
        });
        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels are set from the old value before it is flipped. For example, with 4
                // materials and allSelected false, the title becomes 已选择4个, the label becomes
                // 取消全选, and every row is then marked selected.
                if (allSelected) {
                    btnText.setText("全选");
                    titleText.setText("已选择0个");
                } else {
                    btnText.setText("取消全选");
                    titleText.setText("已选择" + materials.size() + "个");
                }
                allSelected = !allSelected;
                for (int i = 0; i < materials.size(); i++) {
                    materialAdapter.setSelected(i, allSelected);
                }
                // setSelected only changes the adapter's state, so a redraw is needed for the rows
                // to show the new selection.
                materialAdapter.notifyDataSetChanged();
            }
        });
    }
}
