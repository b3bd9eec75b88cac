/*
 * Builds a two-tab pager whose first page lists unpurchased materials and whose second lists
 * purchased ones. Each tab page creates its own presenter. This fragment's presenter supplies the
 * toolbar title through showTitle and is refreshed both after the view is built and on every
 * resume.
 */
package com.velnelor.zhongkao.module.album.material.list;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.d.EventMessage;
import com.velnelor.zhongkao.module.album.adapter.CommonPageAdapter;
import com.velnelor.zhongkao.module.album.material.list.able.MaterialListAbleFragment;
import com.velnelor.zhongkao.module.album.material.list.unable.MaterialListUnableFragment;
import com.google.common.base.Preconditions;

public class MaterialListFragment extends BaseToolbarFragment implements MaterialListContract.View2 {

    private MaterialListContract.Presenter presenter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static MaterialListFragment newInstance() {
        return new MaterialListFragment();
    }

    @Override
    public void setPresenter(MaterialListContract.Presenter presenter) {
        // A null presenter throws NullPointerException here instead of failing later in onResume
        // or initView.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    @Override
    public void close() {
        activity.finish();
    }

    @Override
    protected void initView(View root) {
        viewPager = (ViewPager) root.findViewById(R.id.vp_materialList_pages);
        tabLayout = (TabLayout) root.findViewById(R.id.tab_materialList_tab);
        // Pages are managed by the activity's fragment manager, passed in together with the
        // activity.
        CommonPageAdapter adapter = new CommonPageAdapter(((AppCompatActivity) activity).getSupportFragmentManager(), activity);//创建适配器
        // Tab order follows insertion order: index 0 is the unpurchased list ("未购") and index 1 is
        // the purchased list ("已购").
        adapter.addFragment(MaterialListUnableFragment.newInstance(), "未购");
        adapter.addFragment(MaterialListAbleFragment.newInstance(), "已购");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // presenter must already be set, since it is dereferenced here without a check.
        presenter.start();
        presenter.refresh();
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_materiallist;
    }

    @Override
    protected void onEventComming(EventMessage message) {

    }

    @Override
    public void showTitle(String title) {
        titleText.setText(title);
    }

}
