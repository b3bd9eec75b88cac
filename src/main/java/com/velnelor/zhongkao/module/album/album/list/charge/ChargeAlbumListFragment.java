/*
 * Shows charge albums as tabbed pages. initView binds a pager adapter to the tab strip and then
 * asks the presenter to init and load. The presenter must be set before the view is built, because
 * initView and onResume both call it, and onResume loads again on every return.
 */
package com.velnelor.zhongkao.module.album.album.list.charge;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.album.adapter.ChargeAlbumListPageAdapter;
import com.google.common.base.Preconditions;

public class ChargeAlbumListFragment extends BaseToolbarFragment implements ChargeAlbumListContract.View2 {

    private ChargeAlbumListContract.Presenter presenter;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static ChargeAlbumListFragment newInstance() {
        return new ChargeAlbumListFragment();
    }

    @Override
    public void setPresenter(ChargeAlbumListContract.Presenter presenter) {
        // A null presenter throws NullPointerException here and is not kept.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData();
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    protected void initView(View skinView) {
        viewPager = (ViewPager) skinView.findViewById(R.id.vp_chargeAlbumList_pages);
        tabLayout = (TabLayout) skinView.findViewById(R.id.tab_chargeAlbumList_tab);

        // Child pages are managed by this fragment's child fragment manager, so they live and die
        // with it.
        ChargeAlbumListPageAdapter adapter = new ChargeAlbumListPageAdapter(getChildFragmentManager(),
                activity);
        viewPager.setAdapter(adapter);
        // The tabs take their titles and count from the pager's adapter, so the adapter is set
        // first.
        tabLayout.setupWithViewPager(viewPager);

        presenter.init();
        presenter.loadData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_chargealbumlist;
    }

    @Override
    protected void onEventComming(EventMessage event) {

    }

    @Override
    public void setTitle(String titleStr) {
        // titleText comes from the toolbar base fragment.
        titleText.setText(titleStr);
    }

}
