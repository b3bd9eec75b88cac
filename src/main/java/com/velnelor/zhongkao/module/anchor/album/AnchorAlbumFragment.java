/*
 * Album tab of the anchor page: lists the albums handed in through setData and opens an album on
 * tap. setData must be called before the view is created, because onCreateView reads both the
 * album list and the pager. After filling the list it stores the list's height as page 0 of the
 * shared pager; AnchorFragment applies that height when page 0 is shown.
 */
package com.velnelor.zhongkao.module.anchor.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.customview.ViewpagerCompactListView;
import com.velnelor.zhongkao.customview.viewpage.ScrollViewCompactViewPager;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.module.anchor.adapter.AnchorAlbumAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

public class AnchorAlbumFragment extends BaseFragment implements AnchorAlbumContract.View {

    private AnchorAlbumContract.Presenter presenter;
    private AnchorAlbumAdapter albumAdapter;
    private ViewpagerCompactListView listView;
    private List<AlbumModel> albums;
    private ScrollViewCompactViewPager viewPager;


    public static AnchorAlbumFragment newInstance() {
        AnchorAlbumFragment fragment = new AnchorAlbumFragment();
        return fragment;
    }

    public void setData(List<AlbumModel> albums, ScrollViewCompactViewPager viewPager){
        this.viewPager = viewPager;
        this.albums = albums;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The presenter gets a null intent. presenter.start() a few lines down needs setPresenter
        // to have run by then.
        new AnchorAlbumPresenter(this, null);
        View view = inflater.inflate(R.layout.fragment_anchor_album, container, false);
        listView = (ViewpagerCompactListView) view.findViewById(R.id.lv_anchor_album_listview);
        presenter.start();
        // A fragment re-created by the framework has not had setData called, so albums is null.
        // The host activity is then finished and the pager, which is also null in that case, is
        // never touched.
        if(albums == null){

            activity.finish();
            return view;
        }

        albumAdapter = new AnchorAlbumAdapter(activity,albums);
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes albums, the same list the adapter displays.
                IntentNavigator.openAlbum(activity,albums.get(position).getId());
            }
        });
        // Stores listView.getRealHeight() as the height of page 0, which matches the album tab
        // being added first to the pager.
        viewPager.putPageHeight(0,  listView.getRealHeight());
        return view;
    }

    @Override
    public void setPresenter(AnchorAlbumContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void onEventComming(EventMessage msg) {

    }
}
