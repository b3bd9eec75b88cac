/*
 * Shows the user's planned play list, fetched from the server each time the screen resumes.
 * onNetworkRetry posts a PlayPlanApi.userGetPlayPlan request keyed by the stored client id. A
 * reply with result code "0000" replaces audioModelList and calls hideBottomPlayer, which switches
 * between an empty-state image and the RecyclerView and wires the batch-edit button and row taps.
 * The batch button hands the current list to PlanPlayBatchActivity for editing, and the list is
 * fetched again when this screen resumes.
 */
package com.velnelor.zhongkao.activity.planplay;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.api.PlayPlanApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.respBean.PlayPlanRespBean;
import com.velnelor.zhongkao.support.adapter.recycler.BaseListAdapter;
import com.velnelor.zhongkao.support.adapter.recycler.DownloadAudioAdapter;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanPlayActivity extends BasePlateActivity {
    private DownloadAudioAdapter planListAdapter;
    private List<AudioModel> audioModelList;
    private RecyclerView recyclerView;
    private ImageView imgNone;
    private ImageView imgBatch;
    private RelativeLayout btnBatch;

    /**
     * With a null or empty list only the empty image shows and the batch controls are hidden;
     * otherwise the adapter gets the list and both click listeners are set again, replacing those
     * from any earlier load.
     */
    private void hideBottomPlayer() {
        if (audioModelList == null || audioModelList.size() == 0) {
            imgNone.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            imgBatch.setVisibility(View.GONE);
            btnBatch.setVisibility(View.GONE);
        } else {
            imgNone.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            planListAdapter.setData(audioModelList);
            planListAdapter.notifyDataSetChanged();
            imgBatch.setVisibility(View.VISIBLE);
            btnBatch.setVisibility(View.VISIBLE);
            imgBatch.setImageResource(R.drawable.batch_edit);
            btnBatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PlanPlayActivity.this, PlanPlayBatchActivity.class);
                    // The batch screen saves its edits to the server itself, and this screen shows
                    // them only after onResume fetches the plan again.
                    intent.putExtra("list", (Serializable) audioModelList);
                    startActivity(intent);
                }
            });

            planListAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Plays the whole list starting at the tapped position, tagged "album".
                    cv_first.playList(audioModelList, position, "album");
                }
            });
        }
    }

    @Override
    protected void onNetworkRetry() {
        super.onNetworkRetry();
        try {
            ApiRequest requestTask = new ApiRequest();
            // The validator parses the reply itself and returns true only for result code "0000";
            // a null reply, JSON that fails to parse or any other code returns false, and
            // exceptions inside are swallowed.
            requestTask.configure(PlayPlanApi.userGetPlayPlan, 0, new ApiRequest.ResponseValidator() {
                @Override
                public boolean validate(String response) {
                    try {
                        if (response != null) {
                            PlayPlanRespBean respBean = (PlayPlanRespBean) JsonUtil.fromJsonToBean(response, PlayPlanRespBean.class);
                            if (null != respBean) {
                                if (respBean.getResultCode().equals("0000")) {
                                    // The server's list replaces the field, so the batch button
                                    // and row taps work on this new list from now on.
                                    audioModelList = respBean.getResponse().getPlayPlan();
                                    hideBottomPlayer();
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    return false;
                }
            });
            // The plan is looked up by the client id stored in AppConfig, not by a user id.
            requestTask.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            requestTask.execute2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initUI() {
        super.initUI();

        View.inflate(this, R.layout.body_planlist, layBodyBox);
        txtTopTitle.setText("计划播放");
        recyclerView = (RecyclerView) findViewById(R.id.rcv_planlist_recylerview);
        imgNone = (ImageView) findViewById(R.id.img_plan_list_none);
        imgBatch = (ImageView) findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1);
        btnBatch = (RelativeLayout) findViewById(R.id.btnTopRightBtnIcon);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An empty list backs the adapter until the first successful load.
        audioModelList = new ArrayList<>();
        planListAdapter = new DownloadAudioAdapter(this, audioModelList);
        recyclerView.setAdapter(planListAdapter);

    }


    public void playAudio(AudioModel audio) {
        // Uses the same "album" tag as list playback, but for one audio only.
        cv_first.playAudio(audio, "album");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume picks up the plan saved by PlanPlayBatchActivity.
        onNetworkRetry();
    }
}
