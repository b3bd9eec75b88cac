/*
 * Toolbar fragment that lists free albums. Its presenter comes in through setPresenter and must be
 * set before initView, which finds the list view and then calls start and loadData in that order.
 * The presenter answers through the view methods: showAlbums builds the adapter, setTitle fills
 * the toolbar title, and refreshAlbums replaces the rows and their click handling. Bus events go
 * straight to the presenter.
 */
package com.velnelor.zhongkao.module.album.album.list.free;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.response.AlbumListResponse;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.module.album.adapter.AlbumAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * 免费资料列表
 */
public class FreeAlbumListFragment extends BaseToolbarFragment implements FreeAlbumListContract.View2 {
    private FreeAlbumListContract.Presenter presenter;
    private ListView listView;
    private AlbumAdapter albumAdapter;

    public static FreeAlbumListFragment newInstance() {
        return new FreeAlbumListFragment();
    }

    @Override
    protected void initView(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.lv_albumlist_listview);
        presenter.start();
        // loadData runs after start within initView, so any setup done in start precedes the first
        // load.
        presenter.loadData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_albumlist;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        presenter.onEventComming(eventMessage);
    }

    @Override
    public void setPresenter(FreeAlbumListContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    public void showAlbums(List<AlbumModel> albums) {
        // The adapter is created here and nowhere else in this class. refreshAlbums calls methods
        // on it directly, so it depends on showAlbums having run earlier.
        albumAdapter = new AlbumAdapter(activity, albums);
        listView.setAdapter(albumAdapter);
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void refreshAlbums(final AlbumListResponse response) {
        // The rows come from response.getResponse().getList(). The click handler below reads that
        // same list again on every tap, so positions index the data shown by this refresh.
        albumAdapter.setAlbums(response.getResponse().getList());
        albumAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentNavigator.openAlbum(activity, response.getResponse().getList().get(position).getId());
            }
        });
    }
}
