/*
 * Runs the app's main screen: three tab fragments in a pager that the bottom bar drives by taps
 * and swipes, plus the startup work, event routing and playback recovery around them. init()
 * either sends the user to WelcomeActivity and sets isTrueMain to false, or creates the fragments
 * and the message DAO and starts network loads. initUI() then builds the views, registers the
 * playback receiver and shows the dialogs that are limited to once per day, but only while
 * isTrueMain is still true. Event-bus codes arriving in onEventComming open dialogs or other
 * screens. Per-day gating is done by storing a date string in AppConfig and comparing it with
 * today's.
 */
package com.velnelor.zhongkao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.CampaignApi;
import com.velnelor.zhongkao.api.PopwinApi;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.album.AlbumListActivity;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.activity.album.MaterialListActivity;
import com.velnelor.zhongkao.activity.base.BaseActivity;
import com.velnelor.zhongkao.activity.main.DiscoverFragment;
import com.velnelor.zhongkao.activity.main.ForumFragment;
import com.velnelor.zhongkao.activity.main.MeIndexFragment;
import com.velnelor.zhongkao.activity.main.SearchActivity;
import com.velnelor.zhongkao.activity.me.MeAboutActivity;
import com.velnelor.zhongkao.activity.me.MeBuyActivity;
import com.velnelor.zhongkao.activity.me.MeEditActivity;
import com.velnelor.zhongkao.activity.me.MeFeedbackActivity;
import com.velnelor.zhongkao.activity.me.MeYouzanActivity;
import com.velnelor.zhongkao.activity.me.MessageQueueActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.database.dao.MessageDAO;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.AudioAdModel;
import com.velnelor.zhongkao.model.ConfigModel;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.MessageModel;
import com.velnelor.zhongkao.model.RedPackageConfigModel;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.model.VersionModel;
import com.velnelor.zhongkao.model.respBean.AlbumIndexInnerRespBean;
import com.velnelor.zhongkao.model.respBean.ConfigGetRespBean;
import com.velnelor.zhongkao.model.respBean.InviteConfigRespBean;
import com.velnelor.zhongkao.model.respBean.PopWinRespBean;
import com.velnelor.zhongkao.model.respBean.RedPackageConfigRespBean;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.PopWinDialog;
import com.velnelor.zhongkao.support.dialog.MeBuyArriveDialog;
import com.velnelor.zhongkao.support.dialog.RedPackageDialog;
import com.velnelor.zhongkao.support.dialog.UpdateDialog;
import com.velnelor.zhongkao.support.dialog.DownloadDialog;
import com.velnelor.zhongkao.support.dialog.ExitConfirmDialog;
import com.velnelor.zhongkao.support.dialog.InviteEntranceDialog;
import com.velnelor.zhongkao.support.dialog.InviteExchangeDialog;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.manager.CampaignManager;
import com.velnelor.zhongkao.support.manager.VersionApi;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.DateUtil;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.PlaybackCountdown;
import com.velnelor.zhongkao.support.common.SwipeListener;
import com.velnelor.zhongkao.support.download.DownloadService;
import com.velnelor.zhongkao.support.download.notification.DownloadNotification;
import com.velnelor.zhongkao.support.main.MainAdapter;
import com.velnelor.zhongkao.support.main.MainOnPageChangeListener;
import com.velnelor.zhongkao.support.player.MusicPlayHelper;
import com.velnelor.zhongkao.support.player.MusicPlayer;
import com.velnelor.zhongkao.support.player.PlayList;
import com.velnelor.zhongkao.support.view.ControlPlayer;
import com.velnelor.zhongkao.customview.viewpage.MainUnScrollableViewPager;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity {

    public static final String TAG = "MainActivity";
    /**
     * Shown by showPlayer and hidden by hidePlayer; onResume picks one of the two depending on
     * whether the shared PlayList has tracks.
     */
    private ControlPlayer cv_first;// 播放器悬浮窗
    /**
     * Filled in initViews in forum, discover, me order, so each list index equals one of the
     * ID_FRAGMENT_* constants below.
     */
    private List<Fragment> fragmentList;
    private LinearLayout layMainNav;
    private ProgressBar loadingView;// activity 的进度条
    private boolean isFirstShow = true;
    private MainUnScrollableViewPager unScrollableViewPager;
    private RelativeLayout layMainSearch, layMainMessage, layMainMe, layMainDiscover, layMainForum;
    private ForumFragment forumFragment;
    private DiscoverFragment discoverFragment;
    private MeIndexFragment meIndexFragment;
    private MessageDAO messageDao;
    private MainAdapter mainAdapter;
    /**
     * These three indices must match the order in which initViews adds the fragments, because
     * nextTab, previousTab and the tab taps pass them straight to the pager.
     */
    private static final int ID_FRAGMENT_FORUM = 0;
    private static final int ID_FRAGMENT_DISCOVER = 1;
    private static final int ID_FRAGMENT_ME = 2;
    /**
     * Tracks the selected pager page. Taps set it and the swipe methods move it, and nextTab and
     * previousTab keep it within 0..2.
     */
    private int currentIndex = ID_FRAGMENT_DISCOVER;
    private ImageView imgMessageUnRead;
    /**
     * init writes this and initUI reads it, so the layout, receivers and dialogs are skipped once
     * init has redirected.
     */
    private boolean isTrueMain = true;    // 为 false 时已跳转到引导页

    /**
     * 播放完成及播放出错的广播监听器
     */
    private BroadcastReceiver musicPlayReceiver = new BroadcastReceiver() {
        // Chooses which track to play after the player broadcasts completion or an error. It reads
        // the play mode and retry counter from the PlayList singleton, plays through MusicPlayer
        // and then sends the playing.notify broadcast.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            PlayList playList = PlayList.getInstance();
            TrackModel trackModel = null;

            // On completion, sequential mode advances, single-loop replays the current track and
            // random mode picks a random one. A mode matching none of these leaves trackModel
            // null, so nothing is played.
            if ("com.zkfb.action.MUSIC_COMPLETION".equals(action)) {
                if (playList.getPlayMode() == PlayList.MODE_SEQUENTIAL) {
                    trackModel = playList.playNext();
                } else if (playList.getPlayMode() == PlayList.MODE_SINGLE_LOOP) {
                    trackModel = playList.getCurrentTrack();
                } else if (playList.getPlayMode() == PlayList.MODE_RANDOM) {
                    trackModel = playList.playRandom();
                }
                if (trackModel != null) {
                    // The retry counter is reset so the newly started track gets the full number
                    // of error retries.
                    playList.resetPlayedCount();
                    MusicPlayer.getInstance().play(App.appContext, trackModel,
                            MusicPlayHelper.PlayingType.PlayingType_Other);
                    // Listeners of playing.notify are told a new track started so they can refresh
                    // what they display.
                    Intent playingIntent = new Intent();
                    playingIntent.setAction("com.zkfb.action.playing.notify");
                    MainActivity.this.sendBroadcast(playingIntent);
                }
            } else if ("com.zkfb.action.MUSIC_PLAY_ERROR".equals(action)) {
                // 出错时先重试当前曲目，超过次数后切到下一段
                if (playList.getPlayedCount() < 3) {
                    // A counter of 0, 1 or 2 is bumped and the same track is replayed. Example:
                    // the first three errors take the counter to 3 with three replays, and the
                    // fourth error falls into the else branch and moves on.
                    playList.incrementPlayedCount();
                    trackModel = playList.getCurrentTrack();
                } else {
                    // The counter is cleared before moving on, so the next track starts with its
                    // own three retries.
                    playList.resetPlayedCount();
                    if (playList.getPlayMode() == PlayList.MODE_SEQUENTIAL) {
                        trackModel = playList.playNext();
                    } else if (playList.getPlayMode() == PlayList.MODE_SINGLE_LOOP) {
                        trackModel = playList.getCurrentTrack();
                    } else if (playList.getPlayMode() == PlayList.MODE_RANDOM) {
                        trackModel = playList.playRandom();
                    }
                    // 五秒后提示并播放下一段；等待时不占住主线程
                    final TrackModel nextTrack = trackModel;
                    // The no-argument Handler binds to the current thread's looper, which for a
                    // receiver registered through registerReceiver without a handler is the main
                    // thread. The toast and play therefore run there after the 5000 ms delay
                    // instead of blocking it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MessageToast("播放失败，自动播放下一段", Toast.LENGTH_SHORT).show();
                            MusicPlayer.getInstance().play(App.appContext, nextTrack,
                                    MusicPlayHelper.PlayingType.PlayingType_Other);
                            sendBroadcast(new Intent("com.zkfb.action.playing.notify"));
                        }
                    }, 5000);
                    // Returning here skips the immediate play below, so the advanced track is only
                    // started by the delayed runnable.
                    return;
                }
                // Retry path: the current track is replayed right away and the notify broadcast is
                // sent.
                MusicPlayer.getInstance().play(App.appContext, trackModel,
                        MusicPlayHelper.PlayingType.PlayingType_Other);
                Intent playingIntent = new Intent();
                playingIntent.setAction("com.zkfb.action.playing.notify");
                MainActivity.this.sendBroadcast(playingIntent);
            }

        }
    };

    /**
     * 调用接口post一条消息
     */
    private void postMessage(int messageId, int type) {
        // The user is decoded from the JSON stored under gUser, and the message id and type are
        // reported through the DAO with this activity's TAG. showBuyPrompt calls this after a
        // purchase message is acknowledged.
        String userStr = AppConfig.getInstance().lookup("gUser");
        Gson gson = new Gson();
        UserModel userModel = gson.fromJson(userStr, UserModel.class);
        messageDao.postToNet(MainActivity.this.TAG, userModel.getId(),
                messageId, type);
    }

    /**
     * 展示红包
     *
     * @param pageFrom 来源页面
     */
    private void showRedPackage(int pageFrom, RedPackageConfigModel model) {

        // 是否显示过本次红包，防止重复展示
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Holds the date of the last red package display in the same yyyy-MM-dd form as str below.
        // This method only reads the key.
        String shownDate = AppConfig.getInstance().lookup("gshowredpackagedate");

        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);// 取得的时间，当天时间

        // The dialog is built before the display check, and every capability callback returns
        // true, so every action the dialog offers is allowed.
        final RedPackageDialog dialog = new RedPackageDialog(MainActivity.this, model, new RedPackageDialog.RedPackageCallback() {
            @Override
            public boolean canOpen() {
                return true;
            }

            @Override
            public boolean canShareWechatMoment() {
                return true;
            }

            @Override
            public boolean canShareQZone() {
                return true;
            }

            @Override
            public boolean canOpenStore() {
                return true;
            }

        });

        // The dialog is shown only when pageFrom is 0, the model reports it has not been acquired,
        // and no date or a different date than today is stored. If the stored string equals
        // today's formatted string, nothing is shown.
        if (pageFrom == 0 && model.getIsAquired() == 0) {
            if (shownDate == null || !shownDate.equals(str)) {
                dialog.show();
            }
        }

    }

    /**
     * 版本更新
     */
    private void checkVersion(final VersionModel versionModel, boolean fManual) {
        // The installed versionCode is compared with the server's version_code. An up-to-date
        // install only gets a toast, and only for a manual check (fManual true).
        final String apkUrl = versionModel.getUrl();
        int old_version_code = 0;
        try {
            old_version_code = getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without package info there is nothing to compare, so the check stops silently.
            return;
        }
        if (old_version_code >= versionModel.getVersion_code()) {

            if (fManual) {
                new MessageToast("已经是最新版本", Toast.LENGTH_SHORT).show();
            }

        } else if (versionModel.getFforce() == 0) {   // 非强制更新，每天最多提示一次（手动检查除外）

            // gPreUpdateTime holds the epoch seconds of the last prompt. A missing value counts as
            // 0, so the first check always passes the 24-hour test.
            int preTime = 0;
            if (AppConfig.getInstance().lookup("gPreUpdateTime") != null) {
                preTime = Integer.parseInt(AppConfig.getInstance().lookup("gPreUpdateTime"));
            }

            Date curDate = new Date();// 获取当前时间
            // Epoch milliseconds are divided by 1000 so the value is in the same unit as the
            // stored preTime.
            long curTime = curDate.getTime() / 1000;

            // Absolute difference between the stored time and now, so a stored time in the future
            // is treated the same way. Example: preTime 1000 and curTime 90000 give 89000, which
            // is above 86400, so the dialog shows.
            int timeRange = (preTime - (int) curTime) >= 0 ? (preTime - (int) curTime) : -(preTime - (int) curTime);

            // A manual check ignores the 24-hour limit. The time is saved before the dialog opens,
            // so the limit counts from this prompt whatever the user chooses.
            if (timeRange > 24 * 60 * 60 || fManual) {
                AppConfig.getInstance().setValue("gPreUpdateTime", curTime);
                UpdateDialog dialog = new UpdateDialog(this,
                        new UpdateDialog.UpdateListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming downloads the APK from the version's url through a
                                // download notification. Cancelling a non-forced update does
                                // nothing.
                                DownloadNotification dN = new DownloadNotification(
                                        App.appContext, apkUrl);
                                dN.fetchIconAndNotify();
                            }

                            @Override
                            public void onCancel() {
                            }

                        });
                dialog.setContent(versionModel.getVersion_introduction());
                dialog.show();
            }

        } else {
            // Forced update: the same dialog, but cancelling calls exitApp, which finishes and
            // ends the process.
            UpdateDialog dialog = new UpdateDialog(this,
                    new UpdateDialog.UpdateListener() {
                        @Override
                        public void onConfirm() {
                            DownloadNotification dN = new DownloadNotification(
                                    App.appContext, apkUrl);
                            dN.fetchIconAndNotify();
                        }

                        @Override
                        public void onCancel() {
                            exitApp();
                        }

                    });
            dialog.setContent(versionModel.getVersion_introduction());
            dialog.show();
        }
    }

    /**
     * 隐藏播放器
     */
    private void hidePlayer() {
        // The bottom margin is cleared so the pager takes back the space the player bar held
        // before it is set to GONE.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) unScrollableViewPager
                .getLayoutParams();
        params.bottomMargin = 0;
        unScrollableViewPager.setLayoutParams(params);
        cv_first.setVisibility(View.GONE);
    }

    /**
     * 显示播放器
     */
    private void showPlayer() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) unScrollableViewPager
                .getLayoutParams();
        // A 50 dp bottom margin is reserved so the visible floating player does not cover the
        // bottom of the pages.
        params.bottomMargin = ImageUtil.dpToPx(50);
        unScrollableViewPager.setLayoutParams(params);
        cv_first.setVisibility(View.VISIBLE);
    }

    /**
     * 加载个人消息
     */
    private void loadMessages() {

        // Messages are only requested when a user is stored under gUser.
        String userStr = AppConfig.getInstance().lookup("gUser");
        Gson gson = new Gson();
        UserModel userModel = gson.fromJson(userStr, UserModel.class);

        if (userModel != null) {
            // 上次加载时最新的那条消息 ID
            int messageId = 0;
            // The id of the newest locally stored message is sent so the server can return only
            // newer ones. It stays 0 when nothing is stored.
            MessageModel msgModel = messageDao.getLatestMessage();
            if (msgModel != null) {
                messageId = msgModel.getId();
            }
            messageDao
                    .loadFromNet(MainActivity.this.TAG, userModel.getId(), messageId);
        }
    }

    /**
     * 加载配置
     */
    private void loadConfig() {
        // 加载全局配置
        ConfigModel configModel = new ConfigModel();
        // The global config load is started first. The campaign fetch is wrapped on its own so a
        // failure there is only printed and does not stop initUI.
        configModel.loadFromNet();
        try {
            CampaignManager.getInstance().fetchCampaignSetting();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 每天最多展示一次下载弹窗
     */
    private void showGkfbUpdateDialog(){
        // The dialog is limited to once per day. Today's date string is saved right after show(),
        // so later calls on the same day do nothing.
        String curDateStr = DateUtil.currentDateString();
        String lastShowDateStr = AppConfig.getInstance().lookup("CK_LAST_SHOW_UPDATEGKFB_DIALOG_TIME");
        if (lastShowDateStr==null || !curDateStr.equals(lastShowDateStr)){
            DownloadDialog downloadDialog = new DownloadDialog(MainActivity.this, "http://downloads.example/apk/app.apk");
            downloadDialog.show();
            AppConfig.getInstance().setValue("CK_LAST_SHOW_UPDATEGKFB_DIALOG_TIME", curDateStr);
        }
    }

    /**
     * 展示通用弹窗
     */
    private void showCommonNetDialog() {

        // 当前日期
        final String curDateStr = DateUtil.currentDateString();
        // Only the last successful display date is stored. A request that fails or returns another
        // code writes nothing, so a later call on the same day asks the server again.
        String lastShowDateStr = AppConfig.getInstance().lookup("CK_LAST_SHOW_COMMONNETDIALOG_TIME");

        if (lastShowDateStr==null || !curDateStr.equals(AppConfig.getInstance().lookup("CK_LAST_SHOW_COMMONNETDIALOG_TIME"))) {

            try {

                ApiRequest apiRequest = new ApiRequest();
                // The validator parses the response. It returns true only for resultCode "0000",
                // and that path both records today and shows any popwin returned.
                apiRequest.configure(PopwinApi.nowPopwin, 0, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String output) {
                        try {
                            if (output != null) {
                                PopWinRespBean popWinRespBean = (PopWinRespBean) JsonUtil.fromJsonToBean(output,
                                        PopWinRespBean.class);
                                if (popWinRespBean != null) {
                                    if (popWinRespBean.getResultCode().equals("0000")) {
                                        // The date is recorded as soon as the code is "0000", even
                                        // if the response carries no popwin, which uses up today's
                                        // check without a dialog.
                                        AppConfig.getInstance().setValue("CK_LAST_SHOW_COMMONNETDIALOG_TIME", curDateStr);

                                        if (popWinRespBean != null && popWinRespBean.getResponse() != null && popWinRespBean.getResponse().getPopwin() != null) {
                                            PopWinDialog popWinDialog = new PopWinDialog(MainActivity.this, popWinRespBean.getResponse().getPopwin());
                                            popWinDialog.show2();
                                        }
                                        return true;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Parse or display errors are saved through CrashHandler and the
                            // validator returns false.
                            CrashHandler.getInstance().saveCrashLog(ex);
                        }
                        return false;
                    }
                });
                // The request is identified by the stored clientid value, not the user id.
                apiRequest.params.put("uid", AppConfig.getInstance().lookup("clientid"));
                apiRequest.execute2();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * 展示后台可配置的邀请入口弹窗
     */
    private void showInviteEntranceDialog() {

        // hasShown becomes true only when the stored date string equals today's. A missing key or
        // any other date lets the request proceed.
        final String curDateStr = DateUtil.currentDateString();

        boolean hasShown = false;
        if (AppConfig.getInstance().lookup("gshowinviteentrancedialogdate") != null) {
            hasShown = !AppConfig.getInstance().lookup("gshowinviteentrancedialogdate").equals(curDateStr) ? false : true;
        } else {
            hasShown = false;
        }


        if (!hasShown) {

            try {

                ApiRequest apiRequest = new ApiRequest();
                apiRequest.configure(CampaignApi.inviteGetConfig, 0, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String output) {
                        try {
                            if (output != null) {
                                InviteConfigRespBean inviteConfigRespBean = (InviteConfigRespBean) JsonUtil.fromJsonToBean(output,
                                        InviteConfigRespBean.class);
                                if (inviteConfigRespBean != null) {
                                    if (inviteConfigRespBean.getResultCode().equals("0000")) {

                                        // gIsNewID equal to "true" suppresses the dialog. Because
                                        // the date is written only when the dialog is shown, such
                                        // a user triggers the request again on each call.
                                        String isNewUser = AppConfig.getInstance().lookup("gIsNewID");
                                        inviteConfigRespBean.getResponse();

                                        // 新用户不展示邀请入口弹窗
                                        if (isNewUser == null || !isNewUser.equals("true")) {
                                            InviteEntranceDialog dialog = new InviteEntranceDialog(MainActivity.this);
                                            dialog.show();
                                            AppConfig.getInstance().setValue("gshowinviteentrancedialogdate", curDateStr);
                                        }

                                        return true;
                                    } else {
                                        // Any non-"0000" result shows the server's msg. The
                                        // duration argument 1 is the value of Toast.LENGTH_LONG.
                                        new MessageToast(inviteConfigRespBean.getMsg(), 1).show();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            CrashHandler.getInstance().saveCrashLog(ex);
                        }
                        return false;
                    }
                });
                apiRequest.params.put("uid", AppConfig.getInstance().lookup("clientid"));
                apiRequest.execute2();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * 最新一条未读的购买消息到达时弹窗提示
     */
    private void showBuyPrompt() {
        // Only the single newest stored message is checked. It prompts when it is unread (isRead
        // 0) and of type 1, so an older unread message behind a newer one is not prompted.
        final MessageModel latest = messageDao.getLatestMessage();
        if (latest != null && latest.getIsRead() == 0
                && latest.getType() == 1) {
            MeBuyArriveDialog dialog = new MeBuyArriveDialog(this,
                    new MeBuyArriveDialog.MeBuyArriveListener() {
                        @Override
                        public void onArrived() {
                            // On acknowledgement the message is marked read locally first, so it
                            // will not prompt again, then reported to the server, then the
                            // purchases screen opens.
                            latest.setIsRead(1);
                            messageDao.updateReadStatus(latest);
                            postMessage(latest.getExtId(), latest.getType());
                            Intent intent = new Intent(MainActivity.this,
                                    MeBuyActivity.class);
                            startActivity(intent);
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 刷新底部未读小圆点
     */
    private void refreshUnreadBadge() {
        // A separate DAO instance queries unread messages. The dot is visible when the list is
        // non-null and non-empty, and gone otherwise.
        MessageDAO dao = new MessageDAO();
        if (dao.getUnreadMessages() != null && dao.getUnreadMessages().size() > 0) {
            imgMessageUnRead.setVisibility(View.VISIBLE);
        } else {
            imgMessageUnRead.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        layMainNav = (LinearLayout) findViewById(R.id.layMainNav);
        // Index -1 makes the bar react to swipes only, since TabGestureListener ignores taps for
        // -1.
        layMainNav.setOnTouchListener(new TabGestureListener(this, -1));
        // Relies on init having created the three fragments already. The add order fixes the page
        // index of each tab.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(forumFragment);
        fragmentList.add(discoverFragment);
        fragmentList.add(meIndexFragment);

        mainAdapter = new MainAdapter(getSupportFragmentManager(), fragmentList);
        final MainOnPageChangeListener mainOnPageChangeListener = new MainOnPageChangeListener(
                this);
        unScrollableViewPager = (MainUnScrollableViewPager) findViewById(R.id.vpMain);
        unScrollableViewPager.setAdapter(mainAdapter);
        // The offscreen limit equals the page count, so all three fragments stay alive while
        // switching tabs.
        unScrollableViewPager.setOffscreenPageLimit(fragmentList.size());
        unScrollableViewPager.setOnPageChangeListener(mainOnPageChangeListener);
        unScrollableViewPager.setCurrentItem(ID_FRAGMENT_DISCOVER);
        // The forum fragment is given the pager so it can act on it directly.
        forumFragment.setMainViewPager(unScrollableViewPager);
        // The listener is invoked directly so its selection logic runs for the starting tab, and
        // currentIndex is then synced to the same page.
        mainOnPageChangeListener.onPageSelected(ID_FRAGMENT_DISCOVER);
        currentIndex = ID_FRAGMENT_DISCOVER;

        layMainMe = (RelativeLayout) findViewById(R.id.layMainMe);
        layMainDiscover = (RelativeLayout) findViewById(R.id.layMainDiscover);
        layMainForum = (RelativeLayout) findViewById(R.id.layMainForum);
        layMainSearch = (RelativeLayout) findViewById(R.id.layMainSearch);
        layMainMessage = (RelativeLayout) findViewById(R.id.layMessage);
        imgMessageUnRead = (ImageView) findViewById(R.id.imgMainMessageUnRead);

        // 消息盒子
        layMainMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MessageQueueActivity.class);
                startActivity(intent);
            }
        });

        // Each tab area both selects its own page on tap and moves one page on swipe.
        layMainMe.setOnTouchListener(new TabGestureListener(this,
                ID_FRAGMENT_ME));
        layMainDiscover.setOnTouchListener(new TabGestureListener(this,
                ID_FRAGMENT_DISCOVER));
        layMainForum.setOnTouchListener(new TabGestureListener(this,
                ID_FRAGMENT_FORUM));
        layMainSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,
                        SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Turns touches into tab changes. A left swipe calls nextTab, a right swipe calls previousTab,
     * and a confirmed tap jumps to tabIndex unless it is -1. Each override still returns the
     * SwipeListener result.
     */
    private class TabGestureListener extends SwipeListener {

        private int tabIndex = -1;

        public TabGestureListener(Context context, int index) {
            super(context);
            this.tabIndex = index;
        }

        @Override
        public boolean onSwipeLeft() {
            nextTab();
            return super.onSwipeLeft();
        }

        @Override
        public boolean onSwipeRight() {
            previousTab();
            return super.onSwipeRight();
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (tabIndex != -1) {
                // currentIndex is updated together with the pager so later swipes step from the
                // tapped tab.
                currentIndex = this.tabIndex;
                unScrollableViewPager.setCurrentItem(currentIndex);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * 返回桌面，发送隐式intent
     */
    public void goHome() {
        // Sends the launcher intent without finishing, so the activity and playback stay alive.
        // This is the back dialog's background-play choice.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Steps one page right and clamps at 2. Example: from 2, currentIndex becomes 3, is clamped
     * back to 2, and the pager stays on the last tab.
     */
    public void nextTab() {
        currentIndex++;
        if (currentIndex > 2) {
            currentIndex = 2;
        }
        unScrollableViewPager.setCurrentItem(currentIndex);
    }

    public MeIndexFragment getMeIndexFragment() {
        return meIndexFragment;
    }

    /**
     * Steps one page left and clamps at 0, so a right swipe on the first tab leaves it selected.
     */
    public void previousTab() {
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        unScrollableViewPager.setCurrentItem(currentIndex);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void init() {
        // Redirects to WelcomeActivity when has_show_welcome is missing, or when it is "true" but
        // no user decodes from gUser. Any other stored value falls through to normal setup.
        try {
            if (AppConfig.getInstance().lookup("has_show_welcome") == null) {   // 需要展示引导
                startActivity(new Intent(this, WelcomeActivity.class));
                isTrueMain = false;
                this.finish();
            } else if (AppConfig.getInstance().lookup("has_show_welcome").equals("true") && ((UserModel) JsonUtil.fromJsonToModel(AppConfig.getInstance().lookup("gUser"), UserModel.class)) == null) {
                startActivity(new Intent(this, WelcomeActivity.class));
                isTrueMain = false;
                this.finish();
            } else {
                // Setup only runs when this instance has not redirected. The fragments and
                // messageDao made here are needed later by initViews and by the message handlers.
                if (isTrueMain) {
                    VersionApi.checkVersionWithPrompt(false);
                    PlaybackCountdown.getInstance().attach(this);

                    discoverFragment = new DiscoverFragment();
                    meIndexFragment = new MeIndexFragment();
                    forumFragment = new ForumFragment();
                    messageDao = new MessageDAO();

                    // 消息盒子消息拉取
                    loadMessages();
                    // 设置远程URL默认值
                    initRemoteUrls();
                    // 加载音频广告
                    AudioAdModel audioAdModel = new AudioAdModel();
                    audioAdModel.loadFromNet();
                }
            }
        } catch (Exception ex) {
            // Any exception during setup is only shown as a toast with its message, so setup may
            // stop part way.
            new MessageToast(ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initUI() {
        // Nothing is built once init has redirected to the welcome screen and finished this
        // activity.
        if (isTrueMain) {
            loadConfig();
            setContentView(R.layout.activity_main);
            // 准备下载
            DownloadService.startService(this);
            // 注册音乐广播接收器
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zkfb.action.MUSIC_COMPLETION");
            filter.addAction("com.zkfb.action.MUSIC_PLAY_ERROR");
            // The receiver registered here is unregistered in both exitApp and onDestroy. Both
            // wrap the call in try/catch because unregistering one that is no longer registered
            // throws IllegalArgumentException.
            registerReceiver(musicPlayReceiver, filter);
            initViews();
            // The views can only be looked up after setContentView above has inflated
            // activity_main.
            cv_first = (ControlPlayer) findViewById(R.id.cv_first);

            loadingView = (ProgressBar) findViewById(R.id.loadingProgressBar);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String str = formatter.format(curDate);// 取得的时间，当天时间

            RedPackageConfigModel redPackageConfigModel = new RedPackageConfigModel();
            // The red package config is requested with this screen's TAG and today's yyyy-MM-dd
            // string.
            redPackageConfigModel.loadFromNet(TAG, str);

            // 是否显示中考入口的邀请彩蛋弹窗
            String isNewUser = AppConfig.getInstance().lookup("gIsNewID");
            String hasShown = AppConfig.getInstance().lookup("gHasShowInviteCodeDialog");
            String hasPhoneAccount = AppConfig.getInstance().lookup("gIsThePhoneHasAccount");
            // A new user who has not yet seen the invite-code dialog is left to the code 100980
            // handler. Otherwise users with a phone account get the invite entrance dialog.
            if (isNewUser != null && isNewUser.equals("true") && (hasShown == null || hasShown.equals("false"))) {
                // 新用户的邀请码弹窗由 loadConfig() 取到的配置（100980）弹出，这里不再重复请求
            } else if (hasPhoneAccount != null && hasPhoneAccount.equals("true")) {
                showInviteEntranceDialog();
            }
            // 展示通用弹窗
            showCommonNetDialog();
        }
    }

    /**
     * 未配置时设置远程URL的默认值
     */
    private void initRemoteUrls() {
        // Each default is written only when the key is absent, so a value already stored is kept.
        if (AppConfig.getInstance().lookup("gRemoteTribe") == null) {
            AppConfig.getInstance().setValue(
                    "gRemoteTribe",
                    "http://xiaoqu.qq.com/mobile/barindex.html?_wv=1027&_bid=128&from=pc&bid=262939");
        }
        if (AppConfig.getInstance().lookup("gRemoteYouzan") == null) {
            AppConfig.getInstance().setValue(
                    "gRemoteYouzan",
                    "https://wap.koudaitong.com/v2/showcase/homepage?alias=1e8xlnden");
        }
        if (AppConfig.getInstance().lookup("gRemoteGooglePdf") == null) {
            AppConfig.getInstance().setValue(
                    "gRemoteGooglePdf",
                    "http://downloads.example/APK/googlePdfReader.apk");
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped by broadcasting the stop action and stopping the music service
        // before the receiver is removed.
        Intent intent = new Intent();
        intent.setAction("com.zkfb.action.MUSIC_SERVICE_STOP");
        sendBroadcast(intent);
        MusicPlayer.stopService(App.appContext);
        try {
            if (musicPlayReceiver != null) {
                unregisterReceiver(musicPlayReceiver);
            }
        } catch (Exception ex) {

        }

        super.onDestroy();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // Dispatches bus events by numeric code. Codes with no case here are ignored.
        switch (eventMessage.getCode()) {
            case 100100: {
                if (eventMessage.getPayload() != null) {
                    // The text "true" marks a manual check, which turns on the "already latest"
                    // toast and lifts the once-per-day limit.
                    checkVersion((VersionModel) eventMessage.getPayload(),
                            eventMessage.getText().equals("true"));
                }
                break;
            }
            case 100110: {
                // The network error toast only appears for a manual check, whose text is "true".
                if (eventMessage.getText().equals("true")) {
                    new MessageToast("网络错误，请稍后再试", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }

            case 100770:
                // Each message is saved before showBuyPrompt runs, because that method reads the
                // newest stored message and the new batch must already be in the store.
                List<MessageModel> messages = eventMessage.getList();
                for (int i = 0; i < messages.size(); i++) {
                    messageDao.saveMessage(messages.get(i));
                }
                showBuyPrompt();
                refreshUnreadBadge();
                break;
            case 100900: {
                // The arg carries the source page that showRedPackage needs. The dialog is only
                // considered when the response's isPopup is 1.
                RedPackageConfigRespBean redPackageConfigRespBean = (RedPackageConfigRespBean) eventMessage
                        .getPayload();
                if (redPackageConfigRespBean != null) {
                    int pageFrom = eventMessage.getArg();

                    if (redPackageConfigRespBean.getResponse().getIsPopup() == 1) {
                        showRedPackage(pageFrom, redPackageConfigRespBean.getResponse());
                    }
                }
                break;
            }
            case 100980: {
                // The exchange dialog is for new users who have not had it marked as shown, and
                // only when the config flag is 1.
                String isExpriredNew = AppConfig.getInstance().lookup("gIsNewID");
                String hasShown = AppConfig.getInstance().lookup("gHasShowInviteCodeDialog");
                ConfigGetRespBean configGetRespBean = (ConfigGetRespBean) eventMessage
                        .getPayload();
                if (isExpriredNew != null && isExpriredNew.equals("true") && (hasShown == null || hasShown.equals("false"))) {
                    if (configGetRespBean != null && configGetRespBean.getResponse().getIsShowInviteAcceptDialog3() == 1) {
                        InviteExchangeDialog dialog = new InviteExchangeDialog(MainActivity.this, null, new InviteExchangeDialog.InviteExchangeListener() {
                            @Override
                            public void onExchangeSuccess(final MaterialsModel material) {
                                // The shown flag is set only on a successful exchange, so
                                // dismissing the dialog leaves it eligible again.
                                AppConfig.getInstance().setValue("gHasShowInviteCodeDialog", true);
                                ConfirmDialog exChangeSuccess = new ConfirmDialog(MainActivity.this, "", "恭喜你，兑换成功！", "确定", "", false, new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog confirmDialog) {
                                        Intent intent = new Intent(MainActivity.this, MaterialDetailActivity.class);
                                        intent.putExtra("material", material);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancel(ConfirmDialog confirmDialog) {

                                    }
                                });
                                exChangeSuccess.show();
                            }
                        });
                        dialog.show3();
                    }
                }

                // This check is independent of the invite branch above: with the flag at 1, a
                // stored user whose grade3 is 2002 gets the once-per-day download dialog.
                if (configGetRespBean != null && configGetRespBean.getResponse().getIsOpenUptoGkfb() == 1) {
                    String userStr = AppConfig.getInstance().lookup("gUser");
                    if (userStr != null && !userStr.equals("")) {
                        Gson gson = new Gson();
                        UserModel userModel = gson.fromJson(userStr, UserModel.class);
                        if (userModel != null && userModel.getGrade3() == 2002) {
                            showGkfbUpdateDialog();
                        }
                    }
                }

                break;
            }
            case 200020:
                // The album payload is passed to AlbumActivity under the key "album". A null
                // payload does nothing.
                AlbumModel albumModel = (AlbumModel) eventMessage.getPayload();
                if (albumModel != null) {
                    Intent intent = new Intent(this,
                            AlbumActivity.class);
                    intent.putExtra("album", albumModel);
                    startActivity(intent);
                }
                break;
            case 200021: {
                MaterialsModel materialModel = (MaterialsModel) eventMessage.getPayload();
                if (materialModel != null) {
                    Intent intent = new Intent(this,
                            MaterialDetailActivity.class);
                    intent.putExtra("material", materialModel);
                    startActivity(intent);
                }
                break;
            }
            case 200030: {
                AlbumIndexInnerRespBean innerBean = (AlbumIndexInnerRespBean) eventMessage
                        .getPayload();
                if (innerBean != null) {
                    // Types 399 through 499 inclusive open the material list, and any other type
                    // opens the album list with subjectId 1. Example: 450 goes to
                    // MaterialListActivity, 500 to AlbumListActivity.
                    if (innerBean.getType() >= 399 && innerBean.getType() <= 499) {   //  books 399~499
                        Intent intent = new Intent(this,
                                MaterialListActivity.class);
                        intent.putExtra("type", innerBean.getType());
                        intent.putExtra("title", innerBean.getTitle());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this,
                                AlbumListActivity.class);
                        intent.putExtra("type", innerBean.getType());
                        intent.putExtra("title", innerBean.getTitle());
                        intent.putExtra("subjectId", 1);
                        startActivity(intent);
                    }
                }
                break;
            }
            case 200040: {
                Intent intent = new Intent(this,
                        MeAboutActivity.class);
                startActivity(intent);
                break;
            }
            case 200070: {
                Intent intent = new Intent(this,
                        MeFeedbackActivity.class);
                startActivity(intent);
                break;
            }
            case 200090: {
                Intent intent = new Intent(this,
                        MeEditActivity.class);
                startActivity(intent);
                break;
            }
            case 200100: {
                // The event text is forwarded as the "url" extra for the web screen.
                String URL = eventMessage.getText();
                Intent i = new Intent(this, MeYouzanActivity.class);
                i.putExtra("url", URL);
                startActivity(i);
                break;
            }
            case 300020:
                exitApp();
                break;
            // Triggers a new message pull, which again sends the newest stored message id.
            case 400330:
                loadMessages();
                break;
            case 400340:
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true) so the activity is not finished by default. The dialog
        // offers full exit or going home with playback kept running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ExitConfirmDialog(this, new ExitConfirmDialog.ExitConfirmListener() {
                @Override
                public void onExit() {
                    exitApp();
                }

                @Override
                public void onBackgroundPlay() {
                    goHome();
                }
            }).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 退出程序
     */
    private void exitApp() {
        // Stops playback and the receiver, finishes, then System.exit(0) ends the whole process
        // instead of leaving it alive in the background.
        Intent intent = new Intent();
        intent.setAction("com.zkfb.action.MUSIC_SERVICE_STOP");
        sendBroadcast(intent);
        MusicPlayer.stopService(App.appContext);
        try {
            if (musicPlayReceiver != null) {
                unregisterReceiver(musicPlayReceiver);
            }
        } catch (Exception ex) {

        }
        this.finish();
        System.exit(0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The floating player is shown only while the shared playlist has tracks, and the unread
        // dot is refreshed on every return to this screen.
        if (!PlayList.getInstance().isEmpty()) {
            showPlayer();
        } else {
            hidePlayer();
        }
        refreshUnreadBadge();
    }
}
