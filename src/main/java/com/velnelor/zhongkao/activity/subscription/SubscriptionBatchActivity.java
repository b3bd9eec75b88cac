/*
 * Edits the subscription list passed in by SubscriptionActivity. The user checks albums and
 * deletes them locally, and the remaining list is sent to the server when editing ends. init reads
 * the "list" extra, which initUI binds into BatchAlbumAdapter with selection mode on. Select-all,
 * per-item check changes and the confirm-delete dialog keep the title count, the select-all label
 * and the delete button state in step with the adapter's checked flags. Pressing back, or deleting
 * the last album, calls submitUnsubscribe, which sends the ids that remain and closes the screen.
 */
package com.velnelor.zhongkao.activity.subscription;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.SubscribeApi;
import com.velnelor.zhongkao.activity.base.BaseToolbarPlateActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.adapter.recycler.BaseBatchAlbumAdapter;
import com.velnelor.zhongkao.support.adapter.recycler.DragStarter;
import com.velnelor.zhongkao.support.adapter.recycler.BatchAlbumAdapter;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionBatchActivity extends BaseToolbarPlateActivity {
    private BatchAlbumAdapter subscriptionBatchListAdapter;
    private View layAlbumEmpty, layAlbumNoEmpty;
    private RecyclerView recyclerView;
    private List<AlbumModel> albumModelList;
    /**
     * True only when every album is checked. It chooses both the select-all label and whether the
     * next tap checks all or clears all.
     */
    private boolean isChooseAll=false;

    /**
     * Joins the ids in list order with commas and no trailing comma. For example, ids 3, 7, 9 give
     * "3,7,9" and a single id 5 gives "5". A null or empty list gives "#".
     */
    private String joinAlbumIds(List<AlbumModel> list) {
        String result = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size() - 1) {
                    result = result + list.get(i).getId() + ",";
                } else {
                    result = result + list.get(i).getId();
                }
            }
        } else {
            result = "#";
        }
        return result;
    }

    @Override
    protected void init() {
        // This is an unchecked cast. It yields null when the extra is absent, and updateEmptyState
        // then finishes the screen.
        albumModelList = (List<AlbumModel>) getIntent().getSerializableExtra("list");

    }

    @Override
    protected void initUI() {
        super.initUI();
        View.inflate(this, R.layout.body_subscriptionedit, layBodyBox);
        recyclerView = (RecyclerView) findViewById(R.id.lvSubscription);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The DragStarter does nothing, so no drag is started from this screen.
        subscriptionBatchListAdapter = new BatchAlbumAdapter(this, albumModelList, new DragStarter() {
            @Override
            public void startDrag(RecyclerView.ViewHolder viewHolder) {

            }
        }, recyclerView);
        recyclerView.setAdapter(subscriptionBatchListAdapter);

        layAlbumEmpty = findViewById(R.id.laySubscriptionEmpty);
        layAlbumNoEmpty = findViewById(R.id.laySubscriptionNotEmpty);


        btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        btnBottomDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog(SubscriptionBatchActivity.this, "提醒", "确定取消所选专辑订阅吗？", "确定", "取消", true,
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                // Checked albums are removed from a copy, so the indices passed to
                                // isChecked keep matching albumModelList while the loop walks it.
                                // remove(Object) drops the first element equal to each checked
                                // album.
                                List<AlbumModel> tempAlbum = new ArrayList<>();
                                tempAlbum.addAll(albumModelList);
                                for(int i=0;i<albumModelList.size();i++){
                                    if(subscriptionBatchListAdapter.isChecked(i)){
                                        tempAlbum.remove(albumModelList.get(i));
                                    }
                                }
                                // The list is refilled in place rather than replaced, so the
                                // adapter and the later joinAlbumIds call both see the same list
                                // object.
                                albumModelList.clear();
                                albumModelList.addAll(tempAlbum);
                                subscriptionBatchListAdapter.setData(albumModelList);
                                subscriptionBatchListAdapter.notifyDataSetChanged();
                                txtChooseAll.setText("全选");
                                txtTopOnTitle.setText("已选择0个");
                                // Deleting every album ends editing at once, which submits "#" as
                                // the remaining list.
                                if(albumModelList.size()==0){
                                    finishEditing();
                                }
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        }).show();
            }
        });
        btnTopChooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch reads the old flag. If all were checked, this tap clears everything
                // and disables delete; otherwise it checks everything and enables delete. The flag
                // is flipped afterwards.
                if(isChooseAll){
                    txtChooseAll.setText("全选");
                    txtTopOnTitle.setText("已选择0个");
                    btnBottomDelete.setEnabled(false);
                    txtDelete.setTextColor(getResources().getColor(R.color.album_desc));
                }else{
                    txtChooseAll.setText("取消全选");
                    txtTopOnTitle.setText("已选择"+albumModelList.size()+"个");
                    btnBottomDelete.setEnabled(true);
                    txtDelete.setTextColor(getResources().getColor(R.color.edit_context));
                }
                isChooseAll=!isChooseAll;
                // Every index is set to the new state and then the whole adapter is redrawn.
                for(int i=0;i<albumModelList.size();i++){
                    subscriptionBatchListAdapter.setChecked(i,isChooseAll);
                }
                subscriptionBatchListAdapter.notifyDataSetChanged();
            }
        });
        subscriptionBatchListAdapter.setCheckListener(new BaseBatchAlbumAdapter.AlbumCheckListener() {
            @Override
            public void onCheckedChanged(boolean checkState) {
                // A check recounts all flags. For example, 2 of 3 checked shows "已选择2个" with
                // select-all off, and 3 of 3 turns select-all on. A false state instead resets the
                // count display, the select-all state and the delete button to nothing selected.
                if(checkState) {
                    int checkedCount = 0;
                    for (int i = 0; i < albumModelList.size(); i++) {
                        if (subscriptionBatchListAdapter.isChecked(i)) {
                            checkedCount++;
                        }
                    }
                    txtTopOnTitle.setText("已选择" + checkedCount + "个");
                    btnBottomDelete.setEnabled(true);
                    txtDelete.setTextColor(getResources().getColor(R.color.edit_context));
                    if(checkedCount==albumModelList.size()){
                        isChooseAll=true;
                        txtChooseAll.setText("取消全选");
                    }else{
                        isChooseAll=false;
                        txtChooseAll.setText("全选");
                    }
                }else {
                    isChooseAll=false;
                    txtChooseAll.setText("全选");
                    txtTopOnTitle.setText("已选择0个");
                    btnBottomDelete.setEnabled(false);
                    txtDelete.setTextColor(getResources().getColor(R.color.album_desc));
                }
            }
        });
        // The screen opens straight into selection mode by setting toggleOn and calling
        // toggleSelectMode, and only then binds the list.
        this.toggleOn = true;
        toggleSelectMode();
        onNetworkRetry();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onNetworkRetry() {
        super.onNetworkRetry();
        // No request is sent here. The list from the intent is rebound and the selected count is
        // reset to zero.
        txtTopOnTitle.setText("已选择0个");
        if(albumModelList!=null) {
            subscriptionBatchListAdapter.setData(albumModelList);
            subscriptionBatchListAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (albumModelList != null && albumModelList.size() > 0) {
            btnTopDelete.setVisibility(View.VISIBLE);
            layAlbumNoEmpty.setVisibility(View.VISIBLE);
            layAlbumEmpty.setVisibility(View.GONE);
        } else {
            btnTopDelete.setVisibility(View.GONE);
            layAlbumNoEmpty.setVisibility(View.GONE);
            layAlbumEmpty.setVisibility(View.VISIBLE);
            // A null or empty list closes the screen without submitting anything.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed. The screen then closes only when submitUnsubscribe's validator
        // or its exception handler calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishEditing();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishEditing(){
        submitUnsubscribe();
    }

    // Sends the remaining subscriptions ("#" when none are left), then closes the screen
    private void submitUnsubscribe(){
        String idList =joinAlbumIds(albumModelList);
        try{
            ApiRequest apiRequest=new ApiRequest();
            apiRequest.configure(SubscribeApi.userRenewSubscribe, 0,new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String response) {
                    try{
                        // The response content is not inspected; the screen closes as soon as any
                        // response reaches the validator.
                        finish();
                    }catch (Exception e){
                        finish();
                    }
                    return false;
                }
            });
            apiRequest.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            // "subscribe" carries the albums that remain, not the ones removed. For example,
            // removing 7 from 3, 7, 9 sends "3,9".
            apiRequest.params.put("subscribe",idList);
            apiRequest.execute2();
        }catch (Exception e){
            finish();
            e.printStackTrace();
        }
    }
}
