/*
 * Lists albums of one type. The intent supplies the type and title, a request fills the list
 * through events 100420 and 100430, and tapping a row posts the chosen album as event 200020. init
 * reads the extras before initUI uses the title.
 */
package com.velnelor.zhongkao.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.support.adapter.item.AlbumListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表界面
 */
public class AlbumListActivity extends BasePlateActivity {
    public static final String TAG = "AlbumListActivity";

    // Data服务类型
    private int mSubjectId;
    private int mType;
    private String mTitle;
    // 界面组件
    private ListView lvAlbumList;
    private AlbumListAdapter lvAlbumAdapter;
    private List<AlbumModel> listData;

    private int page = 1;
    private int pageSize = 99;

    /**
     * 获取从<code>getIntent</code>获得传递参数
     * <p>
     * 此方法为<code>init()</code>一部分
     */
    private void hideBottomPlayer() {
        // Reads the launch extras. type and subjectId default to 1 when absent, but title has no
        // default, so the replace call in initUI requires the "title" extra.
        Intent data = getIntent();
        this.mType = data.getIntExtra("type", 1);
        this.mTitle = data.getStringExtra("title");
        this.mSubjectId = data.getIntExtra("subjectId", 1);
    }

    @Override
    protected void onNetworkRetry() {
        // The loading view stays visible until event 100420 or 100430 arrives. Each call fetches
        // page 1 of up to 99 albums for mType.
        loadingView.setVisibility(View.VISIBLE);
        AlbumModel albumList = new AlbumModel();
        albumList.loadFromNet("AlbumListActivity", mType, page, pageSize);
    }

    @Override
    protected void init() {
        hideBottomPlayer();
    }

    @Override
    public void initUI() {
        super.initUI();
        View.inflate(this, R.layout.body_albumlist, layBodyBox);
        // Spaces are stripped from the title, so "A B" becomes "AB".
        txtTopTitle.setText(mTitle.replace(" ", ""));
        lvAlbumList = (ListView) findViewById(R.id.lvAlbumList);

        listData = new ArrayList<AlbumModel>();
        lvAlbumAdapter = new AlbumListAdapter(this, listData);
        lvAlbumList.setAdapter(lvAlbumAdapter);
        lvAlbumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // No header is added to this list, so the click position indexes the adapter's
                // items directly; a null model posts nothing.
                AlbumModel album = (AlbumModel) lvAlbumAdapter.getModel(position);

                if (album != null)
                    EventPoster.post(200020, album);
            }
        });
        onNetworkRetry();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        super.onEventComming(eventMessage);
        switch (eventMessage.getCode()) {
            case 100420:
                loadingView.setVisibility(View.GONE);
                showNoNetwork(false);
                // The list from the event replaces the adapter's items as a whole, with no paging
                // or appending.
                listData = eventMessage.getList();
                lvAlbumAdapter.setItems(listData);
                lvAlbumAdapter.notifyDataSetChanged();
                break;
            case 100430:
                loadingView.setVisibility(View.GONE);
                showNoNetwork(true);
                break;
            default:
                break;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
