/*
 * The view half of an MVP pair for an album list. The presenter arrives through setPresenter, and
 * initViews finds the ListView and then calls the presenter's start and loadData. showAlbums
 * installs a fresh AlbumListAdapter, and bindAlbumList later swaps that adapter's data and sets
 * item clicks that open the tapped album. Base-class events are forwarded to the presenter.
 */
package com.velnelor.zhongkao.module.album.album.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.response.AlbumListResponse;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.utils.AlbumNavigator;
import com.velnelor.zhongkao.module.album.adapter.AlbumListAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

public class AlbumListFragment extends BaseToolbarFragment implements AlbumListContract.View {

    private AlbumListContract.Presenter presenter;

    private AlbumListAdapter albumAdapter;

    private ListView listView;

    public static AlbumListFragment newInstance() {
        return new AlbumListFragment();
    }

    @Override
    protected void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_albumlist_listview);
        // setPresenter must have run before initViews, because the presenter is used here straight
        // away.
        presenter.start();
        presenter.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_albumlist;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        presenter.onEventComming(eventMessage);
    }

    @Override
    public void setPresenter(AlbumListContract.Presenter presenter) {
        // checkNotNull throws NullPointerException when given null, so a missing presenter fails
        // here rather than later.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    public void showAlbums(List<AlbumModel> albums) {
        // A new adapter replaces any earlier one, which bindAlbumList then depends on.
        albumAdapter = new AlbumListAdapter(activity, albums);
        listView.setAdapter(albumAdapter);
    }

    @Override
    public void showMessage(String str) {

    }

    @Override
    public void showTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void bindAlbumList(final AlbumListResponse response) {
        // This uses albumAdapter, so showAlbums must have run first.
        albumAdapter.setData(response.getResponse().getAlbums());
        albumAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the response's album list directly, so tapping row 2
                // opens the album at index 2. This holds only while the adapter shows that same
                // list in the same order.
                int aid = response.getResponse().getAlbums().get(position).getAlbumId();
                AlbumNavigator.openAlbum(activity, aid);
            }
        });
    }
}
