/*
 * Shows a list of albums under the title "下载到" and passes each tapped album to the presenter
 * together with the activity. initView prepares the RecyclerView before calling start on the
 * presenter. onResume then refreshes on every resume. initAdapter must come before showAlbums,
 * which relies on the adapter.
 */
package com.velnelor.zhongkao.module.download.downloadalbumlist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.download.adapter.AlbumListAdapter;

import java.util.List;

public class DownloadAlbumListFragment extends BaseToolbarFragment implements DownloadAlbumListContract.View2 {

    private DownloadAlbumListContract.Presenter presenter;
    /**
     * 列表
     */
    private RecyclerView recyclerView;
    /**
     * 下载包列表适配器
     */
    private AlbumListAdapter adapter;

    public static DownloadAlbumListFragment newInstance() {
        return new DownloadAlbumListFragment();
    }

    @Override
    public void setPresenter(DownloadAlbumListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void registerEventBus() {
        // The null check means a call after the fragment has lost its activity does nothing.
        if (activity != null)
            activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on every resume, not only on first display.
        presenter.refresh();
    }

    @Override
    public void initAdapter(List<AlbumModel> albums) {
        // recyclerView must already be set by initView, or this line fails.
        adapter = new AlbumListAdapter(activity, albums);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showAlbums(final List<AlbumModel> albums) {
        adapter.setData(albums);
        adapter.notifyDataSetChanged();
        // The listener is replaced on each call. Positions index into the list passed to this
        // call.
        adapter.setItemClickListener(new AdapterEvents.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                AlbumModel albumModel = albums.get(position);
                presenter.onAlbumClick(activity,albumModel);
            }
        });
    }

    @Override
    protected void onEventComming(EventMessage event) {
    }

    @Override
    protected void initView(View contentView) {
        titleText.setText("下载到");
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rcv_download_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        presenter.start();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_download_addbag;
    }



}
