/*
 * Lists the purchased entries for one item id taken from the launching intent and tracks each
 * entry's download state. In select mode it deletes downloaded entries. init builds the model,
 * adapter, DAO and both lists and reads the intent extras; initUI then inflates the body, wires
 * the listeners and starts a load through onNetworkRetry. Results and per-entry progress arrive as
 * event codes in onEventComming, which either merge the network list with stored rows or fall back
 * to stored rows alone. goodsList holds every entry and deleteList the subset with a nonzero
 * status; the adapter shows one or the other depending on toggleOn.
 */
package com.velnelor.zhongkao.activity.me;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseToolbarPlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.database.dao.MeBuyDownloadDAO;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.download.mebuy.DownloadFiles;
import com.velnelor.zhongkao.support.download.mebuy.MeBuyDownloadManager;
import com.velnelor.zhongkao.support.download.notification.DownloadNotification;
import com.velnelor.zhongkao.support.download.notification.NotifyCallback;
import com.velnelor.zhongkao.support.adapter.item.MeBuyGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeBuyGoodsDetialActivity extends BaseToolbarPlateActivity{
    /**
     * Passed to loadFromNet together with num_iid when a load is requested.
     */
    public final static String TAG = "MeBuyGoodsDetialActivity";
    /**
     * Replaced by the intent extra in loadIntentExtras; it becomes null if the launching intent
     * has no "title" extra.
     */
    private String   title                             = " "  ;
    private View layMeBuyItemLoading;
    private View layMeBuyItemNoEmpty;
    private ListView lvPdfList;
    /**
     * Item id from the "num_iid" extra, 0 when absent; it keys both the network load and every DAO
     * lookup and insert.
     */
    private int num_iid = 0;
    private List<MeBuyGoodsDetailModel> goodsList;
    private MeBuyGoodsAdapter goodsDetailItemAdapter;
    private MeBuyGoodsDetailModel meBuyGoodsDetailModel;
    private MeBuyDownloadDAO meBuyDownloadDao;
    /**
     * In select mode the adapter's checked position i is read as deleteList.get(i), so this list
     * and the adapter's model list must keep the same order.
     */
    private List<MeBuyGoodsDetailModel> deleteList;
    /**
     * Snapshot of the adapter's checked flags, written back by position after a progress event
     * arrives in select mode.
     */
    private boolean[] selected;
    /**
     * True when every deleteList position is checked; it decides whether the choose-all button
     * checks or unchecks all entries.
     */
    private boolean isChooseAll = false;

    /**
     * Replaces the entry whose id matches model, searching goodsList first. deleteList is searched
     * only when goodsList has no match and select mode is on. A null model, or an id found in
     * neither list, leaves both lists unchanged.
     */
    private void updateGoodsModel(MeBuyGoodsDetailModel model) {
        if (model != null) {
            for (int i = 0; i < goodsList.size(); i++) {
                if (model.getId() == goodsList.get(i).getId()) {
                    goodsList.set(i, model);
                    return;
                }
            }
            if (toggleOn) {
                for (int i = 0; i < deleteList.size(); i++) {
                    if (model.getId() == deleteList.get(i).getId()) {
                        deleteList.set(i, model);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Must run before initUI, which puts title into the toolbar and passes num_iid to the first
     * load.
     */
    private void loadIntentExtras(){
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        num_iid = intent.getIntExtra("num_iid", 0);
    }



    /**
     * Merges a freshly loaded goodsList with stored rows. Entries not yet stored are inserted
     * under num_iid, and known ones copy their stored status. A stored status of 3 whose create
     * time changed is first rewritten as 4 and persisted, so the status copied in afterwards is 4.
     * After the refresh, stored rows for num_iid that the new list no longer contains are deleted.
     */
    private void syncDownloadState() {
        for (int i = 0; i < goodsList.size(); i++) {
            if (!meBuyDownloadDao.checkExists(goodsList.get(i))) {
                meBuyDownloadDao.insertDetail(num_iid, goodsList.get(i));
            } else {
                if (meBuyDownloadDao.getDownloadStatus(goodsList.get(i)) == 3
                        && meBuyDownloadDao.isCreateTimeChanged(goodsList.get(i))) {
                    goodsList.get(i).setAndroidDownloadstatus(4);
                    meBuyDownloadDao.updateProgress(goodsList.get(i));
                }
                goodsList.get(i).setAndroidDownloadstatus(meBuyDownloadDao.getDownloadStatus(goodsList.get(i)));
            }
        }
        goodsDetailItemAdapter.setModels(goodsList);
        refreshDeleteButton();
        // Remove stored entries that are no longer part of the goods list
        List<MeBuyGoodsDetailModel> dbModels = meBuyDownloadDao.getDownloadsByIid(num_iid);
        for (MeBuyGoodsDetailModel model : dbModels) {
            // contains matches by the model's equals, so a stored row survives only if it compares
            // equal to an entry of the new list.
            if (!goodsList.contains(model)) {
                meBuyDownloadDao.deleteDownload(model);
            }
        }
    }


    /**
     * Fallback that shows only the rows stored for num_iid; a null result shows the no-network
     * view and keeps the current goodsList.
     */
    private void loadDownloadedGoods() {
        List<MeBuyGoodsDetailModel> list = meBuyDownloadDao.getDownloadsByIid(num_iid);
        if (list == null) {
            showNoNetwork(true);
            return;
        }
        goodsList = list;
        goodsDetailItemAdapter.setModels(goodsList);
        refreshDeleteButton();
    }

    /**
     * As a side effect, rebuilds deleteList from goodsList, keeping entries whose status is not 0
     * in goodsList order, and reports whether any were found. Because refreshDeleteButton calls
     * this, every refresh resets deleteList.
     */
    private boolean hasDeletableItems() {
        boolean hasItems = false;
        deleteList.clear();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).getAndroidDownloadstatus() != 0) {
                deleteList.add(goodsList.get(i));
            }
        }
        if (deleteList.size() > 0) {
            hasItems = true;
        }
        return hasItems;
    }

    private void showLoading() {
        layMeBuyItemLoading.setVisibility(View.VISIBLE);
        layMeBuyItemNoEmpty.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        layMeBuyItemLoading.setVisibility(View.GONE);
        layMeBuyItemNoEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Called after every list change, including in select mode; the top delete button is visible
     * only while at least one entry has a nonzero status.
     */
    private void refreshDeleteButton() {
        goodsDetailItemAdapter.notifyDataSetChanged();
        if (hasDeletableItems()) {
            btnTopDelete.setVisibility(View.VISIBLE);
        } else {
            btnTopDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the network list for num_iid; the outcome comes back through onEventComming as an
     * event, not as a return value.
     */
    @Override
    protected void onNetworkRetry() {
        meBuyGoodsDetailModel.loadFromNet(TAG, num_iid);
    }


    /**
     * The base class runs first, and toggleOn is read afterwards. Entering select mode pauses all
     * downloads, narrows the adapter to entries with a nonzero status and adds a 50dp bottom
     * margin to the list. Leaving it restores a zero margin and the full goodsList.
     */
    @Override
    protected void toggleSelectMode() {
        super.toggleSelectMode();
        goodsDetailItemAdapter.setSelectMode(toggleOn);
        hideBottomPlayer();
        LinearLayout.LayoutParams params;
        if (toggleOn) {
            MeBuyDownloadManager.getInstance().pauseAll();
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            params.setMargins(0, 0, 0, ImageUtil.dpToPx(50));
            lvPdfList.setLayoutParams(params);
            // Filtered here as well, so the adapter already holds deleteList when
            // refreshDeleteButton rebuilds it at the end.
            deleteList.clear();
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).getAndroidDownloadstatus() != 0) {
                    deleteList.add(goodsList.get(i));
                }
            }
            goodsDetailItemAdapter.setModels(deleteList);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            params.setMargins(0, 0, 0, 0);
            lvPdfList.setLayoutParams(params);
            goodsDetailItemAdapter.setModels(goodsList);
        }
        refreshDeleteButton();
    }

    @Override
    protected void init() {
        super.init();
        meBuyGoodsDetailModel = new MeBuyGoodsDetailModel();
        goodsList = new ArrayList<>();
        goodsDetailItemAdapter = new MeBuyGoodsAdapter(goodsList, MeBuyGoodsDetialActivity.this);
        meBuyDownloadDao = new MeBuyDownloadDAO();
        deleteList = new ArrayList<>();
        loadIntentExtras();
    }

    @Override
    protected void initUI() {
        super.initUI();
        hideBottomPlayer();
        txtTopTitle.setText(title);
        btnTopDelete.setVisibility(View.GONE);
        View.inflate(this, R.layout.body_me_buy_detail_item, layBodyBox);
        layMeBuyItemLoading = findViewById(R.id.layMeBuyItemLoading);
        layMeBuyItemNoEmpty = findViewById(R.id.layMeBuyItemNoEmpty);
        lvPdfList = (ListView) findViewById(R.id.lvMeBuyItem);
        lvPdfList.setAdapter(goodsDetailItemAdapter);
        // Recounts the checked positions over deleteList on each change to update the count in the
        // title, the delete button state and the choose-all label. Example: with 3 entries and 2
        // checked, the title shows 2 and isChooseAll stays false; checking the third makes the
        // count equal the size and sets it true.
        goodsDetailItemAdapter.setSelectionListener(new MeBuyGoodsAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean hasChecked) {
                if (hasChecked) {
                    int count = 0;
                    for (int i = 0; i < deleteList.size(); i++) {
                        if (goodsDetailItemAdapter.isItemChecked(i)) {
                            count++;
                        }
                    }
                    txtTopOnTitle.setText("已选择" + count + "个");
                    btnBottomDelete.setEnabled(true);
                    txtDelete.setTextColor(getResources().getColor(R.color.edit_context));
                    if(count == deleteList.size()){
                        isChooseAll = true;
                        txtChooseAll.setText("取消全选");
                    }else{
                        isChooseAll = false;
                        txtChooseAll.setText("全选");
                    }
                } else {
                    isChooseAll = false;
                    txtChooseAll.setText("全选");
                    txtTopOnTitle.setText("已选择0个");
                    btnBottomDelete.setEnabled(false);
                    txtDelete.setTextColor(getResources().getColor(R.color.album_desc));
                }

            }
        });
        btnBottomDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final ConfirmDialog deleteDialog = new ConfirmDialog(MeBuyGoodsDetialActivity.this, "提醒", "确定删除下载吗？", "确定", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        for (int i = 0; i < deleteList.size(); i++) {
                            if (goodsDetailItemAdapter.isItemChecked(i)) {
                                MeBuyDownloadManager.getInstance().restart(deleteList.get(i));
                                DownloadFiles.deleteDownloadFiles(deleteList.get(i));
                                deleteList.get(i).setAndroidDownloadedSize(0L);
                                deleteList.get(i).setAndroidDownloadstatus(0);
                                deleteList.get(i).setAndroidTotalSize(0L);
                                meBuyDownloadDao.updateProgress(deleteList.get(i));
                            }
                        }
                        goodsDetailItemAdapter.setModels(goodsList);
                        refreshDeleteButton();
                        toggleOn = false;
                        toggleSelectMode();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                });
                deleteDialog.show();
            }
        });
        // The labels are chosen from the old isChooseAll value before it flips, so they describe
        // the new state; every deleteList position is then set to match.
        btnTopChooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isChooseAll){
                    txtChooseAll.setText("全选");
                    txtTopOnTitle.setText("已选择0个");
                    btnBottomDelete.setEnabled(false);
                    txtDelete.setTextColor(getResources().getColor(R.color.album_desc));
                }else{
                    txtChooseAll.setText("取消全选");
                    txtTopOnTitle.setText("已选择" + deleteList.size() + "个");
                    btnBottomDelete.setEnabled(true);
                    txtDelete.setTextColor(getResources().getColor(R.color.edit_context));
                }
                isChooseAll = !isChooseAll;
                for (int i = 0; i < deleteList.size(); i++) {
                    goodsDetailItemAdapter.setItemChecked(i,isChooseAll);
                }
                refreshDeleteButton();
            }
        });
        // The load starts before the loading view is shown; a result event later replaces that
        // view with the empty-state layout.
        onNetworkRetry();
        showLoading();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onEventComming(EventMessage event) {
        super.onEventComming(event);
        switch (event.getCode()) {
            case 100750:
                showNoNetwork(false);
                showEmptyState();
                goodsList = event.getList();
                syncDownloadState();
                break;
            case 100760:
                showNoNetwork(false);
                showEmptyState();
                loadDownloadedGoods();
                break;
            // Each of these codes carries one updated model, which replaces the matching entry. In
            // select mode, the checked flags are read and set back by position around the refresh.
            case 400250:
            case 400260:
            case 400270:
            case 400280:
            case 400290:
            case 400300:
                MeBuyGoodsDetailModel model = (MeBuyGoodsDetailModel) event.getPayload();
                updateGoodsModel(model);
                if (!toggleOn) {
                    refreshDeleteButton();
                } else {
                    selected = goodsDetailItemAdapter.getCheckedItems();
                    if (selected != null) {
                        for (int i = 0; i < selected.length; i++) {
                            goodsDetailItemAdapter.setItemChecked(i, selected[i]);
                        }
                    }
                    refreshDeleteButton();
                }
                break;
            // Offers to lift the wifi-only download setting. On confirm, the setting is cleared
            // and the model gets status 2 and is reposted as code 400270, which the branch above
            // handles. The model is also merged at once, before the user answers.
            case 400310:
                final MeBuyGoodsDetailModel model1 = (MeBuyGoodsDetailModel) event.getPayload();
                MeBuyGoodsDetailModel model2 = model1;
                ConfirmDialog againDialog = new ConfirmDialog(MeBuyGoodsDetialActivity.this, "提醒", "当前设置了仅wifi联网模式，如需要在2G/3G/4G网络下使用，需要更改设置。", "马上更改", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        AppConfig.getInstance().setValue("gDownloadWifiLimit", false);
                        model1.setAndroidDownloadstatus(2);
                        EventPoster.post(400270, model1);
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                });
                againDialog.show();
                updateGoodsModel(model2);
                if (!toggleOn) {
                    refreshDeleteButton();
                } else {
                    selected = goodsDetailItemAdapter.getCheckedItems();
                    if (selected != null) {
                        for (int i = 0; i < selected.length; i++) {
                            goodsDetailItemAdapter.setItemChecked(i, selected[i]);
                        }
                    }
                    refreshDeleteButton();
                }
                break;
            // Offers to fetch a reader app through a download notification built from the
            // configured gRemoteGooglePdf value; both notification callbacks are empty.
            case 400320:
                final ConfirmDialog dialog = new ConfirmDialog(MeBuyGoodsDetialActivity.this, "提示", "少年！你的手机竟然没有阅读器！\n赶紧安装再愉快地打开文件吧~", "马上安装", "以后再说", true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        DownloadNotification downloadNotification = new DownloadNotification(App.appContext, AppConfig.getInstance().lookup("gRemoteGooglePdf"), "googlePdf", null, new NotifyCallback() {
                            @Override
                            public void onShown() {

                            }
                            @Override
                            public void onDismissed() {
                            }
                        });
                        downloadNotification.fetchIconAndNotify();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                });
                dialog.show();
                break;
        }
    }

}
