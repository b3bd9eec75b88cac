/*
 * Shows downloads in three tabs on a ViewPager. The toolbar button btn1 opens
 * DownloadBagBatchActivity with a type chosen by the current page, and is visible only on pages
 * marked as loaded. Pages report this through event 200017, which fills pageLoaded. Page changes
 * update currentPage and refresh the button's visibility from that flag. Every event is also
 * passed to the presenter.
 */
package com.velnelor.zhongkao.module.download;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarWithTwoIconBtnFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.album.adapter.CommonPageAdapter;
import com.velnelor.zhongkao.module.download.albumable.DownloadAlbumAbleFragment;
import com.velnelor.zhongkao.module.download.bagable.DownloadBagAbleFragment;
import com.velnelor.zhongkao.module.download.bagbatch.DownloadBagBatchActivity;
import com.velnelor.zhongkao.module.download.unable.DownloadUnableFragment;
import com.google.common.base.Preconditions;

public class DownloadFragment extends BaseToolbarWithTwoIconBtnFragment implements DownloadContract.View {
    private DownloadContract.Presenter presenter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * One flag per tab, indexed in the order the pages are added below; all start false, so btn1's
     * visibility is decided by the first page change or event.
     */
    private boolean[] pageLoaded = new boolean[3];

    private int currentPage = 0;

    public DownloadFragment() {
    }

    public static DownloadFragment newInstance() {
        return new DownloadFragment();
    }


    @Override
    protected void initView(View view) {
        titleText.setText("下载");
        viewPager = (ViewPager) view.findViewById(R.id.vp_downloadFragment_pages);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_downloadFragment_tab);

        CommonPageAdapter pageAdapter = new CommonPageAdapter(((AppCompatActivity) activity).getSupportFragmentManager(), getActivity());
        pageAdapter.addFragment(DownloadAlbumAbleFragment.newInstance(), "专辑");
        pageAdapter.addFragment(DownloadBagAbleFragment.newInstance(), "我创建的");
        pageAdapter.addFragment(DownloadUnableFragment.newInstance(), "下载中");

        viewPager.setAdapter(pageAdapter);
        // With three pages, a limit of 3 keeps every page fragment alive once it is created,
        // instead of destroying pages that are swiped away.
        viewPager.setOffscreenPageLimit(3);

        btn1.setImageResource(R.drawable.batch_edit);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the first page opens the batch editor with type 1, the others with type 0
                int type = 0;
                // Page 0 maps to type 1, and pages 1 and 2 map to type 0.
                if (currentPage == 0) {
                    type = 1;
                } else if (currentPage == 1) {
                    type = 0;
                } else if (currentPage == 2) {
                    type = 0;
                }
                Intent intent = new Intent(activity, DownloadBagBatchActivity.class);
                intent.putExtra("type", type);
                activity.startActivity(intent);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Visibility follows the flag of the newly selected page, so a page that never
                // reported keeps the button hidden.
                if (pageLoaded[currentPage]) {
                    btn1.setVisibility(View.VISIBLE);
                } else {
                    btn1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // Called after the pager, tabs and button are wired, so anything the presenter triggers
        // finds the views ready.
        presenter.start();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    protected void onEventComming(EventMessage message) {
        // The presenter sees every event before this fragment's own handling.
        presenter.onEventComming(message);

        switch (message.getCode()) {
            // data is "page,flag": whether the batch button is shown on that page
            case 200017:
                // For text "1,0", page is 1 and show is false; any non-zero second value, such as
                // "2,5", means true. A page outside 0 to 2 throws ArrayIndexOutOfBoundsException,
                // and non-numeric parts throw NumberFormatException.
                int page = Integer.parseInt(message.getText().split(",")[0]);
                boolean show = (Integer.parseInt(message.getText().split(",")[1]) == 0) ? false : true;
                pageLoaded[page] = show;
                // The report may be about a page other than the current one, so visibility is
                // recomputed from the current page's flag.
                if (pageLoaded[currentPage]) {
                    btn1.setVisibility(View.VISIBLE);
                } else {
                    btn1.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void setPresenter(DownloadContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {
        activity.finish();
    }

}
