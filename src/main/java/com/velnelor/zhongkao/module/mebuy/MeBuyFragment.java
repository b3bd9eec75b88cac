/*
 * Shows the purchased goods as one ViewPager page per non-empty group, with tabs only when there
 * are several pages. initView asks the presenter to load, and the presenter answers through
 * showMeBuyList. That method builds a MeBuyInnerFragment for each usable group and then picks one
 * of three layouts by page count: a single page without tabs, an empty view linking to the main
 * page, or tabs bound to the pager.
 */
package com.velnelor.zhongkao.module.mebuy;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnelor.models.response.MeBuyResponse;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.module.album.adapter.CommonPageAdapter;
import com.velnelor.zhongkao.module.mebuy.innerfragment.MeBuyInnerFragment;
import com.google.common.base.Preconditions;

/**
 * 包含多个嵌套fragment，展示一系列已购宝贝列表
 */

public class MeBuyFragment extends BaseToolbarFragment implements MeBuyContract.View{
    private MeBuyContract.Presenter presenter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View tabLayoutView;
    private  View emptyView;

    public static MeBuyFragment newInstance(){
        return new MeBuyFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_mebuy;
    }

    @Override
    public void setPresenter(MeBuyContract.Presenter basePresenter) {
        // A null presenter is rejected here at once, because initView calls presenter.loadData
        // with no further check.
        presenter= Preconditions.checkNotNull(basePresenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void initView(View view) {
        titleText.setText("已购");
        viewPager=(ViewPager)view.findViewById(R.id.vp_mebuyFragment_pages);
        tabLayout=(TabLayout)view.findViewById(R.id.tab_mebuyFragment_tab);
        tabLayoutView = view.findViewById(R.id.view_mebuyFragment_TablayoutView);
        emptyView = view.findViewById(R.id.layMeBuyItemEmpty);
        // Loading starts only after every view is found, because showMeBuyList writes to
        // viewPager, tabLayout, tabLayoutView and emptyView.
        presenter.loadData();

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMeBuyList(MeBuyResponse meBuyResponse) {
        CommonPageAdapter adapter = new CommonPageAdapter(((AppCompatActivity)activity).getSupportFragmentManager(),activity);
        for (int i = 0; i < meBuyResponse.getResponse().size(); i++) {
            // Groups with an empty goods list get no page. newInstance also returns null when the
            // first item has no album, material or assessment, so the null check drops those
            // groups too. For example, groups A with 2 albums, B empty and C with 1 material give
            // two pages, titled A and C.
            if(meBuyResponse.getResponse().get(i).getGoodlist().size()>0) {
                MeBuyInnerFragment fragment = MeBuyInnerFragment.newInstance(meBuyResponse.getResponse().get(i).getGoodlist());
                if (null!=fragment ) {
                    fragment.setGoods(meBuyResponse.getResponse().get(i).getGoodlist());
                    adapter.addFragment(fragment, meBuyResponse.getResponse().get(i).getName());
                }
            }
        }
        viewPager.setAdapter(adapter);
        // With exactly one page there is nothing to switch between, so both tab views and the
        // empty view are hidden.
        if(adapter.getCount()==1){
            tabLayoutView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }else if (adapter.getCount()<=0){
            tabLayoutView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openMainPage(activity,null);
                }
            });
        }else{
            emptyView.setVisibility(View.GONE);
            tabLayoutView.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
        }

    }


}
