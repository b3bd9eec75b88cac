/*
 * Shows one page of charge albums as a list and opens an album when a row is tapped. Building the
 * view creates its presenter and calls init. The presenter fills the list in two steps: showAlbums
 * creates the adapter, and bindAlbums later swaps in data and sets up taps. Events are passed to
 * the presenter unchanged.
 */
package com.velnelor.zhongkao.module.album.album.list.charge.able;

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

public class ChargeAlbumListPageAbleFragment extends BaseFragment implements ChargeAlbumListPageAbleContract.View2 {

    private ChargeAlbumListPageAbleContract.Presenter presenter;

    private ListView listView;
    private AlbumAdapter adapter;

    public static ChargeAlbumListPageAbleFragment newInstance() {
        return new ChargeAlbumListPageAbleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is not kept here; init() below relies on setPresenter having assigned the
        // field, which rejects null.
        new ChargeAlbumListPageAblePresenter(this, null);

        View root = inflater.inflate(R.layout.fragment_chargealbumlist_viewpage_able, container, false);
        listView = (ListView) root.findViewById(R.id.lv_albumlist_listview);
        presenter.init();

        return root;
    }

    @Override
    protected void onEventComming(EventMessage event) {
        presenter.onEventComming(event);
    }

    @Override
    public void setPresenter(ChargeAlbumListPageAbleContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    public void showAlbums(List<AlbumModel> list) {
        // Each call replaces the adapter, so rows shown earlier are dropped.
        adapter = new AlbumAdapter(activity, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void bindAlbums(final List<AlbumModel> list) {
        // Requires showAlbums to have run first, since adapter is only created there.
        adapter.setData(list);
        adapter.notifyDataSetChanged();

        // The listener captures this call's list, so a row index is looked up in the most recently
        // bound data; tapping row 0 opens the album whose id is list.get(0).getId().
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IntentNavigator.openAlbum(activity, list.get(position).getId());
            }
        });
    }
}
