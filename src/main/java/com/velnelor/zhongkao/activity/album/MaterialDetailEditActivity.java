/*
 * Lets the user pick downloaded goods items and delete their downloads in bulk. init takes the
 * list from the intent and builds the adapter on it. initUI wires the choose-all button, the
 * adapter's selection listener and the delete button, then refreshes once. The adapter keeps
 * checked flags by row position, so the counter title, the delete button and isChooseAll are all
 * recomputed from isChecked(i) over goodsDetailList. After a delete, the remaining items become
 * the new list and onNetworkRetry redraws it; when nothing is left, the activity closes itself.
 */
package com.velnelor.zhongkao.activity.album;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseToolbarPlateActivity;
import com.velnelor.zhongkao.database.dao.MeBuyDownloadDAO;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.adapter.item.MaterialEditAdapter;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.download.mebuy.DownloadFiles;
import com.velnelor.zhongkao.support.download.mebuy.MeBuyDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class MaterialDetailEditActivity extends BaseToolbarPlateActivity {

    /**
     * Items shown by the adapter, whose checked flags are looked up by position in this list;
     * after a delete it is replaced by a new list, not shrunk in place.
     */
    private List<MeBuyGoodsDetailModel> goodsDetailList;
    private MaterialEditAdapter listViewAdapterMaterialDetailEdit;
    private ListView lvMaterialList;

    /**
     * True while every row is checked; flipped by the choose-all button and recomputed by the
     * selection listener.
     */
    private boolean isChooseAll = false;
    private MeBuyDownloadDAO meBuyDownlaodDao;
    private View layMaterialEmpty, layMaterialNoEmpty;

    /**
     * Swaps the empty and non-empty layouts and the top delete button by list size; with a null or
     * empty list it also calls finish(), so deleting the last item closes the screen.
     */
    private void refreshEmptyState() {

        if (goodsDetailList != null && goodsDetailList.size() > 0) {
            //显示右上角删除按钮
            btnTopDelete.setVisibility(View.VISIBLE);
            layMaterialNoEmpty.setVisibility(View.VISIBLE);
            layMaterialEmpty.setVisibility(View.GONE);
        } else {
            //隐藏右上角删除按钮
            btnTopDelete.setVisibility(View.GONE);
            layMaterialNoEmpty.setVisibility(View.GONE);
            layMaterialEmpty.setVisibility(View.VISIBLE);
            finish();
        }
    }

    @Override
    protected void onNetworkRetry() {
        super.onNetworkRetry();

        // Resets the counter title to zero on every refresh, including the one after a delete.
        txtTopOnTitle.setText("已选择0个");

        if (goodsDetailList != null) {

            listViewAdapterMaterialDetailEdit.setItems(goodsDetailList);
            listViewAdapterMaterialDetailEdit.notifyDataSetChanged();
        }
        refreshEmptyState();
    }

    @Override
    protected void init() {

        goodsDetailList = new ArrayList<>();

        // When the extra is absent the empty list is kept, and the first refresh then finishes the
        // activity.
        List<MeBuyGoodsDetailModel> temp = (List<MeBuyGoodsDetailModel>) getIntent().getSerializableExtra("goodslist");
        if (temp != null) {

            goodsDetailList = temp;
        }

        listViewAdapterMaterialDetailEdit = new MaterialEditAdapter(this, goodsDetailList);

        meBuyDownlaodDao = new MeBuyDownloadDAO();
    }

    @Override
    protected void initUI() {
        super.initUI();

        txtTopTitle.setText("批量删除");

        View.inflate(this, R.layout.body_materialedit, layBodyBox);
        lvMaterialList = (ListView) findViewById(R.id.lvMaterial);

        lvMaterialList.setAdapter(listViewAdapterMaterialDetailEdit);

        layMaterialEmpty = findViewById(R.id.layMaterialEmpty);

        layMaterialNoEmpty = findViewById(R.id.layMaterialNotEmpty);

        btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        btnBottomDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(MaterialDetailEditActivity.this, "提醒", "确定删除下载的音频吗？", "确定", "取消", true, new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm(ConfirmDialog confirmDialog) {

                        // Survivors go into a copy so goodsDetailList keeps its size during the
                        // index loop below, which must stay aligned with the adapter's positional
                        // flags. Example: with 3 items and rows 0 and 2 checked, the loop visits i
                        // = 0, 1, 2 and copy ends up holding only item 1.
                        List<MeBuyGoodsDetailModel> copy = new ArrayList<>();

                        for (int i = 0; i < goodsDetailList.size(); i++) {

                            copy.add(goodsDetailList.get(i));
                        }

                        //遍历所有选中的重置下载
                        for (int i = 0; i < goodsDetailList.size(); i++) {

                            if (listViewAdapterMaterialDetailEdit.isChecked(i)) {

                                // Each checked item is reset in the download manager, its files
                                // deleted, its sizes and status zeroed, that progress saved
                                // through the DAO, and event 400321 posted with the item.
                                MeBuyDownloadManager.getInstance().restart(goodsDetailList.get(i));

                                //删除从设备上删除文件
                                DownloadFiles.deleteDownloadFiles(goodsDetailList.get(i));

                                goodsDetailList.get(i).setAndroidDownloadedSize(0L);

                                goodsDetailList.get(i).setAndroidDownloadstatus(0);
                                goodsDetailList.get(i).setAndroidTotalSize(0L);

                                meBuyDownlaodDao.updateProgress(goodsDetailList.get(i));

                                goodsDetailList.get(i).setAndroidDownloadstatus(0);

                                EventPoster.post(400321, (IModel) goodsDetailList.get(i));
                                copy.remove(goodsDetailList.get(i));
                            }

                        }

                        // The copy becomes the new list; onNetworkRetry then hands it to the
                        // adapter and closes the screen if it is empty.
                        goodsDetailList = copy;

                        onNetworkRetry();
                    }

                    @Override
                    public void onCancel(ConfirmDialog confirmDialog) {

                    }
                }).show();
            }
        });

        btnTopChooseAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //已经全部选中
                if (isChooseAll) {
                    txtChooseAll.setText("全选");
                    txtTopOnTitle.setText("已选择0个");
                    btnBottomDelete.setEnabled(false);
                    txtDelete.setTextColor(getResources().getColor(R.color.album_desc));
                } else {
                    txtChooseAll.setText("取消全选");
                    txtTopOnTitle.setText("已选择" + goodsDetailList.size() + "个");
                    btnBottomDelete.setEnabled(true);
                    txtDelete.setTextColor(getResources().getColor(R.color.edit_context));
                }

                // Each branch above sets the labels for the new state; the flag flips only now so
                // the loop applies it to every row. Example: with 4 items and none chosen, the
                // title becomes 已选择4个 and all 4 rows are checked.
                isChooseAll = !isChooseAll;

                for (int i = 0; i < goodsDetailList.size(); i++) {

                    listViewAdapterMaterialDetailEdit.setChecked(i, isChooseAll);
                }
                listViewAdapterMaterialDetailEdit.notifyDataSetChanged();
            }
        });


        listViewAdapterMaterialDetailEdit.setOnSelectionListener(new MaterialEditAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean isSelecting) {

                // The count is rebuilt from the adapter on each change. Example: 5 items with 2
                // checked shows 已选择2个 and leaves isChooseAll false; checking all 5 sets it true
                // and relabels the button 取消全选.
                if (isSelecting) {

                    int countSelected = 0;
                    for (int i = 0; i < goodsDetailList.size(); i++) {

                        if (listViewAdapterMaterialDetailEdit.isChecked(i)) {

                            countSelected++;
                        }
                    }

                    txtTopOnTitle.setText("已选择" + (countSelected) + "个");
                    btnBottomDelete.setEnabled(true);
                    txtDelete.setTextColor(getResources().getColor(R.color.edit_context));

                    if (countSelected == goodsDetailList.size()) {

                        isChooseAll = true;
                        txtChooseAll.setText("取消全选");
                    } else {

                        isChooseAll = false;
                        txtChooseAll.setText("全选");
                    }

                } else {

                    // With nothing selected the screen returns to the zero-selected state and the
                    // delete button is disabled.
                    isChooseAll = false;
                    txtChooseAll.setText("全选");
                    txtTopOnTitle.setText("已选择0个");
                    btnBottomDelete.setEnabled(false);
                    txtDelete.setTextColor(getResources().getColor(R.color.album_desc));
                }
            }
        });

        // onNetworkRetry doubles as the initial refresh after the inherited select mode is
        // switched on.
        toggleOn = true;
        toggleSelectMode();
        onNetworkRetry();
    }

    @Override
    protected void onEventComming(EventMessage event) {
        super.onEventComming(event);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        // Back is routed to the same goBack as the toolbar button and reported as handled, so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            goBack();
            handled = true;
        } else {

            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
