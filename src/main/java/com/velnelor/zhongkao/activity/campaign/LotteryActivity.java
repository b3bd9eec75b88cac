/*
 * Runs a campaign lottery as a chain of screens, swapping one section layout at a time into
 * layBodyBox and a matching background into imgBackGround. init reads the campaign settings from
 * the launching intent, then initUI opens the entrance screen. Taps send draw, retry or contact
 * requests through CampaignManager, and results come back as events in onEventComming, whose
 * result codes choose the next screen. mCurrentIndex records the screen on show so goBack can
 * decide whether to leave, stay put, or return to the entrance. mCampaignResult holds the latest
 * result payload and must be set before handleResult, showResultScreen or the ticket screen read
 * it.
 */
package com.velnelor.zhongkao.activity.campaign;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.CampaignResultModel;
import com.velnelor.zhongkao.model.CampaignSettingModel;
import com.velnelor.zhongkao.model.VersionModel;
import com.velnelor.zhongkao.support.manager.CampaignManager;
import com.velnelor.zhongkao.support.manager.ShareApi;
import com.velnelor.zhongkao.support.manager.VersionApi;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.common.ViewHelper;
import com.velnelor.zhongkao.support.common.CryptoUtil;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.download.notification.DownloadNotification;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import onekeyshare.ShareCallback;

public class LotteryActivity extends BasePlateActivity {
    /**
     * Screen IDs shared by showSection, getImageUrl, showScreen and goBack, so a new screen needs
     * a case in each of those switches.
     */
    public static final int ID_LOTTERY_ENTRANCE = 1;    // 抽奖入口
    public static final int ID_LOTTERY_SHARE = 2;        // 分享才可以抽奖的提示
    public static final int ID_LOTTERY_TRY = 3;        // 再来一次
    public static final int ID_LOTTERY_MISS = 4;        // 下次再来
    public static final int ID_LOTTERY_TICKET = 5;        // 中奖了
    public static final int ID_LOTTERY_CONTACT = 6;        // 抽中物品，需要提供联系方式
    public static final int ID_LOTTERY_FOOD = 7;

    /**
     * Screen on show. Only showScreen writes it, and goBack reads it to decide what the back
     * action does.
     */
    private int mCurrentIndex = ID_LOTTERY_ENTRANCE;
    /**
     * Replaced by each result event payload. It stays null until the first result arrives, and
     * showTicketBody reads its code detail without a null check.
     */
    private CampaignResultModel mCampaignResult;
    /**
     * Loaded from the "campaignSetting" intent extra by hideBottomPlayer. Every screen builder and
     * submit method dereferences it, so it must be loaded before the first showScreen call.
     */
    private CampaignSettingModel mCampaignSetting;

    // A. 抽奖入口
    private ImageView imgLotteryEntranceCommit;

    // B. 分享才可以继续抽奖
    private ImageView imgLotterySharePyq;
    private ImageView imgLotteryShareQzone;
    /**
     * Failed share callbacks on the share screen. It is reset only in initUI, so failures add up
     * across repeated visits to that screen.
     */
    private int        mShareFailCnt = 0;

    // C. 再来一次
    private ImageView imgLotteryTryCommit;

    // D. 下次再来
    private ImageView imgLotteryMissCommit;

    // E. 中奖优惠码
    private TextView txtLotteryTicketCode;
    private ImageView imgLotteryTicketJt;
    private ImageView imgLotteryTicketGgxmb;
    private TextView txtLottreyTicketValue;
    private TextView txtLottreyTicketDesc;

    // F. 获奖者信息
    private RelativeLayout layLotteryContactContact;
    private RelativeLayout layLotteryContactPhone;
    private RelativeLayout layLotteryContactAddress;

    private ImageView      imgLotteryContactCommit;
    private EditText    editLotteryContactContact;
    private EditText    editLotteryContactPhone;
    private EditText    editLotteryContactAddress;
    // G.
    private ImageView imgLotteryFoodCommit;

    /**
     * Builds the body views for a screen ID. An unknown ID builds nothing, although showScreen has
     * already recorded it and changed the background.
     */
    private void showSection(int secId) {
        switch (secId) {
            case ID_LOTTERY_ENTRANCE:
                showBottomPlayer();
                break;
            case ID_LOTTERY_SHARE:
                showShareBody();
                break;
            case ID_LOTTERY_TRY:
                showTryBody();
                break;
            case ID_LOTTERY_MISS:
                showMissBody();
                break;
            case ID_LOTTERY_TICKET:
                showTicketBody();
                break;
            case ID_LOTTERY_CONTACT:
                showContactBody();
                break;
            case ID_LOTTERY_FOOD:
                showFoodBody();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the download at once when blockIfNotWifi returns false or no network is available.
     * The dialog is shown only when both checks pass. Confirming turns off the gDownloadWifiLimit
     * setting before starting the same download, and cancelling does nothing.
     */
    private void confirmDownload(final VersionModel mVersion) {
        if (!ViewHelper.blockIfNotWifi(App.appContext) || !AppConfig.getInstance().isNetworkAvailable()) {
            new DownloadNotification(App.appContext, mVersion.getUrl()).fetchIconAndNotify();
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(this, "提醒", "当前设置了仅wifi联网模式，如需要在2G/3G/4G网络下使用，需要更改设置。", "马上更改", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                AppConfig.getInstance().setValue("gDownloadWifiLimit", false);
                new DownloadNotification(App.appContext, mVersion.getUrl()).fetchIconAndNotify();
                dialog.dismiss();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        });
        dialog.show();
    }

    private void showAlert(String msg) {
        // Two-button notice. Confirm dismisses the dialog and then calls VersionApi.checkVersion,
        // and cancel leaves the dialog's own handling as is.
        ConfirmDialog dialog = new ConfirmDialog(this, "提示", msg, "确定", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                dialog.dismiss();
                VersionApi.checkVersion();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        });
        dialog.show();
    }

    /**
     * Maps a screen ID to its background URL from the campaign settings. An ID not listed leaves
     * the initial empty string.
     */
    private String getImageUrl(int itemId) {
        String url = "";
        switch (itemId) {
            case ID_LOTTERY_ENTRANCE:
                url = mCampaignSetting.getLotteryEntranceBg();
                break;
            case ID_LOTTERY_SHARE:
                url = mCampaignSetting.getLotteryShareBg();
                break;
            case ID_LOTTERY_TRY:
                url = mCampaignSetting.getLotteryTryBg();
                break;
            case ID_LOTTERY_MISS:
                url = mCampaignSetting.getLotteryMissBg();
                break;
            case ID_LOTTERY_TICKET:
                url = mCampaignSetting.getLotteryTicketBg();
                break;
            case ID_LOTTERY_CONTACT:
                url = mCampaignSetting.getLotteryContactBg();
                break;
            case ID_LOTTERY_FOOD:
                url = mCampaignSetting.getLotteryFoodBg();
                break;
        }
        return url;
    }

    /**
     * Sets the index first, then the background, then the body. A bitmap already held by the
     * CampaignManager cache is shown directly; otherwise ImageLoader fetches the URL with a
     * transparent placeholder.
     */
    private void showScreen(int itemId) {
        mCurrentIndex = itemId;
        String url = getImageUrl(itemId);

        Bitmap bitmap = CampaignManager.getInstance().getCachedBitmap(url);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, imgBackGround, ImageUtil.buildImageOptions(R.color.trans));
        } else {
            imgBackGround.setImageBitmap(bitmap);
        }

        showSection(itemId);
    }

    private void hideBottomPlayer() {
        // Despite its name, this only loads the campaign settings from the intent, and init calls
        // it before the UI is built.
        mCampaignSetting = (CampaignSettingModel) getIntent().getSerializableExtra("campaignSetting");
    }

    // A. 抽奖入口
    private void showBottomPlayer() {
        // Clearing layBodyBox before inflating keeps one section's views at a time, so the
        // findViewById calls below resolve to this section's freshly inflated views.
        showTopBar();
        layBodyBox.removeAllViews();
        View.inflate(this, R.layout.body_lottery_entrance, layBodyBox);

        // 立即抽奖
        imgLotteryEntranceCommit = (ImageView) findViewById(R.id.imgLotteryEntranceCommit);
        ViewHelper.setViewLayout(imgLotteryEntranceCommit, 756.0 / 972, 0.0953125, 0, 0, 0, 0.1);

        // Same cache-first image pattern as showScreen: a cached bitmap is used directly,
        // otherwise ImageLoader loads the URL.
        String url = mCampaignSetting.getLotteryEntranceConfirm();
        Bitmap bitmap = CampaignManager.getInstance().getCachedBitmap(url);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, imgLotteryEntranceCommit, ImageUtil.buildImageOptions(R.color.trans));
        } else {
            imgLotteryEntranceCommit.setImageBitmap(bitmap);
        }
        imgLotteryEntranceCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEntrance();
            }
        });
    }

    private void submitEntrance() {
        // Sends the campaign id with the device's local date as yyyy-MM-dd and time as HH:mm:ss.
        // Each string is formatted from its own new Date().
        int campaignId = mCampaignSetting.getId();
        String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
        String now = (new SimpleDateFormat("HH:mm:ss")).format(new Date());

        CampaignManager.getInstance().submitLotteryDraw(campaignId, today, now);
    }

    // 根据抽奖入口返回的结果码切换页面
    private void handleResult() {
        // Maps a draw result code to a screen. For example, -7 or -1 opens the share screen, -6
        // the ticket, -5 contact and -4 food. -8 shows the server message with a version-check
        // confirm, and -3 or -2 show the message in a one-button dialog. Any other code, such as 0
        // or 1, changes nothing here.
        int resultType = mCampaignResult.getResult();
        String resultErrMsg = mCampaignResult.getErrMsg();

        switch (resultType) {
            case -8:
                showAlert(resultErrMsg);
                break;
            case -7:
            case -1:
                showScreen(ID_LOTTERY_SHARE);
                break;
            case -6:
                showScreen(ID_LOTTERY_TICKET);
                break;
            case -5:
                showScreen(ID_LOTTERY_CONTACT);
                break;
            case -4:
                showScreen(ID_LOTTERY_FOOD);
                break;
            case -3:
            case -2:
                // Built with an empty second button label and the flag set to false. Both
                // callbacks are empty, so the dialog only displays the message.
                new ConfirmDialog(this, "提示", resultErrMsg, "确定", "", false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog confirmDialog) {
                    }

                    @Override
                    public void onCancel(ConfirmDialog confirmDialog) {

                    }
                }).show();
                break;
        }
    }

    /*********************************************************************
     * ID = 2 分享后才可以继续抽奖
     */
    private void showShareBody() {
        // Unlike the entrance, this screen hides the top bar.
        hideTopBar();
        layBodyBox.removeAllViews();
        View.inflate(this, R.layout.body_lottery_share, layBodyBox);

        // The share content and lotteryCallback are registered once on the helper. Both buttons
        // below share that same content, differing only in the target platform name.
        final ShareHelper shareHelper = ShareHelper.getInstance(this);

        // The share icon comes only from the CampaignManager cache, with no ImageLoader fallback
        // like the buttons have.
        shareHelper.setBitmapShare(mCampaignSetting.getLotteryShareTitle(), mCampaignSetting.getLotteryShareContent(),
                mCampaignSetting.getLotteryShareUrl(), CampaignManager.getInstance().getCachedBitmap(mCampaignSetting.getLotteryShareIcon()),
                lotteryCallback);

        // 分享到QQ空间
        imgLotteryShareQzone = (ImageView) findViewById(R.id.imgLotteryShareQzone);
        // Placement values are passed to ViewHelper as they stand. The two share buttons differ
        // only in the fifth value.
        ViewHelper.setViewLayout(imgLotteryShareQzone, 410.0 / 900, 0.0875, 0, 0.3875, 0, 0);

        String url = mCampaignSetting.getLotteryShareQzone();
        Bitmap bitmap = CampaignManager.getInstance().getCachedBitmap(url);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, imgLotteryShareQzone, ImageUtil.buildImageOptions(R.color.trans));
        } else {
            imgLotteryShareQzone.setImageBitmap(bitmap);
        }
        imgLotteryShareQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.share(QZone.NAME);
            }
        });

        // 分享到朋友圈
        imgLotterySharePyq = (ImageView) findViewById(R.id.imgLotterySharePyq);
        ViewHelper.setViewLayout(imgLotterySharePyq, 410.0 / 900, 0.0875, 0, 0.05, 0, 0);

        url = mCampaignSetting.getLotterySharePyq();
        bitmap = CampaignManager.getInstance().getCachedBitmap(url);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, imgLotterySharePyq, ImageUtil.buildImageOptions(R.color.trans));
        } else {
            imgLotterySharePyq.setImageBitmap(bitmap);
        }
        imgLotterySharePyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.share(WechatMoments.NAME);
            }
        });
    }

    // 分享完毕后再回调
    private ShareCallback lotteryCallback = new ShareCallback() {
        @Override
        public void onStart(Platform platform, Platform.ShareParams shareParams) {

        }

        @Override
        public void onComplete() {
            showScreen(ID_LOTTERY_TRY);
        }

        @Override
        public void onError() {
            // 分享失败三次后也放行
            mShareFailCnt++;
            if (mShareFailCnt >= 3) {
                showScreen(ID_LOTTERY_TRY);
            } else {
                MessageToast msg = new MessageToast("请先完成分享", 1);
                msg.show();
            }
        }
    };

    /**********************************************************************
     * ID = 3 再来一次
     */
    private void showTryBody() {
        // Retry screen. goBack ignores the back action while this screen or the share screen is
        // showing.
        hideTopBar();
        layBodyBox.removeAllViews();
        View.inflate(this, R.layout.body_lottery_try, layBodyBox);

        // 再来一次commit
        imgLotteryTryCommit = (ImageView) findViewById(R.id.imgLotteryTryCommit);
        ViewHelper.setViewLayout(imgLotteryTryCommit, 190.0 / 300, 0.1515625, 0, 0.275, 0, 0);

        String url = mCampaignSetting.getLotteryTryConfirm();
        Bitmap bitmap = CampaignManager.getInstance().getCachedBitmap(url);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, imgLotteryTryCommit, ImageUtil.buildImageOptions(R.color.trans));
        } else {
            imgLotteryTryCommit.setImageBitmap(bitmap);
        }
        imgLotteryTryCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTry();
            }
        });
    }

    /**
     * Same request shape as submitEntrance, but sent through submitLotteryRetry.
     */
    private void submitTry() {
        int campaignId = mCampaignSetting.getId();
        String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
        String now = (new SimpleDateFormat("HH:mm:ss")).format(new Date());

        CampaignManager.getInstance().submitLotteryRetry(campaignId, today, now);
    }

    /**********************************************************************
     * 根据抽奖结果码切换到对应的结果页
     */
    private void showResultScreen() {
        // Logs the code, then maps it to a result screen. Unlike handleResult, unmatched codes
        // fall to the miss screen, so 3 or -8 both land there. The default label sits in the first
        // group, but switch order does not change matching: 1 or -6 gives the ticket, 2 or -5
        // contact, and -4 food.
        int code = mCampaignResult.getResult();
        AnalyticsLogger.getInstance().log("lottery_result", "type", code);

        switch (code) {
            case -7:
            case 0:
            default:
                showScreen(ID_LOTTERY_MISS);
                break;
            case -6:
            case 1:
                showScreen(ID_LOTTERY_TICKET);
                break;
            case -5:
            case 2:
                showScreen(ID_LOTTERY_CONTACT);
                break;
            case -4:
                showScreen(ID_LOTTERY_FOOD);
                break;
        }
    }

    /**********************************************************************
     * ID = 4 下次再来
     */
    private void showMissBody() {
        // Its only button finishes the activity.
        showTopBar();
        layBodyBox.removeAllViews();
        View.inflate(this, R.layout.body_lottery_miss, layBodyBox);

        imgLotteryMissCommit = (ImageView) findViewById(R.id.imgLotteryMissCommit);
        ViewHelper.setViewLayout(imgLotteryMissCommit, 168.0 / 320, 40.0 / 400, 0, 135.0 / 400, 0, 0);

        String url = mCampaignSetting.getLotteryMissConfirm();
        Bitmap bitmap = CampaignManager.getInstance().getCachedBitmap(url);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, imgLotteryMissCommit, ImageUtil.buildImageOptions(R.color.trans));
        } else {
            imgLotteryMissCommit.setImageBitmap(bitmap);
        }
        imgLotteryMissCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryActivity.this.finish();
            }
        });
    }

    /**********************************************************************
     * ID = 5 中奖优惠码
     */
    private void showTicketBody() {
        // Ticket screen, filled from mCampaignResult's code detail and ticket code.
        showTopBar();
        layBodyBox.removeAllViews();
        View.inflate(this, R.layout.body_lottery_ticket, layBodyBox);

        // 优惠码标题
        this.txtLotteryTicketCode = (TextView) findViewById(R.id.txtLotteryTicketCode);
        // The Value and Desc fields are bound to views with the ids txtLotteryTicketType and
        // txtLotteryTicketDescription.
        this.txtLottreyTicketValue = (TextView) findViewById(R.id.txtLotteryTicketType);
        this.txtLottreyTicketDesc = (TextView) findViewById(R.id.txtLotteryTicketDescription);

        if (this.mCampaignResult.getCodeDetail().getTicketColor() != null) {
            // Colours arrive without a leading '#', so one is prepended; for example "FF3300"
            // becomes "#FF3300". Color.parseColor throws IllegalArgumentException on a string it
            // can't parse.
            int color = Color.parseColor("#" + this.mCampaignResult.getCodeDetail().getTicketColor());
            this.txtLottreyTicketValue.setTextColor(color);
        }

        if (this.mCampaignResult.getCodeDetail().getDescColor() != null) {
            int color = Color.parseColor("#" + this.mCampaignResult.getCodeDetail().getDescColor());
            this.txtLottreyTicketDesc.setTextColor(color);
        }

        this.txtLottreyTicketValue.setText(this.mCampaignResult.getCodeDetail().getTitle());
        // Each '#' in the description becomes a line break; for example "a#b" shows as two lines.
        this.txtLottreyTicketDesc.setText(this.mCampaignResult.getCodeDetail().getDdesc().replace("#", "\n"));

        this.txtLotteryTicketCode.setText(this.mCampaignResult.getTicketcode());
        txtLotteryTicketCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press copies the ticket code to the system clipboard and shows a toast.
                // Returning false reports the long click as not consumed.
                ClipboardManager clipboard = (ClipboardManager) App.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(LotteryActivity.this.mCampaignResult.getTicketcode());

                MessageToast toast = new MessageToast("优惠码已复制到剪贴板", Toast.LENGTH_SHORT);
                toast.show();

                return false;
            }
        });

        // 截屏
        imgLotteryTicketJt = (ImageView) findViewById(R.id.imgLotteryTicketJt);

        String url = mCampaignSetting.getLotteryTicketScreen();
        Bitmap bitmap = CampaignManager.getInstance().getCachedBitmap(url);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, imgLotteryTicketJt, ImageUtil.buildImageOptions(R.color.trans));
        } else {
            imgLotteryTicketJt.setImageBitmap(bitmap);
        }
        imgLotteryTicketJt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API levels below 19 the status bar height is passed to saveScreenshot; on 19
                // and up it passes 0.
                int statusbarHeight = 0;
                if (Build.VERSION.SDK_INT < 19) {
                    statusbarHeight = getStatusBarHeight();
                }

                ViewHelper.saveScreenshot(LotteryActivity.this, statusbarHeight);
            }
        });

        imgLotteryTicketGgxmb = (ImageView) findViewById(R.id.imgLotteryTicketGgxmb);
        url = mCampaignSetting.getLotteryTicketConfirm();
        bitmap = CampaignManager.getInstance().getCachedBitmap(url);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, imgLotteryTicketGgxmb, ImageUtil.buildImageOptions(R.color.trans));
        } else {
            imgLotteryTicketGgxmb.setImageBitmap(bitmap);
        }

        imgLotteryTicketGgxmb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop through ShareApi with both extra arguments null.
                ShareApi.openShop(LotteryActivity.this, null, null);
            }
        });
    }

    /**********************************************************************
     * ID = 6 获奖者填写联系信息
     */
    private void showContactBody() {
        // Contact form. The three input hints come from the campaign settings.
        showTopBar();
        layBodyBox.removeAllViews();
        View.inflate(this, R.layout.body_lottery_contact, layBodyBox);

        layLotteryContactContact = (RelativeLayout) findViewById(R.id.layLotteryContactContact);
        ViewHelper.setViewLayout(layLotteryContactContact, 0.825, 0.06875, 0, 0, 0, 0.021875);

        layLotteryContactPhone = (RelativeLayout) findViewById(R.id.layLotteryContactPhone);
        ViewHelper.setViewLayout(layLotteryContactPhone, 0.825, 0.06875, 0, 0, 0, 0.021875);

        layLotteryContactAddress = (RelativeLayout) findViewById(R.id.layLotteryContactAddress);
        ViewHelper.setViewLayout(layLotteryContactAddress, 0.825, 0.2453125, 0, 0, 0, 0.021875);

        editLotteryContactContact = (EditText) findViewById(R.id.editLotteryContactContact);
        editLotteryContactPhone = (EditText) findViewById(R.id.editLotteryContactPhone);
        editLotteryContactAddress = (EditText) findViewById(R.id.editLotteryContactAddress);
        editLotteryContactContact.setHint(mCampaignSetting.getLotteryContactDescName());
        editLotteryContactPhone.setHint(mCampaignSetting.getLotteryContactDescTel());
        editLotteryContactAddress.setHint(mCampaignSetting.getLotteryContactDescAddress());

        // 提交
        imgLotteryContactCommit = (ImageView) findViewById(R.id.imgLotteryContactCommit);
        ViewHelper.setViewLayout(imgLotteryContactCommit, 700.0 / 900, 0.0953125, 0, 0, 0, 0.01875);

        String url = mCampaignSetting.getLotteryContactConfirm();
        Bitmap bitmap = CampaignManager.getInstance().getCachedBitmap(url);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, imgLotteryContactCommit, ImageUtil.buildImageOptions(R.color.trans));
        } else {
            imgLotteryContactCommit.setImageBitmap(bitmap);
        }
        imgLotteryContactCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and only the first failure is reported. The phone must be
                // exactly 11 characters, so 10 or 12 fail, and the address must be longer than 8,
                // so 8 fails and 9 passes. The name is not checked here.
                if (editLotteryContactPhone.getText().length() != 11) {
                    new MessageToast("手机号格式不正确，请检查", Toast.LENGTH_SHORT).show();
                } else if (editLotteryContactAddress.getText().length() <= 8) {
                    new MessageToast("地址太短，请完善", Toast.LENGTH_SHORT).show();
                } else {
                    submitContact();
                }
            }
        });
    }

    /**
     * Every field is checked for emptiness, but from the form's button only the name check can
     * fail, because the phone and address already passed their length checks. Each value is passed
     * through CryptoUtil.base64Encode before CampaignManager.submitContact sends it.
     */
    private void submitContact() {
        int campaignId = mCampaignSetting.getId();

        String realName = editLotteryContactContact.getText().toString();
        if(TextUtils.isEmpty(realName)) {
            new MessageToast("请输入联系人", 1).show();
            return;
        }

        String contactTel = editLotteryContactPhone.getText().toString();
        if(TextUtils.isEmpty(contactTel)) {
            new MessageToast("请输入电话", 1).show();
            return;
        }

        String address = editLotteryContactAddress.getText().toString();
        if(TextUtils.isEmpty(address)) {
            new MessageToast("请输入地址", 1).show();
            return;
        }

        String realNameCode = CryptoUtil.base64Encode(realName);
        String contactTelCode = CryptoUtil.base64Encode(contactTel);
        String addressCode = CryptoUtil.base64Encode(address);

        CampaignManager.getInstance().submitContact(campaignId, realNameCode, contactTelCode, addressCode);
    }

    /**
     * Food prize screen. Its confirm button finishes the activity.
     */
    private void showFoodBody() {
        showTopBar();
        layBodyBox.removeAllViews();
        View.inflate(this, R.layout.body_lottery_food, layBodyBox);

        // 确定后关闭页面
        imgLotteryFoodCommit = (ImageView) findViewById(R.id.imgLotteryFoodCommit);
        ViewHelper.setViewLayout(imgLotteryFoodCommit, 700.0 / 900, 0.0953125, 0, 0.578125, 0, 0);

        String url = mCampaignSetting.getLotteryFoodConfirm();
        Bitmap bitmap = CampaignManager.getInstance().getCachedBitmap(url);
        if (bitmap == null) {
            ImageLoader.getInstance().displayImage(url, imgLotteryFoodCommit, ImageUtil.buildImageOptions(R.color.trans));
        } else {
            imgLotteryFoodCommit.setImageBitmap(bitmap);
        }
        imgLotteryFoodCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryActivity.this.finish();
            }
        });

    }

    /**
     * Empty here, so the call in onCreate has no effect in this class.
     */
    @Override
    public void onNetworkRetry() {

    }

    @Override
    protected void goBack() {
        // On the entrance screen the base back action runs. On share and retry it does nothing,
        // and on every other screen, including unknown IDs, it returns to the entrance.
        switch (mCurrentIndex) {
            case ID_LOTTERY_ENTRANCE:
                super.goBack();
                break;
            case ID_LOTTERY_SHARE:
            case ID_LOTTERY_TRY:
                break;
            case ID_LOTTERY_MISS:
            case ID_LOTTERY_TICKET:
            case ID_LOTTERY_CONTACT:
            case ID_LOTTERY_FOOD:
            default:
                showScreen(ID_LOTTERY_ENTRANCE);
                break;
        }
    }

    @Override
    protected void init() {
        // Settings must be loaded here because the screen builders started from initUI all read
        // mCampaignSetting.
        hideBottomPlayer();
    }

    @Override
    protected void initUI() {
        // The base class's initUI runs first, then the title is cleared and the bottom player is
        // disabled.
        super.initUI();

        txtTopTitle.setText("");
        disableBottomPlayer();

        imgBackGround.setVisibility(View.VISIBLE);
        // Resetting the share failure count here gives a rebuilt UI a fresh allowance of three
        // share failures.
        mShareFailCnt = 0;
        showScreen(ID_LOTTERY_ENTRANCE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onNetworkRetry();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // Handles events by code. 100111 passes a non-null VersionModel payload to
        // confirmDownload. 100840 and 100860 store the payload as the campaign result, without a
        // null check, and route it through handleResult or showResultScreen. 100880 shows a
        // success toast when arg is 0 and a failure toast otherwise, and 100890 always shows a
        // failure toast. Both of those finish the activity. Any other code is ignored.
        switch (eventMessage.getCode()) {
            case 100111:
                VersionModel mVersion = (VersionModel) eventMessage.getPayload();
                if (mVersion != null) {
                    confirmDownload(mVersion);
                }
                break;
            case 100840:
                mCampaignResult = (CampaignResultModel) eventMessage.getPayload();
                handleResult();
                break;
            case 100860:
                mCampaignResult = (CampaignResultModel) eventMessage.getPayload();
                showResultScreen();
                break;
            case 100880:
                if (eventMessage.getArg() == 0) {
                    new MessageToast("提交信息成功", 1).show();
                    this.finish();
                } else {
                    new MessageToast("提交信息失败", 1).show();
                    this.finish();
                }
                break;
            case 100890:
                new MessageToast("提交信息失败", 1).show();
                this.finish();
                break;
        }

    }
}
