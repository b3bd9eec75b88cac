/*
 * Shows one album's detail page and switches it between an owned layout and a for-sale layout.
 * initView binds the views and calls presenter.start(), so setPresenter must run before the view
 * is created. onResume calls presenter.loadDetail() each time, and the response comes back through
 * showMaterialDetail. That method rebuilds the whole two-tab pager, an intro tab and a catalog
 * tab, on every call. The fields currentPage, firstLoad and minPagerHeight survive these rebuilds,
 * so a reload keeps the tab the user last chose. Event code 200014 is posted after each load, and
 * onEventComming uses that code to show or hide the toolbar's btn1.
 */
package com.velnelor.zhongkao.module.album.material.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnelor.commonutils.DensityUtils;
import com.velnelor.fengbeeview.VelnelorChronometer;
import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.MaterialsModel;
import com.velnelor.models.response.MaterialDetailResponse;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.base.fragment.BaseToolbarWithTwoIconBtnFragment;
import com.velnelor.zhongkao.customview.viewpage.ScrollViewCompactViewPager;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.module.album.adapter.CommonPageAdapter;
import com.velnelor.zhongkao.module.album.material.batchdelete.MaterialDetailBatchDeleteActivity;
import com.velnelor.zhongkao.module.album.material.detail.content.MaterialDetailContentFragment;
import com.velnelor.zhongkao.module.album.material.detail.intro.MaterialDetailIntroFragment;

import java.lang.reflect.Field;

public class NewMaterialDetailFragment extends BaseToolbarWithTwoIconBtnFragment implements MaterialDetailContract.View2 {
    private MaterialDetailContract.Presenter presenter;
    private ScrollViewCompactViewPager viewPager;
    private TabLayout tabLayout;
    private View detectLayout;
    private VelnelorImageView avatarImage;
    private View hostJumpButton;
    private LinearLayout unableLayout;
    private TextView priceText;
    private LinearLayout buyButton;
    private LinearLayout inviteLayout;
    private View noNetworkView;
    private View progressView;
    private TextView titleText3;
    private VelnelorChronometer countdownTimer;
    private TextView purchasePriceText;
    private View discountTimeView;
    private TextView discountTimeText;
    private TextView albumDescText;
    private View bottomBuyBar;
    private NestedScrollView scrollView;


    public static NewMaterialDetailFragment newInstance() {
        NewMaterialDetailFragment newMaterialDetailFragment = new NewMaterialDetailFragment();

        return newMaterialDetailFragment;
    }

    @Override
    protected void initView(View root) {

        viewPager = (ScrollViewCompactViewPager) root.findViewById(R.id.vp_material_header_pages);
        detectLayout = (View) root.findViewById(R.id.detectlayout);
        tabLayout = (TabLayout) root.findViewById(R.id.tab_material_header_tab);
        avatarImage = (VelnelorImageView) root.findViewById(R.id.img_material_header_materialavatar);
        hostJumpButton = (View) root.findViewById(R.id.btn_material_header_hostjumpbtn);
        unableLayout = (LinearLayout) root.findViewById(R.id.view_material_header_unable);
        priceText = (TextView) root.findViewById(R.id.tv_material_header_price);
        buyButton = (LinearLayout) root.findViewById(R.id.btn_material_header_buy);
        inviteLayout = (LinearLayout) root.findViewById(R.id.layInviteFriends);
        noNetworkView = (View) root.findViewById(R.id.contentFrameNoNetWork);
        progressView = (View) root.findViewById(R.id.contentFrameProgress);
        titleText3 = (TextView) root.findViewById(R.id.view_material_header_title);
        countdownTimer = (VelnelorChronometer) root.findViewById(R.id.chronometer_material_header_timer);
        purchasePriceText = (TextView) root.findViewById(R.id.tv_material_header_purchaseprice);
        discountTimeView = (View) root.findViewById(R.id.view_material_header_discountTime);
        discountTimeText = (TextView) root.findViewById(R.id.tv_material_header_discountTime);
        albumDescText = (TextView) root.findViewById(R.id.tv_material_header_albumdesc);
        bottomBuyBar = (View) root.findViewById(R.id.view_material_header_bottomBuyBar);
        scrollView = (NestedScrollView) root.findViewById(R.id.scrollview_material_header);

        // The presenter field is read here, so a null presenter at this point throws.
        presenter.start();
    }

    @Override
    public void setPresenter(MaterialDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from the batch-delete or purchase
        // screens refreshes the page.
        presenter.loadDetail();
    }

    @Override
    public void close() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showLoading() {
        noNetworkView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        noNetworkView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetwork(String info) {
        noNetworkView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Lowest height, in pixels, given to the pager, recomputed on each load from the current
     * layout heights.
     */
    private int minPagerHeight = 0;
    private boolean hasDiscount = false;
    /**
     * Index of the tab shown after each pager rebuild. It starts at 1, the catalog, which is the
     * second tab added. The first for-sale load sets it to 0, and each page selection updates it,
     * so a reload from onResume returns to the same tab.
     */
    private int currentPage = 1;
    /**
     * Cleared only in the for-sale branch, so only the first for-sale load forces the intro tab.
     */
    private boolean firstLoad = true;
    private boolean isOwned = false;

    @Override
    public void showToast(String s) {

    }

    @Override
    public void showMaterialDetail(MaterialDetailResponse response) {
        // Hides the bar first; only the for-sale branch below shows it again.
        setBottomBarVisible(false);

        // Looks for any item with a non-zero download status. An empty list finds none and posts
        // 0, which hides btn1 if the event reaches onEventComming.
        boolean hasOffShelf = false;
        for (int i = 0; i < response.getResponse().getDetaillist().size(); i++) {
            if (response.getResponse().getDetaillist().get(i).getAndroidDownloadstatus() != 0) {
                hasOffShelf = true;
                break;
            }
        }
        if (hasOffShelf) {
            EventBus.post(200014, 1);
        } else {
            EventBus.post(200014, 0);
        }
        // The pager's minimum is the detect layout less the tab row less 50dp, with the screen
        // density read from prefs (default 3). For example, a 1800px layout, 144px tabs and 50dp
        // converting to 150px give 1506px.
        minPagerHeight = detectLayout.getHeight() - tabLayout.getHeight() - DensityUtils.dpToPx((Float) AppPrefs.instance().get("CK_SCREEN_DENSITY", (float) 3), 50);
        final MaterialsModel materials = response.getResponse().getMaterial();
        avatarImage.setImageURI(materials.getAvatarNew());

        // An isPaid value of 1 selects the owned layout. Any other value selects the for-sale
        // layout with the bottom buy bar.
        if (response.getResponse().getMaterial().getIsPaid() == 1) {
            setBottomBarVisible(false);
            isOwned = true;

            hasDiscount = false;
            titleText3.setText(materials.getName());
            titleText3.setVisibility(View.VISIBLE);
            hostJumpButton.setVisibility(View.VISIBLE);
            unableLayout.setVisibility(View.GONE);
            albumDescText.setVisibility(View.GONE);
            hostJumpButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntentNavigator.openUrl(activity, null);
                }
            });
            // In the owned layout btn1 becomes a delete icon. It opens the batch-delete screen
            // with the material's numIid under the key "iid".
            btn1.setImageResource(R.drawable.collect_album_delete);
            btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MaterialDetailBatchDeleteActivity.class);
                    intent.putExtra("iid", materials.getNumIid());
                    activity.startActivity(intent);
                }
            });
        } else {
            setBottomBarVisible(true);
            // Only the first for-sale load jumps to the intro tab. Later reloads keep whatever
            // currentPage the page listener recorded.
            if (firstLoad) {
                currentPage = 0;
            }
            firstLoad = false;
            hasDiscount = true;
            isOwned = false;
            titleText3.setVisibility(View.GONE);
            unableLayout.setVisibility(View.VISIBLE);
            hostJumpButton.setVisibility(View.GONE);
            // A discount flag of 1 shows the struck-through disPrice, labelled "原价", beside the
            // price, plus a countdown. Any other value shows the goods description instead.
            if (materials.getIsDiscount() == 1) {
                albumDescText.setVisibility(View.GONE);

                purchasePriceText.setVisibility(View.VISIBLE);
                discountTimeView.setVisibility(View.VISIBLE);
                purchasePriceText.setText("原价" + materials.getDisPrice());
                priceText.setText(materials.getPrice());
                // setFlags replaces every paint flag with just anti-aliasing plus strike-through.
                purchasePriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

                // The returned flag picks the label: 1 means the sale has not begun, 0 means it is
                // running, and any other value means it has ended and the timer is hidden.
                int timeFlag = countdownTimer.startCountdown(materials.getDisBeginTime(), materials.getDisEndTime(), materials.getDisNowTime());
                countdownTimer.setCountingListener(new VelnelorChronometer.CountdownListener() {

                    @Override
                    public void onFinish() {
                        // The action is posted to the main looper because the listener's calling
                        // thread is not shown. After 1.5 seconds it marks the sale as ended and
                        // reloads the detail, so prices and layout come from a fresh response.
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        discountTimeText.setText("特价活动已结束");
                                        countdownTimer.setVisibility(View.GONE);
                                        presenter.loadDetail();
                                    }
                                }, 1500);
                    }
                });
                if (timeFlag == 1) {
                    discountTimeText.setText("距特价活动开始还有");
                } else if (timeFlag == 0) {
                    discountTimeText.setText("距特价活动结束仅剩");
                } else {
                    discountTimeText.setText("特价活动已结束");
                    countdownTimer.setVisibility(View.GONE);
                }

            } else {
                countdownTimer.setVisibility(View.GONE);
                purchasePriceText.setVisibility(View.GONE);
                discountTimeText.setVisibility(View.GONE);
                discountTimeView.setVisibility(View.GONE);
                albumDescText.setVisibility(View.VISIBLE);
                albumDescText.setText(materials.getGoodsDescription());
                priceText.setText(materials.getPrice());
            }
            // The buy bar opens the URL from the model's getYouzanUrl.
            buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    IntentNavigator.openUrl(activity, materials.getYouzanUrl());
                }
            });
        }
        // A new adapter and new tab fragments are built on each call. The data is handed to the
        // two fragments before the adapter is set, because the catalog fragment reads it in its
        // onCreateView.
        if (activity != null && ((AppCompatActivity) activity).getSupportFragmentManager() != null) {
            CommonPageAdapter adapter = new CommonPageAdapter(((AppCompatActivity) activity).getSupportFragmentManager(), activity);
            MaterialDetailIntroFragment materialDetailIntroFragment = MaterialDetailIntroFragment.newInstance();
            materialDetailIntroFragment.setContent(materials.getIntro(), viewPager);
            MaterialDetailContentFragment materialDetailContentFragment = MaterialDetailContentFragment.newInstance();
            materialDetailContentFragment.setData(response.getResponse().getDetaillist(), materials, isOwned, viewPager);
            adapter.addFragment(materialDetailIntroFragment, "介绍");
            adapter.addFragment(materialDetailContentFragment, "目录");
            viewPager.setAdapter(adapter);
            // Called after setAdapter so the tabs take the titles "介绍" and "目录" from the adapter.
            tabLayout.setupWithViewPager(viewPager);
            // A limit of 2 keeps both pages alive. That lets the catalog page create its view and
            // report its height for index 1.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setMinHeight(minPagerHeight);
            viewPager.setCurrentItem(currentPage);
            // The listener is added after setCurrentItem, so it does not report the starting page.
            // Each later selection applies that page's stored height and remembers the index.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    viewPager.applyPageHeight(position);
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The starting page gets its height applied here only when it is the catalog page,
            // since the listener above never reports it.
            if (currentPage == 1) {
                viewPager.applyPageHeight(currentPage);
            }

            // setMarginStart and setMarginEnd need API 17. Width 0 with weight 1.0 splits the
            // strip evenly between the tabs.
            if (Build.VERSION.SDK_INT >= 17) {
                // Stretch every tab evenly with 16dp side margins via TabLayout's private tab strip
                try {
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStripField.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);
                    for (int r = 0; r < mTabStrip.getChildCount(); r++) {
                        View child = mTabStrip.getChildAt(r);
                        child.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        margin.setMarginStart(DensityUtils.dpToPx((Float) AppPrefs.instance().get("CK_SCREEN_DENSITY", (float) 0), 16));
                        margin.setMarginEnd(DensityUtils.dpToPx((Float) AppPrefs.instance().get("CK_SCREEN_DENSITY", (float) 0), 16));
                        child.setLayoutParams(margin);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // Code 200014 is posted by showMaterialDetail and by the catalog fragment. An arg of 1
        // shows btn1, and any other arg hides it.
        switch (eventMessage.getCode()) {
            case 200014:
                if (eventMessage.getArg() == 1) {
                    btn1.setVisibility(View.VISIBLE);
                } else {
                    btn1.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts 200011 when showing the buy bar and 200012 when hiding it. It also sets the scroll
     * view's bottom margin to the bar's 50dp, or to 0, so the bar does not cover content. The
     * scroll view must sit in a CoordinatorLayout, or the cast throws.
     */
    private void setBottomBarVisible(boolean flag) {
        if (flag) {
            EventBus.post(200011);
            bottomBuyBar.setVisibility(View.VISIBLE);
            CoordinatorLayout.LayoutParams scrollViewLayoutParams = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
            scrollViewLayoutParams.bottomMargin = DensityUtils.dpToPx((Float) AppPrefs.instance().get("CK_SCREEN_DENSITY", (float) 3), 50);
            scrollView.setLayoutParams(scrollViewLayoutParams);
        } else {
            EventBus.post(200012);
            bottomBuyBar.setVisibility(View.GONE);
            CoordinatorLayout.LayoutParams scrollViewLayoutParams = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
            scrollViewLayoutParams.bottomMargin = 0;
            scrollView.setLayoutParams(scrollViewLayoutParams);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_newmaterial;
    }

}
