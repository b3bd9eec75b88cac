/*
 * Shows a toolbar title and a list of albums for one subject, opening an album when a row is
 * tapped. initView starts the presenter and asks it to refresh. The presenter calls showAlbums to
 * create the adapter, then showAlbumResponse to swap in the response's items and bind clicks.
 */
package com.velnelor.zhongkao.module.album.subject.albumlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.response.AlbumListResponse;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.module.album.adapter.AlbumListAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

public class SubjectAlbumListFragment extends BaseToolbarFragment implements SubjectAlbumListContract.View2 {

    private SubjectAlbumListContract.Presenter presenter;
    private ListView listView;
    private AlbumListAdapter adapter;

    public static SubjectAlbumListFragment newInstance() {
        return new SubjectAlbumListFragment();
    }

    @Override
    protected void initView(View root) {
        listView = (ListView) root.findViewById(R.id.lv_albumlist_listview);

        // presenter must already be set by the presenter built in the activity, since no null
        // check is made here.
        presenter.start();
        presenter.refresh();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_albumlist;
    }

    @Override
    protected void onEventComming(EventMessage message) {

    }

    @Override
    public void close() {
        activity.finish();

    }

    @Override
    public void showAlbums(List<AlbumModel> albums) {
        // Creates the adapter that showAlbumResponse reuses, so this call has to come first.
        adapter = new AlbumListAdapter(activity, albums);
        listView.setAdapter(adapter);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void showAlbumResponse(final AlbumListResponse response) {
        // Fails if showAlbums has not yet created the adapter.
        adapter.setItems(response.getResponse().getList());
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is read again from the captured response on each tap, and position
                // selects the album whose id is opened.
                IntentNavigator.openAlbum(activity, response.getResponse().getList().get(position).getId());
            }
        });
    }

    @Override
    public void setPresenter(SubjectAlbumListContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }
}
