/*
 * Shows the user's favourite audio items, loaded through FavoriteManager, and plays one item or
 * the whole list. init creates the list and adapter and requests the load before any view exists.
 * Results arrive later as event codes that replace listData and refresh the adapter. isUiInited
 * makes updateEmptyState a no-op for events that arrive before initUI has found the views.
 */
package com.velnelor.zhongkao.activity.me;

import android.view.View;
import android.widget.ListView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.support.adapter.item.AudioListAdapter2;
import com.velnelor.zhongkao.support.manager.FavoriteManager;

import java.util.ArrayList;
import java.util.List;

public class MeCollectActivity extends BasePlateActivity {
    private View layMeCollectNotEmpty;
    private View layMeCollectEmpty;
    private ListView lvMeCollect;
    private View layMeCollectPlayAll;

    private List<AudioModel> listData;
    private AudioListAdapter2 mAdapter;
    private boolean isUiInited = false;

    /**
     * Shows the list layout when listData has items and the empty layout otherwise.
     */
    private void updateEmptyState() {
        if (isUiInited) {
            if (listData.size() > 0) {
                layMeCollectNotEmpty.setVisibility(View.VISIBLE);
                layMeCollectEmpty.setVisibility(View.GONE);
            } else {
                layMeCollectNotEmpty.setVisibility(View.GONE);
                layMeCollectEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNetworkRetry() {
        FavoriteManager.getInstance().loadFavorites();
    }

    /**
     * Hands all of listData and a start index to cv_first, tagged "collect".
     */
    public void playAt(int index) {
        cv_first.playList(listData, index, "collect");
    }

    public void playAudio(AudioModel audioModel) {
        cv_first.playAudio(audioModel, "collect");
    }

    @Override
    protected void init() {
        listData = new ArrayList<>();
        mAdapter = new AudioListAdapter2(this, listData);
        onNetworkRetry();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // 设置标题
        txtTopTitle.setText("收藏");
        // 绑定数据显示
        View.inflate(this, R.layout.body_me_collect, layBodyBox);
        layMeCollectNotEmpty = findViewById(R.id.layMeCollectNotEmpty);
        layMeCollectEmpty = findViewById(R.id.layMeCollectEmpty);
        lvMeCollect = (ListView)findViewById(R.id.lvMeCollect);
        lvMeCollect.setAdapter(mAdapter);
        // 播放全部
        layMeCollectPlayAll = findViewById(R.id.layMeCollectPlayAll);
        // Starts playback from the first item only when the list is non-empty, then refreshes the
        // rows.
        layMeCollectPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listData.size() > 0) {
                    playAt(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        isUiInited = true;
        updateEmptyState();
    }

    @Override
    protected void onEventComming(EventMessage event) {
        super.onEventComming(event);
        switch (event.getCode()) {
            case 100120:
            case 100140:
                listData = event.getList();
                mAdapter.setItems(listData);
                mAdapter.notifyDataSetChanged();
                break;
            case 100160:
                listData = event.getList();
                mAdapter.setItems(listData);
                mAdapter.notifyDataSetChanged();
                updateEmptyState();
                break;
            case 100170:
                updateEmptyState();
                break;
            case 400060:
                mAdapter.notifyDataSetChanged();
                break;
            // 播放
            case 400180:
                // The event text carries the index as a decimal string; non-numeric text makes
                // parseInt throw.
                playAt(Integer.parseInt(event.getText()));
                break;
            case 400210:
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

}
