/*
 * Batch editor for the play plan passed in by PlanPlayActivity. init takes the list from the
 * "list" extra; initUI builds a checkbox adapter, wires select-all and delete, then calls
 * onNetworkRetry to bind the rows with a zero count. Deleting removes the checked rows from the
 * shared list. Pressing the back key, or deleting the last row, sends the remaining ids to the
 * server with PlayPlanApi.userRenewPlayPlan, and the screen finishes once that request answers or
 * fails.
 */
package com.velnelor.zhongkao.activity.planplay;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseToolbarPlateActivity;
import com.velnelor.zhongkao.api.PlayPlanApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.support.adapter.recycler.BaseBatchAudioAdapter;
import com.velnelor.zhongkao.support.adapter.recycler.BatchAudioAdapter;
import com.velnelor.zhongkao.support.adapter.recycler.DragStarter;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public class PlanPlayBatchActivity extends BaseToolbarPlateActivity {
    private BatchAudioAdapter planListBatchAdapter;
    private List<AudioModel> audioModelList;
    private RecyclerView recyclerView;
    /**
     * Tracks whether every row is checked; the check listener and the select-all button both
     * update it so the button label stays in step.
     */
    private boolean isChooseAll;

    /**
     * Joins ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9", and a single id 5
     * gives "5". A null or empty list gives "#", which is what is sent when every audio was
     * removed.
     */
    private String buildAudioIdString(List<AudioModel> audioModels) {
        String res = "";


        if (audioModels != null && audioModels.size() > 0) {
            for (int i = 0; i < audioModels.size(); i++) {

                if (i != audioModels.size() - 1) {
                    res += audioModels.get(i).getId() + ",";
                } else {
                    res += audioModels.get(i).getId();
                }
            }
        } else {
            res = "#";
        }

        return res;
    }

    private void savePlanAndExit() {
        savePlayPlan();
    }

    private void savePlayPlan() {
        // The id string is built before the request, so it reflects the list after any deletions.
        final String audioIds = buildAudioIdString(audioModelList);

        try {
            ApiRequest requestTask = new ApiRequest();
            // The validator finishes the screen on any reply and returns false whatever the reply
            // holds; the outer catch also finishes, so the screen closes even when the request
            // cannot be set up.
            requestTask.configure(PlayPlanApi.userRenewPlayPlan, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String response) {
                    try {
                        finish();
                    } catch (Exception e) {
                        finish();
                    }
                    return false;
                }
            });
            requestTask.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            // play_plan carries the full remaining list in its current order, not only the removed
            // items.
            requestTask.params.put("play_plan", audioIds);
            requestTask.execute2();
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    @Override
    protected void onNetworkRetry() {
        super.onNetworkRetry();
        // Binding the list starts with nothing checked, so the count label starts at zero.
        txtTopOnTitle.setText("已选择" + "0个");

        if (audioModelList != null) {
            planListBatchAdapter.setData(audioModelList);
            planListBatchAdapter.notifyDataSetChanged();
        } else {
            if (audioModelList == null || audioModelList.size() == 0) {
                this.finish();
            }
        }
    }

    @Override
    protected void init() {
        // The extra is cast to a list of AudioModel; an empty list finishes the screen at once.
        audioModelList = (List<AudioModel>) getIntent().getSerializableExtra("list");
        if (audioModelList.size() == 0) {
            finish();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        View.inflate(this, R.layout.body_subscriptionedit, layBodyBox);
        recyclerView = (RecyclerView) findViewById(R.id.lvSubscription);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The drag starter does nothing, so no row drag is started through it.
        planListBatchAdapter = new BatchAudioAdapter(this, audioModelList, new DragStarter() {
            @Override
            public void startDrag(RecyclerView.ViewHolder subscriptionHolder) {

            }
        }, recyclerView);
        recyclerView.setAdapter(planListBatchAdapter);
        btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        planListBatchAdapter.setCheckListener(new BaseBatchAudioAdapter.AudioCheckListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // On a check the count is recomputed over every row: with 3 rows and 2 checked the
                // title reads "已选择2个" and isChooseAll is false; checking the third makes count
                // equal size, so isChooseAll turns true and the label becomes 取消全选.
                if (checked) {
                    btnBottomDelete.setEnabled(true);
                    txtDelete.setTextColor(getResources().getColor(R.color.edit_context));
                    int count = 0;
                    for (int i = 0; i < audioModelList.size(); i++) {
                        if (planListBatchAdapter.isChecked(i)) {
                            count++;
                        }

                    }
                    txtTopOnTitle.setText("已选择" + count + "个");
                    if (count == audioModelList.size()) {
                        isChooseAll = true;
                        txtChooseAll.setText("取消全选");
                    } else {
                        isChooseAll = false;
                        txtChooseAll.setText("全选");
                    }

                } else {
                    // An uncheck callback resets the delete button, count and select-all label to
                    // the no-selection state without recounting.
                    btnBottomDelete.setEnabled(false);
                    txtDelete.setTextColor(getResources().getColor(R.color.album_desc));
                    isChooseAll = false;
                    txtChooseAll.setText("全选");
                    txtTopOnTitle.setText("已选择" + "0个");
                }
            }
        });
        btnBottomDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ConfirmDialog(PlanPlayBatchActivity.this, "提醒", "确定删除计划列表中的音频吗？", "确定", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(final ConfirmDialog confirmDialog) {
                        // Removal works on a copy so the index loop keeps reading checks by
                        // position in the unchanged list; with rows A, B, C and B checked the copy
                        // ends as A, C. remove drops the first element equal to the checked one.
                        List<AudioModel> tempList = new ArrayList<AudioModel>();
                        tempList.addAll(audioModelList);
                        for (int i = 0; i < audioModelList.size(); i++) {
                            if (planListBatchAdapter.isChecked(i)) {
                                tempList.remove(audioModelList.get(i));
                            }
                        }
                        // The original list is refilled in place because the adapter and the later
                        // save both use this same object.
                        audioModelList.clear();
                        audioModelList.addAll(tempList);
                        planListBatchAdapter.setData(audioModelList);
                        planListBatchAdapter.notifyDataSetChanged();

                        txtChooseAll.setText("全选");
                        txtTopOnTitle.setText("已选择" + "0个");

                        // Removing every row saves the empty plan, sent as "#", and closes the
                        // screen; otherwise editing continues and the plan is saved on back.
                        if (audioModelList.size() == 0) {
                            savePlanAndExit();
                        }


                    }

                    @Override
                    public void onCancel(ConfirmDialog confirmDialog) {

                    }
                }).show();
            }
        });
        txtChooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Labels are set from the old value before it flips, so with isChooseAll false the
                // title shows the full size and then every row is checked.
                if (isChooseAll) {
                    btnBottomDelete.setEnabled(false);
                    txtChooseAll.setText("全选");
                    txtTopOnTitle.setText("已选择" + "0个");
                    txtDelete.setTextColor(getResources().getColor(R.color.album_desc));
                } else {
                    btnBottomDelete.setEnabled(true);
                    txtDelete.setTextColor(getResources().getColor(R.color.edit_context));
                    txtChooseAll.setText("取消全选");
                    txtTopOnTitle.setText("已选择" + audioModelList.size() + "个");
                }
                isChooseAll = !isChooseAll;
                // Every row is set to the new flag, then one notify redraws the whole list.
                for (int i = 0; i < audioModelList.size(); i++) {
                    planListBatchAdapter.setChecked(i, isChooseAll);
                }
                planListBatchAdapter.notifyDataSetChanged();


            }
        });
        toggleOn = true;
        toggleSelectMode();

        onNetworkRetry();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the default back handling does not run; the screen closes from
        // savePlayPlan once the save request answers or fails.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            savePlanAndExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
