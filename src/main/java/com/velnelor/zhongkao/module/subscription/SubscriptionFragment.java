/*
 * Shows the user's subscribed albums in a vertical list, and lets the user open an album or switch
 * to batch editing. The presenter arrives through setPresenter; initView calls loadData and every
 * onResume calls refresh. showAlbums creates the adapter and refreshAlbums reuses it, so
 * showAlbums must run before the first refreshAlbums. refreshAlbums swaps the new list into the
 * adapter and rebinds the item and batch-edit handlers to that list, or switches to the empty
 * image when there is nothing to show.
 */
package com.velnelor.zhongkao.module.subscription;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.BaseRecyclerAdapter;
import com.velnelor.zhongkao.base.fragment.BaseToolbarWithTwoIconBtnFragment;
import com.velnelor.zhongkao.db.AlbumDao;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.utils.IntentNavigator;
import com.velnelor.zhongkao.module.subscription.batch.SubscriptionBatchActivity;
import com.velnelor.zhongkao.module.subscription.adapter.AlbumAdapter;

import java.io.Serializable;
import java.util.List;

public class SubscriptionFragment extends BaseToolbarWithTwoIconBtnFragment implements SubscriptionContract.View2 {

    private RecyclerView recyclerView;
    private SubscriptionContract.Presenter presenter;
    private AlbumAdapter adapter;
    private ImageView emptyView;

    public static SubscriptionFragment newInstance() {
        return new SubscriptionFragment();
    }


    @Override
    public void setPresenter(SubscriptionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void registerEventBus() {
    }


    @Override
    protected void initView(View view) {


        titleText.setText("专辑订阅");
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_albumlist_recylerview);
        emptyView = (ImageView) view.findViewById(R.id.img_list_none);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Requires setPresenter to have been called first, or this throws a NullPointerException.
        presenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks the presenter to refresh every time the fragment resumes, not only when the view is
        // created.
        presenter.refresh();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_albumlistrc;
    }

    @Override
    protected void onEventComming(EventMessage msg) {

    }


    @Override
    public void showAlbums(List<AlbumModel> albums) {

        // Each call builds a new adapter and replaces any earlier one; refreshAlbums later updates
        // this instance.
        adapter = new AlbumAdapter(activity, albums);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshAlbums(final List<AlbumModel> albums) {
        // A null list and an empty list both lead to the empty state: the image is shown, and the
        // list and the batch-edit button are hidden.
        if (null != albums && albums.size() > 0) {

            adapter.setData(albums);
            adapter.notifyDataSetChanged();
            // The listener is set again on every refresh, so it captures this call's list; a tap
            // at position 2 opens the id of the third album in it.
            adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object arg) {
                    IntentNavigator.openAlbum(activity, albums.get(position).getId());
                    // After the album is opened, if AlbumDao reports it as subscribed for its id
                    // and max time, that record is removed and the list is redrawn.
                    if (new AlbumDao(App.AppContext).isSubscribed(albums.get(position).getId(), albums.get(position).getMaxTime())) {
                        new AlbumDao(App.AppContext).remove(albums.get(position));
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            btn1.setVisibility(View.VISIBLE);
            btn1.setImageResource(R.drawable.batch_edit);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, SubscriptionBatchActivity.class);
                    // The batch screen receives this same list under the key "list", cast to
                    // Serializable for the extra.
                    i.putExtra("list", (Serializable) albums);
                    activity.startActivity(i);
                }
            });
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            btn1.setVisibility(View.GONE);
        }
    }
}
