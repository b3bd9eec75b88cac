/*
 * Builds the "me" tab: it fills a profile header and a grid of settings rows from values kept in
 * the AppConfig singleton, and wires each row to a dialog, an activity or a posted event code.
 * initUI inflates the layout into layBodyBox, binds every view and attaches click handlers.
 * loadData then reads the stored "gUser" JSON and the wifi flag to fill the header. Later events
 * rebuild the province and grade label or the sign-in count. The clock row and refreshClockState
 * keep the countdown text and toggle matched to the PlaybackCountdown singleton.
 */
package com.velnelor.zhongkao.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateFragment;
import com.velnelor.zhongkao.activity.login.LoginPreActivity;
import com.velnelor.zhongkao.activity.me.MeBuyActivity;
import com.velnelor.zhongkao.activity.me.MeCollectActivity;
import com.velnelor.zhongkao.activity.me.MeDownloadActivity;
import com.velnelor.zhongkao.activity.me.MeForumActivity;
import com.velnelor.zhongkao.activity.planplay.PlanPlayActivity;
import com.velnelor.zhongkao.activity.subscription.SubscriptionActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.Grade3Model;
import com.velnelor.zhongkao.model.ProvinceModel;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.dialog.ClockDialog;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.SignDialog;
import com.velnelor.zhongkao.support.dialog.StorageDialog;
import com.velnelor.zhongkao.support.manager.ShareApi;
import com.velnelor.zhongkao.support.manager.VersionApi;
import com.velnelor.zhongkao.support.manager.UserApi;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.PlaybackCountdown;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.common.FileHelper;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class MeIndexFragment extends BasePlateFragment {

    public final static String TAG = "MeIndexFragment";

    /**
     * Only one of these two gender icons is visible at a time; loadData sets which one.
     */
    private ImageView imgMeFemale, imgMeMale;
    private TextView btnMeEdit, txtMeNickname, txtMeId, txtMeSign, txtMeGrade3, txtMeClockCountDown;
    private ImageView imgMeAvatar;
    private RelativeLayout layMeAchieve, layMeTribe, layMeCollect, layMeDownload, layMeShop, layMeBuy,
            layMeWifi, layMeClock, layMeClearCache, layMeFeedback, layMeSetStorage,
            layMeSubscription, layMePlanPlay, layMeUpdate, layMeChangeAccount, layMeAbout;

    private ToggleButton tgMeWifi, tgMeClock;

    /**
     * Parsed from the "gUser" JSON in loadData; it stays null when nothing is stored, and every
     * later use checks for that.
     */
    private UserModel mUser;

    /**
     * Both halves start empty, so the combined label can be built before the other half arrives.
     * If only a grade named X has arrived, the label reads " X".
     */
    private String mProvinceName = "", mGrade3Name = "";

    /**
     * Reads the remaining time from the shared countdown and shows it as minutes text.
     */
    public void refreshClockState() {

        long duration = PlaybackCountdown.getInstance().getDuration();
        String dur = PlaybackCountdown.getInstance().formatMinutes(duration);

        dur = (dur == "功能关闭") ? "" : dur;
        txtMeClockCountDown.setText(dur);
        // The toggle is on only for a positive duration, so zero leaves it off.
        tgMeClock.setChecked(duration > 0);

    }


    /**
     * Sets the label text only and leaves the toggle alone, unlike refreshClockState.
     */
    public void setClockCountDown(String content) {
        txtMeClockCountDown.setText(content);
    }


    /**
     * Asks for confirmation before logging out; cancel does nothing.
     */
    private void showLogoutDialog() {
        new ConfirmDialog(getActivity(), "", "确定退出当前账号？", "确定", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // Stored user data is cleared before the login screen opens, so that screen finds
                // no saved user.
                AppConfig.getInstance().clearUserData();
                AppConfig.getInstance().setValue("gIsNewID", false);

                Intent intent = new Intent(getActivity(), LoginPreActivity.class);

                startActivity(intent);
                // The event is posted only after the login activity has been started.
                EventPoster.post(400340);

            }

            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        }).show();

    }

    /**
     * Province and grade events each replace one stored half and rebuild the label from both
     * fields. The label then shows the latest value of each, whatever order the events come in.
     */
    @Override
    protected void onEventComming(EventMessage event) {
        switch (event.getCode()) {

            case 100220: {
                mGrade3Name = ((Grade3Model) event.getPayload()).getName();
                txtMeGrade3.setText(mProvinceName + " " + mGrade3Name);
                break;
            }
            case 100200: {
                mProvinceName = ((ProvinceModel) event.getPayload()).getName();
                txtMeGrade3.setText(mProvinceName + " " + mGrade3Name);

                break;
            }
            // Re-reads the sign-in count from config rather than from the event, then shows it as
            // the number of check-in days.
            case 400140:
                String signsum = AppConfig.getInstance().lookup("signsum");

                txtMeSign.setText("签到" + signsum + "天");

                break;

        }
    }

    /**
     * Inflation must come first, because every findViewById below searches the views that were
     * just added to layBodyBox.
     */
    @Override
    public void initUI() {

        View.inflate(getActivity(), R.layout.body_me_index, layBodyBox);

        imgMeFemale = (ImageView) findViewById(R.id.imgMeFemale);
        imgMeMale = (ImageView) findViewById(R.id.imgMeMale);

        btnMeEdit = (TextView) findViewById(R.id.btnMeEdit);
        imgMeAvatar = (ImageView) findViewById(R.id.imgMeAvatar);
        txtMeNickname = (TextView) findViewById(R.id.txtMeNickname);
        txtMeId = (TextView) findViewById(R.id.txtMeId);
        txtMeSign = (TextView) findViewById(R.id.txtMeSign);
        txtMeGrade3 = (TextView) findViewById(R.id.txtMeGrade3);
        txtMeClockCountDown = (TextView) findViewById(R.id.txtMeClockCountDown);

        layMeAchieve = (RelativeLayout) findViewById(R.id.layMeAchieve);

        layMeTribe = (RelativeLayout) findViewById(R.id.layMeTribe);
        layMeCollect = (RelativeLayout) findViewById(R.id.layMeCollect);
        layMeDownload = (RelativeLayout) findViewById(R.id.layMeDownload);
        layMeShop = (RelativeLayout) findViewById(R.id.layMeShop);
        layMeWifi = (RelativeLayout) findViewById(R.id.layMeWifi);
        layMeClock = (RelativeLayout) findViewById(R.id.layMeClock);
        layMeClearCache = (RelativeLayout) findViewById(R.id.layMeClearCache);
        layMeFeedback = (RelativeLayout) findViewById(R.id.layMeFeedback);

        layMeSetStorage = (RelativeLayout) findViewById(R.id.layMeSetStorage);
        layMeSubscription = (RelativeLayout) findViewById(R.id.layMeSubscription);
        layMePlanPlay = (RelativeLayout) findViewById(R.id.layMePlanPlay);

        layMeUpdate = (RelativeLayout) findViewById(R.id.layMeUpdate);
        layMeChangeAccount = (RelativeLayout) findViewById(R.id.layMeChangeAccount);
        layMeAbout = (RelativeLayout) findViewById(R.id.layMeAbout);
        layMeBuy = (RelativeLayout) findViewById(R.id.layMeBuy);

        tgMeWifi = (ToggleButton) findViewById(R.id.tgMeWifi);
        tgMeClock = (ToggleButton) findViewById(R.id.tgMeClock);


        // The sign-in label is only set when a count is already stored; otherwise it keeps its
        // layout text.
        String signsum = AppConfig.getInstance().lookup("signsum");
        if (signsum != null) {

            txtMeSign.setText("签到" + signsum + "天");

        }
        imgMeAvatar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        btnMeEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventPoster.post(200090, "true");
            }
        });
        layMeAchieve.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SignDialog.show(getActivity());
            }
        });
        layMeSubscription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                getActivity().startActivity(intent);

            }
        });
        layMePlanPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlanPlayActivity.class);
                getActivity().startActivity(intent);

            }
        });
        layMeTribe.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is logged before the forum screen opens.
                AnalyticsLogger.getInstance().log("click", "type", "buluo");

                Intent intent = new Intent(getActivity(), MeForumActivity.class);

                startActivity(intent);
            }
        });
        layMeChangeAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        layMeSetStorage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                StorageDialog dialog = new StorageDialog(getActivity());
                dialog.show();
            }
        });
        layMeShop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareApi.openShop(getActivity(), null,null);
            }
        });
        layMeBuy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MeBuyActivity.class);
                startActivity(intent);
            }
        });
        layMeCollect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MeCollectActivity.class);
                startActivity(intent);
            }
        });
        layMeDownload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MeDownloadActivity.class);
                startActivity(intent);
            }
        });
        layMeWifi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle state is read before it is flipped. false means the limit was off and
                // is now being turned on, which picks the "enabled" toast.
                boolean bool = tgMeWifi.isChecked();


                tgMeWifi.setChecked(!bool);
                // The new state is saved as a boolean; loadData reads it back as the string
                // "true".
                AppConfig.getInstance().setValue("gDownloadWifiLimit", !bool);
                if (bool == false) {
                    Toast.makeText(App.appContext, "已开启仅wifi联网，非wifi环境不耗流量", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.appContext, "已经关闭仅wifi联网，请注意流量消耗", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layMeFeedback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventPoster.post(200070);
            }
        });
        layMeClock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the dialog completes, refreshClockState runs so the label and toggle show
                // the newly chosen duration.
                ClockDialog clockDialog = new ClockDialog(getActivity(), new ClockDialog.ClockDialogListener() {

                    @Override
                    public void onCompleted() {
                        refreshClockState();
                    }
                });
                clockDialog.show();
            }
        });
        layMeClearCache.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提醒", "确定清空缓存？",
                        new ConfirmDialog.ConfirmDialogListener() {

                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                // Any exception from clearing the cache folder named by
                                // "gPathCache" is caught, so the toast below is shown on every
                                // confirm.
                                try {
                                    FileHelper.clearDirectory(new File(AppConfig.getInstance().lookup("gPathCache")));
                                } catch (Exception e) {

                                }
                                new MessageToast("已成功清空缓存", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        });
                dialog.show();
            }
        });
        layMeUpdate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                VersionApi.checkVersionWithPrompt(true);
            }
        });

        layMeAbout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventPoster.post(200040);
            }
        });

    }

    /**
     * Must run after initUI, because it writes to the views bound there.
     */
    @Override
    public void loadData() {

        // The null check comes first, so a missing key counts as off instead of throwing.
        boolean bool = (AppConfig.getInstance().lookup("gDownloadWifiLimit") != null)
                && AppConfig.getInstance().lookup("gDownloadWifiLimit")
                .equals("true");

        tgMeWifi.setChecked(bool);

        String gUser = AppConfig.getInstance().lookup("gUser");

        // Gson returns null for a null input string, which leaves mUser null when no user is
        // stored.
        mUser = new Gson().fromJson(gUser, UserModel.class);

        // Sets an address and grade label first. The zero checks below can overwrite it with "未设置"
        // (not set).
        if (mUser != null && mUser.getAddress() != null && mUser.getGrade() != null) {

            String text = mUser.getAddress() + " " + mUser.getGrade();
            txtMeGrade3.setText(text);

        }





        if (mUser != null) {

            if (!TextUtils.isEmpty(mUser.getDisplayName())) {
                txtMeNickname.setText(mUser.getDisplayName());
            }

            // The ID is shown even when the display name is empty and the nickname keeps its
            // layout text.
            txtMeId.setText("ID: " + mUser.getId());



            // A province of 0 means not set; any other value is handed to UserApi.updateProvince.
            if (mUser.getProvince() == 0) {
                txtMeGrade3.setText("未设置");
            } else {
               UserApi.updateProvince(mUser.getProvince());
            }

            // This runs after the province check, so a zero grade3 shows "未设置" even when the
            // province is set. With province 5 and grade3 0, the label ends as "未设置".
            if (mUser.getGrade3() == 0) {
                txtMeGrade3.setText("未设置");
            } else {
                UserApi.updateGrade3(mUser.getGrade3());
            }

            // The avatar loads only for a non-empty URL, with R.drawable.user2 as the option
            // image.
            if (!TextUtils.isEmpty(mUser.getAvatar())) {
                ImageLoader
                        .getInstance()
                        .displayImage(mUser.getAvatar(), imgMeAvatar,
                                ImageUtil.buildImageOptions(R.drawable.user2));
            }

            // Only gender 1 shows the male icon; 0 and any other value show the female one.
            if (mUser.getGender() == 1) {
                imgMeMale.setVisibility(View.VISIBLE);
                imgMeFemale.setVisibility(View.INVISIBLE);
            } else {
                imgMeFemale.setVisibility(View.VISIBLE);
                imgMeMale.setVisibility(View.INVISIBLE);
            }

            // The sign-in count is requested on each loadData whenever a user is present.
            UserApi.fetchSignSum(mUser.getId());
        }
    }
}
