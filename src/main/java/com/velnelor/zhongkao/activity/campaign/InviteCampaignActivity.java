/*
 * Shows the invite campaign screen, where the user's invite code is displayed, shared to social
 * platforms and exchanged for study material. initUI binds the views and click handlers, then
 * calls onNetworkRetry to fetch the invite config. That request's validator stores the config in
 * inviteConfig, fills in the invite code and switches the unlock button to its unlocked state. The
 * share and unlock handlers read inviteConfig when they are clicked. The exchange path is open
 * only to users flagged as new, and after a successful exchange it opens the material detail page.
 */
package com.velnelor.zhongkao.activity.campaign;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.CampaignApi;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.model.respBean.InviteConfigInnerRespBean;
import com.velnelor.zhongkao.model.respBean.InviteConfigRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.InviteExchangeDialog;
import com.velnelor.zhongkao.support.dialog.ShareDialog;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.google.gson.Gson;

public class InviteCampaignActivity extends BasePlateActivity {

    private ImageView btnShareInviteCode;
    private ImageView btnExchange;
    private ImageView imgAvatar;
    private ImageView btnHasAlbumUnlock;

    // 服务器端的对象
    private InviteConfigInnerRespBean inviteConfig = null;
    private TextView txtInviteCode;

    /**
     * Has no work of its own; all view setup happens in initUI.
     */
    @Override
    protected void init() {
        
    }

    // 已解锁：点击进入资料详情
    private void hideBottomPlayer() {
        // Runs only from the config validator when the material's isPaid equals 1. In every other
        // case the button keeps its layout image and gets no click listener.
        btnHasAlbumUnlock.setImageDrawable(getResources().getDrawable(R.drawable.invite_campaign_able));
        // The listener reads inviteConfig when it is clicked, not when it is attached, so it opens
        // whatever material the latest loaded config holds.
        btnHasAlbumUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteCampaignActivity.this, MaterialDetailActivity.class);
                intent.putExtra("material", inviteConfig.getMaterial());
                startActivity(intent);
            }
        });
    }

    /**
     * Reports a completed share to the server through the inviteShare endpoint, and does nothing
     * with the result.
     */
    private void showBottomPlayer() {
        try {
            // 真正去通知服务器进行分享
            ApiRequest getInviteConfig = new ApiRequest();
            getInviteConfig.configure(CampaignApi.inviteShare, 0,
                new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(final String resp) {
                        // Every response is answered with false, so execute2 gets the same result
                        // whatever the server sends back.
                        return false;
                    }
                });
            String uid = "uid";
            // Sends the stored client id under the key "uid", the same parameter the config
            // request uses.
            getInviteConfig.params.put(uid,
                AppConfig.getInstance().lookup("clientid"));
            // Any exception thrown while building or sending the request is caught below and only
            // printed, so the share flow in the dialog is never interrupted.
            getInviteConfig.execute2();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Activity中集成的UI处理
    @Override
    protected void initUI() {
        super.initUI();

        //设置状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window win0 = getWindow();
            win0.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win0.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(App.appContext.getResources().getColor(R.color.invite3Toolbar));
            win.setNavigationBarColor(App.appContext.getResources().getColor(R.color.invite3Toolbar));
        }
        disableBottomPlayer();
        txtTopTitle.setText("示 例 学 堂");
        // The campaign body is inflated into the base layout's body container before any
        // findViewById below, because those ids live in this body layout.
        View.inflate(this, R.layout.body_invite_campaign, layBodyBox);
        findViewById(R.id.layTopHeader).setBackgroundColor(ContextCompat.getColor(this, R.color.invite3Toolbar));

        btnShareInviteCode = (ImageView) findViewById(R.id.inviteShareBtn);
        txtInviteCode = (TextView) findViewById(R.id.txtInviteCode);
        btnExchange = (ImageView) findViewById(R.id.btn_exchange);
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        btnHasAlbumUnlock = (ImageView) findViewById(R.id.btnHasAlbumUnlock);

        btnShareInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until onNetworkRetry has stored a config, because the share
                // content is built from it.
                if (inviteConfig != null) {
                    Gson gson = new Gson();
                    // Reads the current user from the JSON saved under "gUser" in AppConfig. Only
                    // its display name is used, as part of the shared invite.
                    final UserModel user = gson.fromJson(AppConfig.getInstance().lookup("gUser"), UserModel.class);
                    ShareDialog shareDialog = new ShareDialog(InviteCampaignActivity.this, new ShareDialog.ShareListener() {
                        @Override
                        public void onQQShare() {
                            // Each of the five platform callbacks follows the same order: set the
                            // invite content, share to that platform, then report the share. The
                            // report is sent as soon as share() returns.
                            ShareHelper.getInstance(InviteCampaignActivity.this).setInviteShare(user.getDisplayName(), inviteConfig);
                            ShareHelper.getInstance(InviteCampaignActivity.this).share(QQ.NAME);
                            showBottomPlayer();
                        }

                        @Override
                        public void onQZoneShare() {
                            ShareHelper.getInstance(InviteCampaignActivity.this).setInviteShare(user.getDisplayName(), inviteConfig);
                            ShareHelper.getInstance(InviteCampaignActivity.this).share(QZone.NAME);
                            showBottomPlayer();
                        }

                        @Override
                        public void onWeiboShare() {
                            ShareHelper.getInstance(InviteCampaignActivity.this).setInviteShare(user.getDisplayName(), inviteConfig);
                            ShareHelper.getInstance(InviteCampaignActivity.this).share(SinaWeibo.NAME);
                            showBottomPlayer();
                        }

                        @Override
                        public void onWeixinShare() {
                            ShareHelper.getInstance(InviteCampaignActivity.this).setInviteShare(user.getDisplayName(), inviteConfig);
                            ShareHelper.getInstance(InviteCampaignActivity.this).share(Wechat.NAME);
                            showBottomPlayer();
                        }

                        @Override
                        public void onMomentsShare() {
                            ShareHelper.getInstance(InviteCampaignActivity.this).setInviteShare(user.getDisplayName(), inviteConfig);
                            ShareHelper.getInstance(InviteCampaignActivity.this).share(WechatMoments.NAME);
                            showBottomPlayer();
                        }

                        @Override
                        public void onCopyLinkShare() {

                        }
                    });
                    // Copy link is hidden only after show(), and its callback is empty, so the
                    // dialog offers the five platforms alone.
                    shareDialog.show();
                    // 屏蔽复制链接
                    shareDialog.setCopyLinkVisibility(View.GONE);
                }
            }
        });

        btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 作为一个新的用户才能进行兑换的操作，而不是所有的用户都可以进行兑换操作
                String isNewID = AppConfig.getInstance().lookup("gIsNewID");
                // Only the exact string "true" lets the exchange dialog open. A missing value or
                // anything else returns without any message to the user.
                if (isNewID == null || !isNewID.equals("true")) {
                    return;
                }
                // Opens the exchange dialog, whose success callback chains a confirm dialog that
                // leads to the material detail page.
                InviteExchangeDialog exchangeDialog = new InviteExchangeDialog(InviteCampaignActivity.this, null, new InviteExchangeDialog.InviteExchangeListener() {
                    @Override
                    public void onExchangeSuccess(MaterialsModel materialsModel) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(InviteCampaignActivity.this, "", "恭喜你，兑换成功！",
                                "确定", "", false, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog confirmDialog) {
                                // Opens the material from inviteConfig, or the materialsModel
                                // passed to this callback while the config has not loaded.
                                Intent intent = new Intent(InviteCampaignActivity.this, MaterialDetailActivity.class);
                                intent.putExtra("material", inviteConfig != null ? inviteConfig.getMaterial() : materialsModel);
                                startActivity(intent);

                            }

                            @Override
                            public void onCancel(ConfirmDialog confirmDialog) {

                            }
                        });
                        confirmDialog.show();
                    }
                });
                exchangeDialog.show3();
            }
        });
        // Runs last, after txtInviteCode and btnHasAlbumUnlock are bound, because the config
        // validator writes to both of them.
        onNetworkRetry();
    }

    @Override
    protected void onNetworkRetry() {
        try {
            ApiRequest getInviteConfig = new ApiRequest();
            getInviteConfig.configure(CampaignApi.inviteGetConfig, 0,
                new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(final String resp) {
                        try {
                            // A null response, or a body that parses to null, falls through to the
                            // no-network toast below.
                            if (resp != null) {
                                InviteConfigRespBean respEx = (InviteConfigRespBean)
                                        JsonUtil.fromJsonToBean(resp, InviteConfigRespBean.class);
                                if (respEx != null) {
                                    // Only the result code "0000" is treated as success. Any other
                                    // code shows the server's message and returns false.
                                    if (respEx.getResultCode().equals("0000")) {
                                        inviteConfig = respEx.getResponse();
                                        if (inviteConfig != null) {
                                            txtInviteCode.setText(inviteConfig.getInviteCode());

                                            // A material that is null throws here. The exception
                                            // is caught below, written to the crash log, and the
                                            // validator returns false.
                                            if (inviteConfig.getMaterial().getIsPaid() == 1) {
                                                hideBottomPlayer();
                                            }
                                        }
                                        // Returns true for the success code even when the inner
                                        // response is null, in which case the screen is left
                                        // unchanged.
                                        return true;
                                    } else {
                                        new MessageToast(respEx.getMsg(),
                                                1).show();
                                        return false;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Parse or view errors are saved through CrashHandler instead of being
                            // shown to the user.
                            CrashHandler.getInstance().saveCrashLog(ex);
                            return false;
                        }
                        new MessageToast(getString(R.string.no_network),
                            0).show();
                        return false;
                    }
                });
            // The uid parameter carries the stored client id, so the server returns the config for
            // this client.
            getInviteConfig.params.put("uid", AppConfig.getInstance().lookup("clientid"));
            getInviteConfig.execute2();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        super.onEventComming(eventMessage);
    }
}
