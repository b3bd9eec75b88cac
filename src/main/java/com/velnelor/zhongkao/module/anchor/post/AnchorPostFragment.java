/*
 * Shows a list of posts and reports that list's height to an enclosing ViewPager, so the pager can
 * size page 1 to its content. setData must be called before the view is created, because
 * onCreateView reads both the posts and the pager.
 */
package com.velnelor.zhongkao.module.anchor.post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.models.model.PostModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.customview.ViewpagerCompactListView;
import com.velnelor.zhongkao.customview.viewpage.ScrollViewCompactViewPager;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.anchor.adapter.PostAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

public class AnchorPostFragment extends BaseFragment implements PostContract.View2 {

    private ViewpagerCompactListView listView;

    private PostContract.Presenter presenter;

    private List<PostModel> posts;


    private PostAdapter adapter;

    private ScrollViewCompactViewPager viewPager;

    public AnchorPostFragment() {

    }

    public static AnchorPostFragment newInstance() {
        return new AnchorPostFragment();
    }

    /**
     * Only stores the references. A pager that is still null when onCreateView runs makes the
     * height calls there throw.
     */
    public void setData(List<PostModel> posts, ScrollViewCompactViewPager viewPager) {
        this.viewPager = viewPager;
        this.posts = posts;
    }

    @Override
    public void setPresenter(PostContract.Presenter presenter) {
        // Rejects null at once with NullPointerException, rather than failing later at start().
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The new presenter is not kept here. By the next lines, the presenter field must already
        // be set through setPresenter, or start() throws.
        new PostPresenterImpl(this, null);
        View view = inflater.inflate(R.layout.fragment_anchor_post, container, false);
        listView = (ViewpagerCompactListView) view.findViewById(R.id.lv_anchor_post_listview);
        presenter.start();

        // A null or empty list gets no adapter, and page 1 is given a height of 1.
        if (null != posts && posts.size() > 0) {
            adapter = new PostAdapter(activity, posts);
            listView.setAdapter(adapter);
            // Page index 1 gets the list's measured full height.
            viewPager.putPageHeight(1, listView.getRealHeight());
        } else {
            viewPager.putPageHeight(1, 1);
        }

        return view;
    }

    @Override
    public void registerEventBus() {
        // Finishes the host activity when there is one.
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onEventComming(EventMessage event) {

    }
}
