/*
 * Shows album-type download bags as a list, switching between a list view and an empty
 * placeholder. onCreateView builds the presenter with this fragment and calls start on it before
 * returning the view, so setPresenter must have stored the presenter during that construction.
 * onResume asks the presenter to load albums. showAlbums creates the adapter that refreshAlbums
 * later fills, so showAlbums must come first. Tapping an album opens the audios screen with that
 * album's model as an extra. Events go straight to the presenter, and registerEventBus closes the
 * host activity.
 */
package com.velnelor.zhongkao.module.download.albumable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.download.adapter.BagAdapter;
import com.velnelor.zhongkao.module.download.audios.DownloadAudiosActivity;

import java.util.List;

public class DownloadAlbumAbleFragment extends BaseFragment implements DownloadAlbumAbleContract.View {

    private DownloadAlbumAbleContract.Presenter presenter;
    private BagAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;       //显示空view
    private View contentView;     //显示适配器结果的view

    public static DownloadAlbumAbleFragment newInstance() {
        return new DownloadAlbumAbleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The second argument is null here, while the activity-hosted screens pass their intent.
        new DownloadAlbumAblePresenter(this, null);
        View view = inflater.inflate(R.layout.fragment_download_album_able, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_download_batch_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        emptyView = view.findViewById(R.id.view_download_empty);
        contentView = view.findViewById(R.id.view_download_noempty);
        // start runs after all the view lookups, so anything it triggers finds recyclerView and
        // both container views in place.
        presenter.start();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the current activity each time the fragment resumes, so the list follows
        // downloads that finished elsewhere.
        presenter.loadAlbums(activity);
    }

    @Override
    public void setPresenter(DownloadAlbumAbleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void registerEventBus() {
        if (activity != null){
            activity.finish();
        }
    }

    @Override
    public void showAlbums(List<DownloadBagModel> newAlbum) {
        // A new adapter per call; refreshAlbums dereferences it, so this must run before any
        // refresh.
        adapter = new BagAdapter(activity, newAlbum);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshAlbums(final List<DownloadBagModel> albums) {
        // Null and empty lists are both treated as no albums and show only the placeholder; for
        // example, zero albums hides the list.
        if (albums != null && albums.size() > 0) {
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setData(albums);
            adapter.refresh();
            adapter.setOnItemClickListener(new AdapterEvents.ItemClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    // The check uses the adapter's overall data count, not the contents of the
                    // tapped album.
                    if (adapter.getDataCount() > 0) {
                        Intent intent = new Intent(activity, DownloadAudiosActivity.class);
                        // The model goes into the intent as a serializable extra under
                        // "downloadBagModel", the key the audios screen's flow also uses.
                        intent.putExtra("downloadBagModel", albums.get(position));
                        activity.startActivity(intent);
                    }else {
                        Toast.makeText(activity,"此专辑暂未有已经下载完成的任务",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // Every event goes to the presenter; this fragment handles none itself.
        presenter.onEventComming(eventMessage);
    }
}
