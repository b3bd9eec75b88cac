/*
 * Shows the user's subscribed albums in a RecyclerView and reloads them from the server each time
 * the screen resumes. onNetworkRetry posts the client id to the subscribe-list API. When the
 * response parses and carries result code "0000", the returned list replaces albumModelList and
 * hideBottomPlayer switches between the list and an empty-state image. The toolbar button opens
 * SubscriptionBatchActivity with the whole list as a Serializable extra. Tapping an item opens
 * that album and records its max time through SubscriptionDAO.
 */
package com.velnelor.zhongkao.activity.subscription;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.SubscribeApi;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.database.dao.SubscriptionDAO;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.respBean.SubscriptionRespBean;
import com.velnelor.zhongkao.support.adapter.recycler.AlbumAdapter;
import com.velnelor.zhongkao.support.adapter.recycler.BaseListAdapter;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.ActionJumper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionActivity extends BasePlateActivity {
    private RecyclerView recyclerView;
    /**
     * Each successful response replaces this list rather than filling it in place, so the adapter
     * has to be handed the new list through setData.
     */
    private List<AlbumModel> albumModelList;
    private AlbumAdapter subscriptionListAdapter;
    private ImageView imgNone;
    private RelativeLayout btnBatch;
    private ImageView imgBatch;

    @Override
    protected void init() {

    }

    @Override
    protected void initUI() {
        super.initUI();

        // The body layout is inflated into the base class's layBodyBox first, because the views
        // looked up below live inside it.
        View.inflate(this, R.layout.body_subscription, layBodyBox);
        txtTopTitle.setText("专辑订阅");
        recyclerView = (RecyclerView) findViewById(R.id.rcv_albumlist_recylerview);
        imgBatch = (ImageView) findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1);
        btnBatch = (RelativeLayout) findViewById(R.id.btnTopRightBtnIcon);
        imgNone = (ImageView) findViewById(R.id.img_list_none);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the adapter has a list to bind before the first response arrives.
        albumModelList = new ArrayList<>();
        subscriptionListAdapter = new AlbumAdapter(this, albumModelList);
        recyclerView.setAdapter(subscriptionListAdapter);
    }

    private void hideBottomPlayer(){
        // A non-empty list shows the list and the batch-edit button. A null or empty list hides
        // both and shows only imgNone.
        if(albumModelList != null&&albumModelList.size()>0){
            btnBatch.setVisibility(View.VISIBLE);
            imgNone.setVisibility(View.GONE);
            imgBatch.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            imgBatch.setImageResource(R.drawable.batch_edit);
            // The listener reads albumModelList at click time, so it sends whatever list the
            // latest response stored.
            btnBatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SubscriptionActivity.this,SubscriptionBatchActivity.class);
                    // The cast requires the list from the response to be Serializable. The batch
                    // screen reads it back under the same "list" key.
                    intent.putExtra("list", (Serializable) albumModelList);
                    startActivity(intent);
                }
            });
            subscriptionListAdapter.setData(albumModelList);
            subscriptionListAdapter.notifyDataSetChanged();
            subscriptionListAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position){
                    // The album is opened first. The DAO's stored max time is then updated only
                    // when the DAO reports that the item's max time differs from it.
                    ActionJumper.getInstance(SubscriptionActivity.this).openAlbum(albumModelList.get(position).getId(),null);
                    if(new SubscriptionDAO().isMaxTimeChanged(albumModelList.get(position).getId(),albumModelList.get(position).getMaxTime())){
                        new SubscriptionDAO().updateMaxTime(albumModelList.get(position));
                    }
                }
            });
        }else{
            imgNone.setVisibility(View.VISIBLE);
            btnBatch.setVisibility(View.GONE);
            imgBatch.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in the batch screen appear on return.
        onNetworkRetry();
    }

    @Override
    protected void onNetworkRetry() {
        super.onNetworkRetry();
        try {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.configure(SubscribeApi.userGetSubscribe,
                    0,new ApiRequest.ResponseValidator() {
                        @Override
                        public boolean validate(String response) {
                            try {
                                if (response != null) {
                                    SubscriptionRespBean respBean = (SubscriptionRespBean) JsonUtil.fromJsonToBean(response, SubscriptionRespBean.class);
                                    if (null != respBean) {
                                        // Any other result code, a null body, or a parse exception
                                        // returns false and leaves the previous list and views
                                        // untouched.
                                        if (respBean.getResultCode().equals("0000")) {
                                            albumModelList=respBean.getResponse().getSubscribeList();
                                            hideBottomPlayer();
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                return false;
                            }
                            return false;
                        }
                    });
            apiRequest.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            apiRequest.execute2();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
