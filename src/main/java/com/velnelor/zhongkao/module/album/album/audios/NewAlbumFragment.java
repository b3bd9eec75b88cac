/*
 * Renders one album's detail page and turns the user's actions on it into presenter calls, as the
 * view half of NewAlbumContract. initView binds the widgets and asks the presenter to load and
 * refresh, and each result arrives in showAlbum. showAlbum picks one of three layouts from the
 * album's isRechargeable, goods and isPaid values, wires the toolbar subscribe and download
 * buttons, and rebuilds a two-page pager holding the intro and the audio list. Buttons, the share
 * callback, the discount countdown and onResume call back into the presenter, mostly through
 * refreshAlbum. Because of this, showAlbum runs many times on one instance and keeps currentTab,
 * firstLoad, purchased and the page listener between runs.
 */
package com.velnelor.zhongkao.module.album.album.audios;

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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.commonutils.DensityUtils;
import com.velnelor.fengbeeview.VelnelorChronometer;
import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AudioModel;
import com.velnelor.models.response.AlbumAudiosResponse;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarWithTwoIconBtnFragment;
import com.velnelor.zhongkao.customview.dialog.DownloadDialog;
import com.velnelor.zhongkao.customview.dialog.ExchangeDialog;
import com.velnelor.zhongkao.customview.dialog.ShareDialog;
import com.velnelor.zhongkao.customview.viewpage.ScrollViewCompactViewPager;
import com.velnelor.zhongkao.download.helper.DownloadHelper;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.album.adapter.CommonPageAdapter;
import com.velnelor.zhongkao.module.album.album.audios.audios.NewAlbumAudiosFragment;
import com.velnelor.zhongkao.module.album.album.audios.intro.NewAlbumIntroFragment;
import com.velnelor.zhongkao.module.anchor.AnchorActivity;
import com.velnelor.zhongkao.module.campaign.invite.InviteActivity;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.velnelor.zhongkao.player.MusicPlayer;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.util.Analytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewAlbumFragment extends BaseToolbarWithTwoIconBtnFragment implements NewAlbumContract.NewAlbumView {

    private NewAlbumContract.NewAlbumPresenter presenter;
    private ScrollViewCompactViewPager viewPager;
    private TabLayout tabLayout;
    private VelnelorImageView albumAvatar;
    private VelnelorImageView hostAvatar;
    private TextView hostName;
    private View hostJumpButton;
    /**
     * Local subscribe state. Each click on btn1 flips it right after the presenter call is made,
     * and every showAlbum resets it from the model.
     */
    private boolean subscribed = false;
    private LinearLayout unableLayout;
    private View detectLayout;
    /**
     * Minimum pager height, recomputed at the start of each showAlbum from the measured layouts.
     * It stays 0 until the first showAlbum.
     */
    private int contentMinHeight = 0;
    private TextView priceText;
    /**
     * Set true only in the branch where the album is rechargeable, has goods and has an isPaid
     * value other than 1. onResume refreshes only while it is true.
     */
    private boolean purchased = false;
    private LinearLayout buyButton;
    private View noNetworkView;
    private View progressView;
    private TextView titleText2;
    /**
     * Pager position restored on every rebuild. It starts at 1, the audio list, which is added
     * second. It switches to 0 once, on the first load that shows the buy bar, and afterwards
     * follows the user's page selection.
     */
    private int currentTab = 1;
    private LinearLayout inviteLayout;
    /**
     * Cleared only inside the buy-bar branch, so currentTab is switched to 0 at most once per
     * fragment instance.
     */
    private boolean firstLoad = true;
    private VelnelorChronometer timer;
    private TextView purchasePriceText;
    private TextView descText;
    private TextView discountTimeText;
    private View discountTimeView;
    private View bottomBuyBar;
    private View tryoutButton;
    private NestedScrollView scrollView;
    private TextView hostNameText;
    /**
     * Kept so that the previous listener can be removed when showAlbum builds a new adapter for
     * the same pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public static NewAlbumFragment newInstance() {
        return new NewAlbumFragment();
    }

    @Override
    protected void initView(View containerView) {
        viewPager = (ScrollViewCompactViewPager) containerView.findViewById(R.id.vp_album_audio_header_pages);
        detectLayout = containerView.findViewById(R.id.detectlayout);
        tabLayout = (TabLayout) containerView.findViewById(R.id.tab_album_audio_header_tab);
        albumAvatar = (VelnelorImageView) containerView.findViewById(R.id.img_album_audio_header_albumavatar);
        hostAvatar = (VelnelorImageView) containerView.findViewById(R.id.img_album_audio_header_hostavatar);
        hostName = (TextView) containerView.findViewById(R.id.tv_album_audio_header_hostname);
        hostJumpButton = containerView.findViewById(R.id.btn_album_audio_header_hostjumpbtn);
        unableLayout = (LinearLayout) containerView.findViewById(R.id.view_album_audio_header_unable);
        priceText = (TextView) containerView.findViewById(R.id.tv_album_audios_header_price);
        buyButton = (LinearLayout) containerView.findViewById(R.id.btn_album_audio_header_buy);
        inviteLayout = (LinearLayout) containerView.findViewById(R.id.layInviteFriends);
        noNetworkView = containerView.findViewById(R.id.contentFrameNoNetWork);
        progressView = containerView.findViewById(R.id.contentFrameProgress);
        titleText2 = (TextView) containerView.findViewById(R.id.view_album_audio_header_title);
        timer = (VelnelorChronometer) containerView.findViewById(R.id.chronometer_album_audio_header_timer);
        purchasePriceText = (TextView) containerView.findViewById(R.id.tv_album_audios_header_purchaseprice);
        discountTimeView = containerView.findViewById(R.id.view_album_audio_header_discountTime);
        discountTimeText = (TextView) containerView.findViewById(R.id.tv_album_audio_header_discountTime);
        descText = (TextView) containerView.findViewById(R.id.tv_album_audio_header_albumdesc);
        bottomBuyBar = containerView.findViewById(R.id.view_album_audio_header_bottomBuyBar);
        scrollView = (NestedScrollView) containerView.findViewById(R.id.scrollview_album_audio_header);
        tryoutButton = containerView.findViewById(R.id.btn_album_audio_header_tryout);
        hostNameText = (TextView) containerView.findViewById(R.id.tv_album_audio_header_hostname_text);
        // Both a load and a refresh are requested each time the view is created.
        presenter.loadAlbum();
        presenter.refreshAlbum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground while purchased is true. Otherwise the album
        // already shown stays as it is.
        if (purchased) {
            presenter.refreshAlbum();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_newalbum;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public void showAlbum(final AlbumAudiosResponse response) {
        // Each run starts from the hidden bar state, which posts 200010 so the activity shows its
        // music bar. Only the buy-bar branch below shows the bar again.
        setBottomBarVisible(false);
        // Space left for the pager below the header is the measured detectLayout height minus the
        // tab bar height minus 50 dp. For example, a 1200 px layout, a 120 px tab bar and 50 dp
        // converting to 150 px give 930 px. Both heights read 0 if layout has not happened yet.
        contentMinHeight = detectLayout.getHeight() - tabLayout.getHeight() -
                DensityUtils.dp2px(AppPrefs.getInstance().get("CK_SCREEN_DENSITY", 3f), 50);

        final AlbumModel model = response.getResponse().getAlbum();
        albumAvatar.setImageURI(response.getResponse().getAlbum().getAvatar());

        // The anchor link and host name appear only when the album has an anchor. The isPaid 1
        // branch below replaces the click target and the host name.
        if (response.getResponse().getAlbum().getAnchor() != null) {
            hostJumpButton.setVisibility(View.VISIBLE);
            hostJumpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AnchorActivity.class);
                    intent.putExtra("anchorid",
                            response.getResponse().getAlbum().getAnchor().getId());
                    activity.startActivity(intent);
                }
            });

            hostName.setText(response.getResponse().getAlbum().getAnchor().getName());
            hostAvatar.setImageURI(response.getResponse().getAlbum().getAnchor().getAvatar());
        } else {
            hostJumpButton.setVisibility(View.GONE);
        }

        boolean needShowPrice = false;
        // Three cases follow. The first is rechargeable with goods and isPaid 1. The second is
        // rechargeable with goods and any other isPaid, which shows the buy bar. The third covers
        // everything else and shows the subscribe toggle instead.
        if (model.getIsRechargeable() == 1 && model.getGoods() != null) {
            // In this case the buy views stay hidden and purchased becomes false. 200013 is sent
            // with 0, so the activity no longer hides its music bar on 900005 or 900015. The host
            // row opens a page with a null address.
            if (model.getIsPaid() == 1) {
                purchased = false;
                unableLayout.setVisibility(View.GONE);
                titleText2.setVisibility(View.VISIBLE);
                EventBus.post(200013, 0);

                hostJumpButton.setVisibility(View.VISIBLE);
                hostJumpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentNavigator.openPage(activity, null);
                    }
                });
                hostName.setText(" 示例商店");
                hostNameText.setVisibility(View.GONE);

                needShowPrice = true;
            } else {
                // Argument 1 tells the activity to hide its music bar on 900005 and 900015 while
                // this state lasts.
                EventBus.post(200013, 1);
                titleText2.setVisibility(View.GONE);
                purchased = true;
                // Shows the buy bar and posts 200009, which the activity answers by hiding its
                // music bar.
                setBottomBarVisible(true);

                // The invite row and the toolbar text button appear only when isInvite is 1. The
                // exchange dialog's callback reloads the album after an exchange.
                if (response.getResponse().getAlbum().getIsInvite() == 1) {
                    inviteLayout.setVisibility(View.VISIBLE);
                    inviteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, InviteActivity.class);
                            startActivity(intent);
                            Analytics.getInstance().onEvent("click", "type", 5);
                        }
                    });
                    btnText.setVisibility(View.VISIBLE);
                    btnText.setText("兑换");
                    btnText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ExchangeDialog dialog = new ExchangeDialog(activity, null, new ExchangeDialog.OnExchangeListener() {
                                @Override
                                public void onExchange(AlbumModel album) {
                                    presenter.refreshAlbum();
                                }
                            });
                            dialog.show();
                        }
                    });
                } else {
                    inviteLayout.setVisibility(View.GONE);
                    btnText.setVisibility(View.GONE);
                }

                // Only the first album shown in this state opens on the intro page. Later reloads
                // keep whichever page the user last selected.
                if (firstLoad) {
                    currentTab = 0;
                }
                firstLoad = false;

                // The regular price is set first. The discount branch overwrites it with the
                // discounted price. A null price leaves the previous text in place.
                String price = model.getGoods().getPrice();
                if (price != null) {
                    priceText.setText(price);
                }

                // During a discount, the description is replaced by the struck-through original
                // price, the discounted price and a countdown.
                if (model.getIsDiscount() == 1) {
                    descText.setVisibility(View.GONE);

                    purchasePriceText.setVisibility(View.VISIBLE);
                    discountTimeView.setVisibility(View.VISIBLE);

                    purchasePriceText.setText("原价" + model.getGoods().getPrice());
                    priceText.setText(model.getGoods().getDisPrice());
                    purchasePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    // The returned state picks the label. 1 means the discount has not begun, 0
                    // means it is running, and any other value means it has ended, in which case
                    // the timer is hidden.
                    int countingState = timer.startCountdown(model.getGoods().getDisBeginTime(),
                            model.getGoods().getDisEndTime(),
                            model.getGoods().getDisNowTime());
                    // When the countdown ends, the label switches to ended after 1.5 s on the main
                    // thread. The timer is hidden and refreshAlbum is called, so the new price
                    // state comes from a fresh showAlbum.
                    timer.setCountingListener(new VelnelorChronometer.CountdownListener() {
                        @Override
                        public void onFinish() {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    discountTimeText.setText("特价活动已结束");
                                    timer.setVisibility(View.GONE);
                                    presenter.refreshAlbum();
                                }
                            }, 1500);
                        }
                    });
                    if (countingState == 1) {
                        discountTimeText.setText("距特价活动开始还有");
                    } else if (countingState == 0) {
                        discountTimeText.setText("距特价活动结束仅剩");
                    } else {
                        discountTimeText.setText("特价活动已结束");
                        timer.setVisibility(View.GONE);
                    }
                } else {
                    timer.setVisibility(View.GONE);
                    purchasePriceText.setVisibility(View.GONE);
                    discountTimeText.setVisibility(View.GONE);
                    discountTimeView.setVisibility(View.GONE);
                    descText.setVisibility(View.VISIBLE);
                    descText.setText(model.getGoods().getDescription());
                }

                // Reads the goods address from the response at click time and opens it.
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentNavigator.openPage(activity, response.getResponse().getAlbum().getGoods().getYouzanUrl());
                    }
                });

                unableLayout.setVisibility(View.VISIBLE);

                // Put the trial audio in front of the album's audio list
                final List<AudioModel> list = new ArrayList<>();
                // The response's own list is replaced in place, so the audio page and the download
                // dialog both see the trial first. For example, trial T and list [A, B] become [T,
                // A, B]. Without a trial audio the list is untouched and the try-out button gets
                // no listener.
                if (response.getResponse().getTryAudio() != null) {
                    final AudioModel tryAudio = response.getResponse().getTryAudio();
                    // The flag is set on the same object that heads the list and that the try-out
                    // button plays.
                    tryAudio.setIsTry(1);
                    list.add(tryAudio);
                    list.addAll(response.getResponse().getList());

                    response.getResponse().getList().clear();
                    response.getResponse().getList().addAll(list);

                    tryoutButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Appends the trial to the player queue and plays it at the index the
                            // player returns. It then posts 900000 and opens the lyric screen with
                            // a bottom-in transition.
                            int index = MusicPlayer.getInstance(App.AppContext).addAudio(tryAudio);
                            MusicPlayer.getInstance(App.AppContext).play(index);
                            EventBus.post(900000);
                            Intent intent = new Intent(activity, LyricActivity.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
                        }
                    });
                }

                // needShowPrice is passed to the audio page below. It is false only in this branch
                // and true in the other two.
                needShowPrice = false;
            }
        } else {
            // Not a rechargeable album with goods, so no buy views are shown. btn1 becomes a
            // subscribe toggle whose icon starts from the model's isSubscribe.
            unableLayout.setVisibility(View.GONE);
            btn1.setVisibility(View.VISIBLE);
            btn1.setImageResource(R.drawable.icon_subscription_unable);
            needShowPrice = true;

            if (model.getIsSubscribe() == 1) {
                subscribed = true;
                btn1.setImageResource(R.drawable.icon_subscription_able);
            } else {
                subscribed = false;
                btn1.setImageResource(R.drawable.icon_subscription_unable);
            }

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon and the flag switch as soon as the presenter call is made.
                    if (subscribed) {
                        presenter.unsubscribe(model.getId());
                        btn1.setImageResource(R.drawable.icon_subscription_unable);
                        subscribed = false;
                    } else {
                        presenter.subscribe(model.getId());
                        btn1.setImageResource(R.drawable.icon_subscription_able);
                        subscribed = true;
                    }
                }
            });
        }

        // The download button appears for batch albums that are either not rechargeable or have
        // isPaid 1. For example, isBatch 1 with isRechargeable 0 shows it, while isBatch 1,
        // isRechargeable 1 and isPaid 0 hide it.
        if ((model.getIsBatch() == 1 && model.getIsRechargeable() == 0) ||
                (model.getIsPaid() == 1 && model.getIsBatch() == 1)) {
            btn2.setImageResource(R.drawable.lyric_toolbar_download_unable);
            btn2.setVisibility(View.VISIBLE);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The download dialog opens directly when isAllowbatch or isPaid is 1.
                    // Otherwise a share dialog offers three platforms, each sharing the list's
                    // first audio with shareCallback.
                    if (model.getIsAllowbatch() == 1 || model.getIsPaid() == 1) {
                        DownloadDialog dialog = new DownloadDialog(activity, new DownloadDialog.OnDownloadListener() {
                            @Override
                            public void onDownload() {
                                // Downloads the list as it stands at click time, which includes
                                // the trial audio if one was prepended.
                                DownloadHelper.downloadAudios(activity, model, response.getResponse().getList());
                            }
                        });
                        dialog.show();
                    } else {
                        // Batch download is unlocked by a successful share
                        ShareDialog dialog = new ShareDialog(activity, new ShareDialog.OnShareListener() {
                            @Override
                            public void onQzone() {
                                ShareHelper.getInstance(activity).setAudioShare(response.getResponse().getList().get(0).getName(), response.getResponse().getList().get(0).getId(), shareCallback);
                                ShareHelper.getInstance(activity).share(QZone.NAME);
                            }

                            @Override
                            public void onWechatMoments() {
                                ShareHelper.getInstance(activity).setAudioShare(response.getResponse().getList().get(0).getName(), response.getResponse().getList().get(0).getId(), shareCallback);
                                ShareHelper.getInstance(activity).share(WechatMoments.NAME);
                            }

                            @Override
                            public void onSinaWeibo() {
                                ShareHelper.getInstance(activity).setAudioShare(response.getResponse().getList().get(0).getName(), response.getResponse().getList().get(0).getId(), shareCallback);
                                ShareHelper.getInstance(activity).share(SinaWeibo.NAME);
                            }
                        });
                        dialog.show();
                    }
                }
            });
        } else {
            btn2.setVisibility(View.GONE);
        }

        // Each showAlbum builds a new adapter with new intro and audio fragments and sets it on
        // the pager. This step is skipped while the fragment has no activity.
        if (activity != null) {
            if (((AppCompatActivity) activity).getSupportFragmentManager() != null) {
                CommonPageAdapter adapter = new CommonPageAdapter(((AppCompatActivity) activity).getSupportFragmentManager(), activity);
                NewAlbumIntroFragment newAlbumIntroFragment = NewAlbumIntroFragment.newInstance();
                newAlbumIntroFragment.setIntroData(model.getIntro(), viewPager);

                NewAlbumAudiosFragment newAlbumAudiosFragment = NewAlbumAudiosFragment.newInstance();
                newAlbumAudiosFragment.setPlayData(response.getResponse().getList(), model, viewPager, needShowPrice);

                // A null or empty intro title falls back to a fixed label.
                String title = model.getIntroTitle();
                if(title == null || title.equals("")) {
                    title = "介绍";
                }
                adapter.addFragment(newAlbumIntroFragment, title);
                adapter.addFragment(newAlbumAudiosFragment, "节目");
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                // With only two pages, a limit of 2 keeps both pages alive.
                viewPager.setOffscreenPageLimit(2);
                viewPager.setMinHeight(contentMinHeight);
                // The position is restored from currentTab before the new listener is attached, so
                // this call does not change currentTab.
                viewPager.setCurrentItem(currentTab);
                // Drops the listener from the previous run before adding a new one, so refreshes
                // do not stack listeners on the same pager.
                if (pageChangeListener != null) {
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                }
                pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Resizes the pager to the selected page and remembers that page for the
                        // next rebuild.
                        viewPager.applyPageHeight(position);
                        currentTab = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                };
                viewPager.addOnPageChangeListener(pageChangeListener);

                // The listener is attached after setCurrentItem, so for the audio page the height
                // is applied here by hand. Position 0 gets no such call.
                if (currentTab == 1) {
                    viewPager.applyPageHeight(currentTab);
                }

                // Tab reshaping runs only on API 17 and above, the level where setMarginStart and
                // setMarginEnd exist.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Stretch the tabs evenly via TabLayout's private tab strip
                    try {
                        // Reads TabLayout's private mTabStrip field by reflection. If the field is
                        // missing or cannot be accessed, the exception is printed and the tabs
                        // keep their default layout.
                        Field mTabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
                        mTabStrip.setAccessible(true);
                        LinearLayout tabStrip = (LinearLayout) mTabStrip.get(tabLayout);

                        for (int j = 0; j < tabStrip.getChildCount(); j++) {
                            View tabView = tabStrip.getChildAt(j);
                            tabView.setPadding(0, 0, 0, 0);
                            // Each tab gets width 0 and weight 1, so the tabs share the strip
                            // equally. It also gets a 16 dp margin on each side.
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            params.setMarginStart(DensityUtils.dp2px(
                                    AppPrefs.getInstance().get(
                                            "CK_SCREEN_DENSITY",
                                            0f),
                                    16));
                            params.setMarginEnd(DensityUtils.dp2px(
                                    AppPrefs.getInstance().get(
                                            "CK_SCREEN_DENSITY",
                                            0f),
                                    16
                            ));
                            tabView.setLayoutParams(params);
                            tabView.invalidate();
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }


    /**
     * Changes the bar, the activity's music bar and the scroll view's bottom margin together.
     * Showing posts 200009 and reserves 50 dp at the bottom for the bar. Hiding posts 200010 and
     * sets the margin to 0. The scroll view's parent must be a CoordinatorLayout, or the cast
     * fails.
     */
    private void setBottomBarVisible(boolean visible) {
        if (visible) {
            EventBus.post(200009);
            bottomBuyBar.setVisibility(View.VISIBLE);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(
                    AppPrefs.getInstance().get(
                            "CK_SCREEN_DENSITY",
                            3f),
                    50);
            scrollView.setLayoutParams(layoutParams);
        } else {
            EventBus.post(200010);
            bottomBuyBar.setVisibility(View.GONE);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            scrollView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Receives the result of the share started from the download button. Success goes to
     * presenter.onShareSuccess, and failure only shows a toast.
     */
    ShareContentCustomizeCallback shareCallback = new ShareContentCustomizeCallback() {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        }

        @Override
        public void onSuccess() {
            presenter.onShareSuccess();
        }

        @Override
        public void onFail() {
            Toast.makeText(App.AppContext, "要分享成功才能开启批量下载呦", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void showBuyDialog(final AlbumModel model, final List<AudioModel> audios) {
        DownloadDialog dialog = new DownloadDialog(activity, new DownloadDialog.OnDownloadListener() {
            @Override
            public void onDownload() {
                DownloadHelper.downloadAudios(activity, model, audios);
            }
        });
        dialog.show();
    }

    @Override
    public void showProgress() {
        // The progress view and the no-network view never show together. This method and the next
        // two each hide at least one of them.
        noNetworkView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        noNetworkView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetwork(String msg) {
        // msg is not displayed; only the two views' visibility changes.
        noNetworkView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void setAlbumTitle(String title) {
        titleText2.setText(title);
    }

    @Override
    public void setPresenter(NewAlbumContract.NewAlbumPresenter presenter) {
        // This must be called before initView, which calls the presenter straight away.
        this.presenter = presenter;
    }

    @Override
    public void registerEventBus() {
        if (activity != null) {
            activity.finish();
        }
    }


}
