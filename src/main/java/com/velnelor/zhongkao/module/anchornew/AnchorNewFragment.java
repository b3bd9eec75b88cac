package com.velnelor.zhongkao.module.anchornew;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AnchorModel;
import com.velnelor.models.model.FansPartyModel;
import com.velnelor.models.model.PostModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.customview.NoScrollGridView;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.anchornew.adapter.AnchorAlbumAdapter;
import com.velnelor.zhongkao.module.anchornew.adapter.AnchorPostAdapter;
import com.velnelor.zhongkao.module.anchornew.adapter.FansPartyAdapter;
import com.velnelor.zhongkao.module.anchornew.albumlist.AnchorAlbumListActivity;

import java.util.List;

/**
 * An anchor profile screen built as one RecyclerView of posts. Its header holds the avatar, name,
 * description, an album grid with a more button, and a nested list of fan parties. initViews
 * inflates the header and sets the layout managers before asking the presenter to start and load.
 * setupAdapters must create the three adapters before showAnchor or showFansParty push data into
 * them. Event code 200023 triggers a presenter refresh.
 */
public class AnchorNewFragment extends BaseToolbarFragment implements AnchorNewContract.View {

    private AnchorNewContract.Presenter presenter;

    private RecyclerView postList;

    private View headerView;
    private VelnelorImageView avatarImage;
    private TextView nameText;
    private TextView descText;
    private NoScrollGridView albumGrid;
    private View moreButton;
    private View albumSection;

    private RecyclerView fansList;

    private AnchorAlbumAdapter albumAdapter;
    private FansPartyAdapter fansAdapter;
    private AnchorPostAdapter postAdapter;

    public static AnchorNewFragment newInstance() {
        return new AnchorNewFragment();
    }

    @Override
    public void setPresenter(AnchorNewContract.Presenter presenter) {
        // The presenter is stored as given and must be set before initViews, loadData or any event
        // arrives, since each of them calls it.
        this.presenter = presenter;
    }

    @Override
    public void close() {
        // activity can be null once the fragment is detached, so finish is skipped in that case.
        if (activity != null) activity.finish();
    }

    @Override
    public void showLoading() {
        showLoadingState();
    }

    @Override
    public void hideLoading() {
        hideLoadingState();
    }

    @Override
    public void showContent() {
        showContentState();
    }

    /**
     * headerView must already exist from initViews, because the post adapter receives it here.
     * Each call builds new adapters and drops the old ones.
     */
    @Override
    public void setupAdapters(List<AlbumModel> albumList, List<FansPartyModel> fansPartyList, List<PostModel> postPartyList) {
        // ADAPTER SECTION
        // Album Adapter
        albumAdapter = new AnchorAlbumAdapter(activity, albumList);
        albumGrid.setAdapter(albumAdapter);

        // Fans Adapter
        fansAdapter = new FansPartyAdapter(activity, fansPartyList);
        fansList.setAdapter(fansAdapter);

        // Post Adapter
        postAdapter = new AnchorPostAdapter(activity, postPartyList);
        postAdapter.setHeaderView(headerView);
        postList.setAdapter(postAdapter);
    }

    @Override
    protected void loadData() {
        // The base loading runs first, and only then is the presenter asked for data.
        super.loadData();
        presenter.loadData();
    }

    @Override
    public void showAnchor(final AnchorModel anchor, List<AlbumModel> albumList, List<FansPartyModel> fansPartyList, List<PostModel> postPartyList) {
        // With a null anchor nothing in the header changes, and any earlier more-button listener
        // stays in place.
        if (anchor != null) {
            avatarImage.setImageURI(anchor.getAvatar());
            nameText.setText(anchor.getName());
            descText.setText(anchor.getDescription());

            // ALBUM COMPONENT
            if (albumList != null && albumList.size() != 0) {
                albumSection.setVisibility(View.VISIBLE);
                albumAdapter.setData(albumList);
                albumAdapter.notifyDataSetChanged();
            } else {
                albumSection.setVisibility(View.GONE);
            }

            // FANS COMPONENT
            fansAdapter.setData(fansPartyList);
            fansAdapter.refresh();

            // POST COMPONENT
            postAdapter.setData(postPartyList);
            postAdapter.refresh();

            // MORE BUTTON LISTENER
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AnchorAlbumListActivity.class);
                    // The anchor id and a title built from the anchor's name plus a fixed suffix
                    // are passed under the keys "anchorId" and "title".
                    intent.putExtra("anchorId", anchor.getId());
                    intent.putExtra("title", anchor.getName() + "的专辑");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void showFansParty(List<FansPartyModel> fansPartyList) {
        fansAdapter.setData(fansPartyList);
        fansAdapter.refresh();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // Only code 200023 is handled, and every other event is ignored.
        switch (eventMessage.getCode()) {
            case 200023:
                presenter.refresh();
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        // Post RecyclerView Init
        postList = (RecyclerView) view.findViewById(R.id.rcv_anchor_postlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        postList.setLayoutManager(linearLayoutManager);

        // Header View Init
        headerView = LayoutInflater.from(App.AppContext).inflate(R.layout.view_anchornew_header, postList, false);
        avatarImage = (VelnelorImageView) headerView.findViewById(R.id.img_anchor_avatar);
        albumSection = headerView.findViewById(R.id.view_anchor_album);
        fansList = (RecyclerView) headerView.findViewById(R.id.rcv_anchor_fansbarlist);
        nameText = (TextView) headerView.findViewById(R.id.tv_anchor_anchorname);
        descText = (TextView) headerView.findViewById(R.id.tv_anchor_anchordesc);
        moreButton = headerView.findViewById(R.id.btn_anchor_more);
        albumGrid = (NoScrollGridView) headerView.findViewById(R.id.lv_anchor_albumlist);

        // Fans Party RecyclerView Init
        LinearLayoutManager fansLinearLayoutManager = new LinearLayoutManager(activity);
        fansList.setLayoutManager(fansLinearLayoutManager);

        // Every header view lookup finishes before start and loadData, so presenter callbacks that
        // fill these views find them set.
        presenter.start();
        presenter.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_new;
    }
}
