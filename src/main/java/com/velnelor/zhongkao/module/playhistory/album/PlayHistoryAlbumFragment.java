/*
 * Shows the album half of the play history as a vertical list. The parent fragment hands the
 * albums over through setAlbums. onCreateView reads them from the field or, when the field is
 * empty after recreation, from the arguments. An adapter is bound only when at least one album
 * exists, and tapping an item opens that album.
 */
package com.velnelor.zhongkao.module.playhistory.album;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.playhistory.adapter.PlayHistoryAlbumAdapter;
import com.velnelor.zhongkao.util.IntentNavigator;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：播放记录（专辑）页面，对于recyclerview的使用，fragment默认使用linearview进行布局显示
 */
public class PlayHistoryAlbumFragment extends BaseFragment implements PlayHistoryAlbumContract.View {
    private RecyclerView recyclerView;
    private PlayHistoryAlbumAdapter adapter;
    private List<AlbumModel> albums;
    private PlayHistoryAlbumContract.Presenter presenter;

    // 设置专辑list，由PlayHistoryFragment传递过来
    public void setAlbums(List<AlbumModel> albums) {
        this.albums = albums;
        // Kept in the arguments too, so a page that the pager restores after a rotation has it.
        Bundle args = new Bundle();
        // The cast needs the list passed in to be Serializable at runtime, or a ClassCastException
        // is thrown. setArguments replaces any earlier bundle.
        args.putSerializable("albums", (Serializable) albums);
        setArguments(args);
    }

    public PlayHistoryAlbumFragment() {
    }

    public static PlayHistoryAlbumFragment newInstance() {
        return new PlayHistoryAlbumFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playhistoryinner, container, false);
        // The field wins over the arguments, which are only read when the instance was recreated
        // without setAlbums being called.
        if (albums == null && getArguments() != null) {
            albums = (List<AlbumModel>) getArguments().getSerializable("albums");
        }
        new PlayHistoryAlbumPresenter(this, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_playhistoryinner_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // 判空处理
        if (albums != null && albums.size() > 0) {
            // With no albums, no adapter is attached, the list stays blank and adapter remains
            // null.
            adapter = new PlayHistoryAlbumAdapter(activity, albums);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new AdapterEvents.ItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    // The position indexes albums directly, so the adapter must keep items in the
                    // same order as this list.
                    IntentNavigator.openAlbum(activity,albums.get(position).getId());
                }
            });
        }
        return view;
    }

    @Override
    public void setPresenter(PlayHistoryAlbumContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDataCleared() {

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
    }
}
