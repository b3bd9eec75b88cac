/*
 * Shows the user's favourites as two tabbed pages in a ViewPager, with albums first and
 * self-created bags second, plus a batch-edit button in the toolbar. The presenter passes a
 * CollectBagListResponse to showCollectBags, which rebuilds the pages and decides whether the
 * button shows. The presenter is asked to refresh on every resume and whenever event 200018
 * arrives. currentPosition is shared by the page listener, the rebuild and the button click, so
 * the selected tab and the batch-edit mode survive a refresh.
 */
package com.velnelor.zhongkao.module.collectbag;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnelor.models.response.CollectBagListResponse;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarWithTwoIconBtnFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.album.adapter.CommonPageAdapter;
import com.velnelor.zhongkao.module.collectbag.album.CollectAlbumFragment;
import com.velnelor.zhongkao.module.collectbag.bag.CollectBagFragment;
import com.velnelor.zhongkao.module.collectbag.bagbatch.CollectBagBatchActivity;
import com.google.common.base.Preconditions;

public class CollectFragment extends BaseToolbarWithTwoIconBtnFragment implements CollectBagContract.View2 {
    private CollectBagContract.Presenter presenter;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Index of the selected page, where 0 is the album page and 1 the bag page. It is kept across
     * rebuilds so a refresh returns to the same tab.
     */
    private int currentPosition=0;

    public static CollectFragment newInstance() {
        return new CollectFragment();
    }

    @Override
    public void setPresenter(CollectBagContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        presenter.refresh();
    }


    @Override
    public void showCollectBags(final CollectBagListResponse response) {
        // A fresh adapter and fresh child fragments are made on each call, so every refresh
        // replaces both pages with the new lists.
        CommonPageAdapter adapter = new CommonPageAdapter(((AppCompatActivity) activity).getSupportFragmentManager(), activity);
        CollectAlbumFragment collectAlbumFragment = CollectAlbumFragment.newInstance();
        collectAlbumFragment.setCollectBags(response.getResponse().getAlbumList());
        CollectBagFragment collectBagFragment = CollectBagFragment.newInstance();
        collectBagFragment.setCollectBags(response.getResponse().getBagList());
        adapter.addFragment(collectAlbumFragment, "专辑");
        adapter.addFragment(collectBagFragment, "我创建的");

        viewPager.setAdapter(adapter);
        // Without this, each refresh would add another listener, and each one would hold an older
        // response.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // the batch edit button is shown only when the selected tab has something to edit
                if(currentPosition==0&&response.getResponse().getAlbumList()!=null&&response.getResponse().getAlbumList().size()>0){
                    btn1.setVisibility(View.VISIBLE);
                }else if(currentPosition==1&&response.getResponse().getBagList()!=null&&response.getResponse().getBagList().size()>1){
                    btn1.setVisibility(View.VISIBLE);
                }else{
                    btn1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentPosition,true);
        tabLayout.setupWithViewPager(viewPager);
        // The same rule is applied here directly, so the button is correct even when restoring the
        // current page does not fire onPageSelected.
        if(currentPosition==0&&response.getResponse().getAlbumList()!=null&&response.getResponse().getAlbumList().size()>0){
            btn1.setVisibility(View.VISIBLE);
        }else if(currentPosition==1&&response.getResponse().getBagList()!=null&&response.getResponse().getBagList().size()>1){
            btn1.setVisibility(View.VISIBLE);
        }else{
            btn1.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initView(View rootView) {
        titleText.setText("收藏");
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_collect_pages);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_collect_tab);
        btn1.setImageResource(R.drawable.batch_edit);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CollectBagBatchActivity.class);
                // The album page opens batch editing with type 1, and the bag page uses type 0.
                if(currentPosition==0){
                    intent.putExtra("type",1);
                }else{
                    intent.putExtra("type",0);
                }
                activity.startActivity(intent);
            }
        });
        // setPresenter must have run before this, because presenter is used here and in onResume
        // and onEventComming without a check.
        presenter.start();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void onEventComming(EventMessage msg) {
        switch (msg.getCode()) {
            case 200018:
                presenter.refresh();
                break;
            default:
                break;
        }
    }

}
