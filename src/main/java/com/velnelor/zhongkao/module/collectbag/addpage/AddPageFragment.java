/*
 * Lists albums in a RecyclerView so the user can pick one, and a tap passes that album's id to the
 * presenter's addAlbum. The presenter is expected to call showAlbums once to create the adapter,
 * then showAlbumsWithClick to refill it and attach the click handler. The presenter is asked to
 * refresh on every resume.
 */
package com.velnelor.zhongkao.module.collectbag.addpage;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseToolbarWithTwoIconBtnFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.download.adapter.AlbumListAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

public class AddPageFragment extends BaseToolbarWithTwoIconBtnFragment implements AddPageContract.View2 {
    private AddPageContract.Presenter presenter;
    private com.velnelor.zhongkao.module.download.adapter.AlbumListAdapter adapter;
    private RecyclerView recyclerView;

    public static AddPageFragment newInstance() {
        return new AddPageFragment();
    }


    @Override
    public void setPresenter(AddPageContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showAlbums(List<AlbumModel> albums) {
        // Creates the adapter that showAlbumsWithClick relies on. Calling that method first fails
        // on the null adapter.
        adapter = new AlbumListAdapter(activity, albums);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showAlbumsWithClick(final List<AlbumModel> albums) {
        adapter.setData(albums);
        adapter.notifyChanged();
        // A new handler is set on each call so that its captured list matches the data just shown.
        adapter.setOnItemClickListener(new AdapterEvents.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                presenter.addAlbum(albums.get(position).getId());
            }
        });

    }

    @Override
    public void onResume() {

        super.onResume();
        presenter.refresh();
    }

    @Override
    protected void initView(View rootView) {
        titleText.setText("收藏到");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_collect_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // presenter must be set before this runs, because it is used without a null check here and
        // in onResume.
        presenter.start();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_collectbag_add;
    }

    @Override
    protected void onEventComming(EventMessage msg) {

    }
}
