package com.velnelor.zhongkao.module.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fbmodule.base.BaseApplication;
import com.fbmodule.base.analytics.Analytics;
import com.fbmodule.base.event.AppEvent;
import com.fbmodule.base.router.PageRouter;
import com.fbmodule.base.ui.adapter.BaseFragmentAdapter;
import com.fbmodule.base.ui.dialog.ExitDialog;
import com.fbmodule.base.ui.dialog.MessageDialog;
import com.fbmodule.base.ui.fragment.BaseContentFragment;
import com.fbmodule.base.ui.fragment.BaseFragment;
import com.fbmodule.base.ui.view.TabEntity;
import com.fbmodule.base.utils.ContextUtils;
import com.fbmodule.basemodels.model.MessageModel;
import com.fbmodule.modulealbum.DiscoverFragment;
import com.fbmodule.moduleanchor.main.AnchorGroupFragment;
import com.fbmodule.moduleme.main.gk.MeFragmentGK;
import com.fbmodule.moduleme.main.zk.MeFragmentZK;
import com.fbmodule.modulemessage.queue.MessageFragment;
import com.fbmodule.moduleniushi.NiushiFragment;
import com.velnelor.zhongkao.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.google.a.a.c;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Use the {@link MainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainFragment extends BaseContentFragment implements MainContract.View {

    ViewPager viewPager;
    MsgView msgDot;

    private MainContract.Presenter presenter;
    private ObjectAnimator dotAnimator;

    private Map<TabEntity, BaseFragment> pageMap = new LinkedHashMap<>();
    private int messageTabIndex = 0;


    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((MainContract.Presenter) presenter);
    }

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();

        return fragment;
    }

    @Override
    public void refreshFinish(boolean isLoadFinish) {

    }

    @Override
    public void loadMoreFinish(boolean isLoadFinish, boolean hasMore) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showNoNetWork() {

    }

    @Override
    public void showNormal() {

    }

    @Override
    public void showToastMsg(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopDotAnimation();
    }


    @Override
    protected void onFBEventComming(AppEvent fbContent) {

        presenter.onEventComming(fbContent);

        switch (fbContent.getCode()) {
            case 2000:
                finishActivity();
                break;
            case 200003:
                presenter.loadUnreadCount();
                break;
            case 200030:
                if (viewPager != null) {
                    viewPager.setCurrentItem(4, true);
                }
                break;
            case 200031:
                if (viewPager != null) {
                    viewPager.setCurrentItem(1, true);
                }
                break;
            case 200007:
                if (viewPager != null) {
                    viewPager.setCurrentItem(0, true);
                }
                break;
            case 902:
                setDotColor();
                break;
            default:
                break;
        }

    }

    @Override
    protected void loadData(boolean isRefresh, boolean isFirst) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View rootView) {

        headerView.setVisibility(View.GONE);

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_mainpages);

        pageMap.put(new TabEntity("听学"), DiscoverFragment.newInstance());
        pageMap.put(new TabEntity("课程"), NiushiFragment.newInstance());
        pageMap.put(new TabEntity("互动"), AnchorGroupFragment.newInstance());

        if (ContextUtils.isZhongkao(BaseApplication.AppContext)) {
            pageMap.put(new TabEntity("我的"), MeFragmentZK.newInstance());
        } else if (ContextUtils.isGaokao(BaseApplication.AppContext)) {
            pageMap.put(new TabEntity("我的"), MeFragmentGK.newInstance());
        }

        pageMap.put(new TabEntity("消息"), MessageFragment.newInstance());

        final BaseFragmentAdapter adapter = new BaseFragmentAdapter(((AppCompatActivity) activityContext).getSupportFragmentManager(), activityContext);

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

        int index = 0;
        for (Map.Entry<TabEntity, BaseFragment> e : pageMap.entrySet()) {
            adapter.addFragment(e.getValue(), e.getKey().getTabTitle());
            tabEntities.add(e.getKey());
            if (e.getKey().getTabTitle().equals("消息")) {
                messageTabIndex = index;
            }

            index++;
        }

        viewPager.setOffscreenPageLimit(pageMap.size() - 1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, true);

        final CommonTabLayout tabLayout = (CommonTabLayout) rootView.findViewById(R.id.tab_maintab);
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        com.flyco.tablayout.b.b.b(tabLayout.getMsgView(messageTabIndex), com.velnelor.refreshlayout.util.DensityUtils.dpToPx(9.0F));

        tabLayout.setMsgMargin(messageTabIndex, 5.0F, 5.0F);

        msgDot = tabLayout.getMsgView(messageTabIndex);

        tabLayout.showMsg(messageTabIndex, 0);

        msgDot.setVisibility(View.GONE);

        if (msgDot != null) {
            setDotColor();
            dotAnimator = ObjectAnimator.ofFloat(msgDot, "alpha", 1f, 0f, 1f);
            dotAnimator.setDuration(2000L);
            dotAnimator.setInterpolator(new LinearInterpolator());
            dotAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotAnimator.setRepeatMode(ValueAnimator.RESTART);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);

                if (adapter.getPageTitle(position).equals("我的")) {
                    Analytics.getInstance().logEvent("me_click");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        presenter.start();
        presenter.loadUnreadCount();
    }

    public void bindPresenter(MainContract.Presenter presenter) {
        this.presenter = c.a(presenter);
    }

    @Override
    public void finishActivity() {
        activityContext.finish();
    }

    @Override
    public void updateUnreadCount(int unReadCount) {
        if (unReadCount > 0) {
            showMsgDot();
        } else {
            hideMsgDot();
        }
    }

    @Override
    public void showMessageDialog(final MessageModel message) {
        new MessageDialog(activityContext, new MessageDialog.Listener() {
            @Override
            public void onConfirm() {
                PageRouter.open(activityContext, message.getLink());
                presenter.onMessageOpened(message);
            }
        }).show();
    }

    public boolean onBackKey(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
        }
        return true;
    }

    private void showExitDialog() {
        new ExitDialog(activityContext, new ExitDialog.Listener() {
            @Override
            public void onConfirm() {
                goHome();
            }
        }).show();
    }

    // 回到桌面而不是结束页面
    private void goHome() {
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        activityContext.startActivity(home);
    }

    public void showMsgDot() {
        msgDot.setVisibility(View.VISIBLE);
        startDotAnimation();
    }

    public void hideMsgDot() {
        msgDot.setVisibility(View.GONE);
        stopDotAnimation();
    }

    private void startDotAnimation() {
        if (dotAnimator != null) {
            dotAnimator.start();
        }
    }

    private void stopDotAnimation() {
        if (dotAnimator != null) {
            dotAnimator.end();
        }
    }

    private void setDotColor() {
        if (msgDot != null) {
            msgDot.setBackgroundColor(ContextUtils.getColor(BaseApplication.AppContext, R.color.messageShineDot));
        }
    }
}
