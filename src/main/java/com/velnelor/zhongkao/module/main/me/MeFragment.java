/*
 * Builds the "me" tab screen, which shows the signed-in user's profile, sign-in day count and
 * settings rows, and sends each row's tap to another activity, a dialog or a preference change. It
 * works with a MeContract presenter: onCreateView creates a MePresenter and wires the click
 * listeners, then calls presenter.start(). onResume asks the presenter to reload the user and sign
 * days, and the presenter reports back through showUser, showSignDays and showMessage. Events from
 * the base fragment go to the presenter first; code 900 also updates the timer label. The
 * "gDownloadWifiLimit" preference is read and written here and kept in step with its toggle icon.
 */
package com.velnelor.zhongkao.module.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelor.commonutils.FileUtils;
import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.bean.TimerBean;
import com.velnelor.models.model.MessageModel;
import com.velnelor.models.model.UserModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.support.dialog.StorageDialog;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.SignDialog;
import com.velnelor.zhongkao.customview.dialog.TimerDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.Analytics;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.util.TimerManager;
import com.velnelor.zhongkao.support.manager.VersionApi;
import com.velnelor.zhongkao.module.about.AboutActivity;
import com.velnelor.zhongkao.module.collectbag.CollectActivity;
import com.velnelor.zhongkao.module.download.DownloadActivity;
import com.velnelor.zhongkao.module.editinfo.EditInfoActivity;
import com.velnelor.zhongkao.module.feedback.FeedbackActivity;
import com.velnelor.zhongkao.activity.login.LoginPreActivity;
import com.velnelor.zhongkao.activity.me.MeBuyActivity;
import com.velnelor.zhongkao.activity.subscription.SubscriptionActivity;
import com.google.common.base.Preconditions;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment implements MeContract.View {

    /**
     * Written only by setPresenter; every presenter call in this class needs it to be non-null by
     * then.
     */
    private MeContract.Presenter presenter;

    private VelnelorImageView avatarImage;
    private VelnelorImageView avatarCircleImage;
    private VelnelorImageView sexIcon;
    private TextView nicknameText;
    private TextView idText;
    private TextView signDaysText;
    private TextView editInfoText;
    private View collectButton;
    private View downloadButton;
    private View loveButton;
    private View buyButton;
    private View shopButton;
    private View signInButton;
    private View timerButton;
    private View onlyWifiButton;
    private TextView timerText;
    private ImageView onlyWifiToggle;
    private View clearCacheButton;
    private View setStorageButton;
    private View feedbackButton;
    private TextView editInfoButton;
    private View updateButton;
    private View changeAccountButton;
    private View aboutButton;
    /**
     * Badge on the purchases row; showMessage shows it while there is a message and hides it when
     * there is none.
     */
    private ImageView mebuyNewBadge;

    /**
     * Returns a new fragment with no arguments; all setup happens in onCreateView.
     */
    public static MeFragment newInstance(){
        return new MeFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The object is not kept here; the presenter field is filled only when setPresenter is
        // called with a presenter.
        new MePresenter(this, null);

        View view = inflater.inflate(R.layout.fragment_me, container,false);

        signDaysText = (TextView)view.findViewById(R.id.tv_me_signtext);
        editInfoText = (TextView)view.findViewById(R.id.tv_me_editinfotext);
        idText = (TextView)view.findViewById(R.id.tv_me_id);
        nicknameText = (TextView)view.findViewById(R.id.tv_me_nickname);
        avatarImage = (VelnelorImageView) view.findViewById(R.id.img_me_avatar);
        sexIcon = (VelnelorImageView)view.findViewById(R.id.img_me_sexicon);
        avatarCircleImage = (VelnelorImageView)view.findViewById(R.id.img_me_avatarcircle);
        collectButton = view.findViewById(R.id.btn_me_collect);
        onlyWifiButton = view.findViewById(R.id.btn_me_onlywifi);
        timerText = (TextView)view.findViewById(R.id.tv_me_timer);
        // Uses the same view id as editInfoText, so both fields point to one TextView, and this
        // listener is the one that opens EditInfoActivity.
        editInfoButton = (TextView) view.findViewById(R.id.tv_me_editinfotext);
        onlyWifiToggle = (ImageView) view.findViewById(R.id.tg_me_onlywifi);
        aboutButton = view.findViewById(R.id.btn_me_about);

        downloadButton = view.findViewById(R.id.btn_me_download);
        loveButton = view.findViewById(R.id.btn_me_love);
        buyButton = view.findViewById(R.id.btn_me_buy);
        signInButton = view.findViewById(R.id.btn_me_signin);
        shopButton = view.findViewById(R.id.btn_me_shop);
        timerButton = view.findViewById(R.id.btn_me_timer);
        clearCacheButton = view.findViewById(R.id.btn_me_clearcache);
        setStorageButton = view.findViewById(R.id.btn_me_setstorage);
        feedbackButton = view.findViewById(R.id.btn_me_feedback);
        updateButton = view.findViewById(R.id.btn_me_update);
        changeAccountButton = view.findViewById(R.id.btn_me_changeaccount);
        mebuyNewBadge = (ImageView) view.findViewById(R.id.img_me_mebuynew);

        // Asks for confirmation before switching accounts; cancelling does nothing.
        changeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(activity, "切换账号", "确定退出当前账号？", "确定", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        // The login screen is started before presenter.logout(), so the new screen
                        // is already queued when the logout runs.
                        Intent intent = new Intent(activity, LoginPreActivity.class);
                        activity.startActivity(intent);
                        presenter.logout();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                    }
                }).show();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DownloadActivity.class);
                activity.startActivity(intent);
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AboutActivity.class);
                activity.startActivity(intent);
            }
        });


        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //使用弹窗让用户选择定时关闭时间
                final List<TimerBean> timerList = new ArrayList<>();

                // Index 0 passes -1 to the timer instead of a duration.
                timerList.add(new TimerBean("不开启", -1));
                // Each later entry is minutes times 60 times 1000, so it is in milliseconds; for
                // example 10 minutes gives 600000.
                timerList.add(new TimerBean("10分钟", 10 * 60 * 1000));
                timerList.add(new TimerBean("20分钟", 20*60*1000));
                timerList.add(new TimerBean("30分钟", 30*60*1000));
                timerList.add(new TimerBean("40分钟", 40*60*1000));
                timerList.add(new TimerBean("50分钟", 50*60*1000));
                timerList.add(new TimerBean("60分钟", 60*60*1000));

                TimerDialog.show(activity, timerList, new TimerDialog.Listener() {
                    @Override
                    public void onSelect(int index) {
                        // Logs the selected value, then passes the same value to TimerManager; the
                        // dialog index selects the entry from timerList.
                        Analytics.getInstance().trackEvent("timer", "type", Long.valueOf(timerList.get(index).getMin()));
                        TimerManager.getInstance().setTimer(timerList.get(index).getMin());
                    }
                });
            }
        });

        //跳转到我的订阅
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SubscriptionActivity.class);

                activity.startActivity(intent);
            }
        });

        //跳转到我的收藏
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CollectActivity.class);

                activity.startActivity(intent);
            }
        });

        //跳转到修改个人信息
        editInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, EditInfoActivity.class);

                activity.startActivity(intent);
            }
        });

        onlyWifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the saved flag (false if it was never set) and flips it. Each branch
                // changes the toggle icon, the preference and the toast together, so the icon
                // always matches the stored value.
                if(AppPrefs.getInstance().get("gDownloadWifiLimit", Boolean.valueOf(false))){

                    onlyWifiToggle.setImageResource(R.drawable.toggle_close);
                    AppPrefs.getInstance().put("gDownloadWifiLimit", false);
                    Toast.makeText(activity,"已经关闭仅wifi联网，请注意流量消耗",Toast.LENGTH_SHORT).show();

                }else{

                    onlyWifiToggle.setImageResource(R.drawable.toggle_open);
                    AppPrefs.getInstance().put("gDownloadWifiLimit", true);
                    Toast.makeText(activity,"已经开启仅wifi联网，非wifi环境下请注意流量消耗",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Both the day-count text and the big sign-in icon open the same SignDialog; only the
        // "refer" value logged to Analytics differs.
        signDaysText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackEvent("sign_click", "refer", "meindex");
                SignDialog.show(activity);
            }
        });

        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shop with a null second argument.
                IntentNavigator.openShop(activity, null);
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackEvent("sign_click", "refer", "meindexbigicon");
                SignDialog.show(activity);
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(intent);
            }
        });


        // This listener is replaced whenever showMessage runs.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MeBuyActivity.class);
                activity.startActivity(intent);
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a version check; true is passed for the prompt flag.
                VersionApi.checkVersionWithPrompt(true);
            }
        });


        setStorageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new StorageDialog(activity).show();
            }
        });

        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Concatenating with "" makes the value a String whatever the preference returns;
                // if the key is unset the path is empty.
                final String cachePath = "" + AppPrefs.getInstance().get("CK_PATH_CACHE", "");

                // The try covers only the size calculation and building the dialog; an exception
                // there is swallowed and no dialog appears. Code in onConfirm runs later and is
                // not covered.
                try {

                    // The size is measured once, before the dialog opens. The same number is used
                    // in both the prompt and the success toast, so a reading of 12 shows 12 M in
                    // each.
                    final long cacheSize = FileUtils.getSizeInMb(new File(cachePath));
                    new ConfirmDialog(activity, "提醒", "当前缓存文件大小为" + cacheSize + "M\n确定清空缓存？", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            // Web cookies and caches are cleared first, whether or not the file
                            // cache is a directory.
                            clearWebCache();
                            File filePath = new File(cachePath);
                            boolean isSuuccess = false;
                            // If the path is not a directory (missing, empty or a plain file),
                            // nothing is deleted and no toast appears.
                            if (filePath.isDirectory()){
                                isSuuccess = FileUtils.deleteDir(filePath);
                                if (isSuuccess) {
                                    Toast.makeText(activity, "成功清理" + cacheSize + "M 缓存", Toast.LENGTH_SHORT).show();
                                    // Makes the cache directory again after a successful delete,
                                    // so the path exists for later use.
                                    if (!filePath.exists()) {
                                        filePath.mkdirs();
                                    }
                                } else {
                                    Toast.makeText(activity, "清理缓存失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onCancel(ConfirmDialog dialog) {

                        }
                    }).show();

                }catch (Exception e){
                }
            }
        });

        presenter.start();

        return view;
    }

    /**
     * Clears cookies through both the platform and the Tencent X5 cookie managers, deletes the two
     * web databases, then clears the caches of a platform WebView, a YouzanBrowser and an X5
     * WebView. Each is created only for this call. If any step throws, the rest are skipped and
     * nothing is reported.
     */
    private void clearWebCache() {
        try{
            android.webkit.CookieSyncManager.createInstance(App.AppContext);
            android.webkit.CookieManager.getInstance().removeAllCookie();
            com.tencent.smtt.sdk.CookieSyncManager.createInstance(App.AppContext);
            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();

            App.AppContext.deleteDatabase("webview.db");
            App.AppContext.deleteDatabase("webviewCache.db");

            new WebView(App.AppContext).clearCache(true);
            new YouzanBrowser(App.AppContext).clearCache(true);
            new com.tencent.smtt.sdk.WebView(App.AppContext).clearCache(true);
        }catch (Exception e){
        }
    }

    /**
     * 接收到事件通知
     */
    @Override
    protected void onEventComming(EventMessage event) {
        // Every event goes to the presenter before the fragment handles its own code.
        presenter.onEventComming(event);

        switch (event.getCode()) {

            // Events with this code carry the text shown in the timer label; no other code changes
            // the view here.
            case 900:
                timerText.setText(event.getText());
                break;
        }
    }

    @Override
    public void setPresenter(MeContract.Presenter presenter) {
        // A null argument throws NullPointerException from checkNotNull, and the field is left
        // unchanged.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in screens opened from here, such as edit info or
        // sign-in, show when the user comes back.
        presenter.loadUserInfo();
        presenter.loadSignDays();
    }

    @Override
    public void closeView() {
        // Finishes the whole host activity, not just this fragment.
        activity.finish();
    }

    @Override
    public void showUser(UserModel user) {

        nicknameText.setText(user.getDisplayName());
        idText.setText("ID "+user.getId());
        avatarImage.setImageURI(user.getAvatar());

        // Gender 0 gets the female icon; any other value, including unknown ones, gets the male
        // icon.
        if(user.getGender()==0){///女
            sexIcon.setImageResource(R.drawable.female_icon);
        }else{///男
            sexIcon.setImageResource(R.drawable.male_icon);
        }

        // Sets the Wi-Fi toggle icon from the stored preference, so it matches the value even
        // though the click handler changes it only on tap.
        if(AppPrefs.getInstance().get("gDownloadWifiLimit", Boolean.valueOf(false))){

            onlyWifiToggle.setImageResource(R.drawable.toggle_open);
        }else{

            onlyWifiToggle.setImageResource(R.drawable.toggle_close);
        }

        //显示会员圈
        String avatarCircle = AppPrefs.getInstance().get("CK_USER_AVATAR_CIRCLE", "");
        // An empty or unset preference hides the avatar ring with GONE, so it takes no layout
        // space; any other value is loaded as the ring image URI.
        if(!avatarCircle.equals("")){

            avatarCircleImage.setVisibility(View.VISIBLE);
            avatarCircleImage.setImageURI(avatarCircle);
        }else{

            avatarCircleImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSignDays(int days) {
        // Appends the day suffix to the count, so 5 shows as "5天".
        signDaysText.setText(days+"天");
    }

    @Override
    public void showMessage(final MessageModel message) {

        // Each call replaces the purchases-row listener. With a message, the badge shows and a tap
        // opens MeBuyActivity and then marks that message as read. With null, the badge is hidden
        // and a tap only opens the activity.
        if(message!=null){
            mebuyNewBadge.setVisibility(View.VISIBLE);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击进入
                    Intent intent = new Intent(activity, MeBuyActivity.class);
                    activity.startActivity(intent);

                    // Runs after startActivity, and only for the message passed in when this
                    // listener was set.
                    presenter.markAsRead(message);
                }
            });
        }else{
            mebuyNewBadge.setVisibility(View.GONE);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击进入
                    Intent intent = new Intent(activity, MeBuyActivity.class);
                    activity.startActivity(intent);
                }
            });
        }

    }
}
