/*
 * Second page of a paid album list that shows a single list of albums. onCreateView constructs a
 * ChargeAlbumListPageBinder with this fragment, inflates the page, then starts the presenter. The
 * presenter drives the view through showAlbums, which creates the adapter, and refreshAlbums,
 * which swaps in new data and wires item clicks. Bus events are forwarded to the presenter
 * unchanged.
 */
package com.velnelor.zhongkao.module.album.album.list.charge.unable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.module.album.adapter.AlbumAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * 不可用的页内容
 */
public class ChargeAlbumListPageUnAbleFragment extends BaseFragment implements ChargeAlbumListContract.View2 {
    private ChargeAlbumListContract.Presenter presenter;
    private ListView listView;
    private AlbumAdapter albumAdapter;

    public static ChargeAlbumListPageUnAbleFragment newInstance() {
        return new ChargeAlbumListPageUnAbleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // presenter is assigned only in setPresenter, and presenter.start() below dereferences it,
        // so setPresenter must have been called by then; the binder is given this fragment and a
        // null second argument before that call.
        new ChargeAlbumListPageBinder(this, null);
        View view = inflater.inflate(R.layout.fragment_chargealbumlist_viewpage_unable, container, false);
        listView = (ListView) view.findViewById(R.id.lv_albumlist_listview);
        presenter.start();
        return view;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        presenter.onEventComming(eventMessage);
    }

    @Override
    public void setPresenter(ChargeAlbumListContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    public void showAlbums(List<AlbumModel> albums) {
        // A fresh adapter is built on each call. refreshAlbums uses albumAdapter without a null
        // check, so showAlbums must run first.
        albumAdapter = new AlbumAdapter(activity, albums);
        listView.setAdapter(albumAdapter);
    }

    @Override
    public void refreshAlbums(final List<AlbumModel> albums) {
        albumAdapter.setAlbums(albums);
        albumAdapter.notifyDataSetChanged();
        // The click listener is replaced on every refresh and indexes the albums list passed to
        // that refresh. The clicked position therefore matches the adapter's rows only while that
        // same list is displayed.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentNavigator.openAlbum(activity, albums.get(position).getId());
            }
        });
    }
}
