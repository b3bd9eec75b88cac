/*
 * Shows the user's invite code and lets them share it or redeem an exchange code. On view creation
 * it requests the invite config for the stored client id. A successful reply fills inviteConfig.
 * The share button does nothing until that field is set, and the reply also decides whether the
 * album unlock button becomes active. A completed exchange sends the same request again, so the
 * screen picks up the album's new state.
 */
package com.velnelor.zhongkao.module.campaign.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.InviteConfigModel;
import com.velnelor.models.model.UserModel;
import com.velnelor.models.response.InviteConfigResponse;
import com.velnelor.okhttputils.HttpHelper;
import com.velnelor.okhttputils.callback.ResponseCallback;
import com.velnelor.okhttputils.request.HttpRequest;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.CampaignApi;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.customview.dialog.ExchangeDialog;
import com.velnelor.zhongkao.customview.dialog.ShareDialog2;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.util.IntentNavigator;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

public class InviteFragment extends BaseToolbarFragment implements InviteContract.View2 {
    private InviteContract.Presenter presenter;
    private TextView inviteCodeText;
    private ImageView avatarImage;
    /**
     * Null until the first successful config reply; the share and unlock handlers read it at click
     * time, not when they are set up.
     */
    private InviteConfigModel inviteConfig;
    private ImageView shareButton;
    private ImageView showDialogButton;
    private ImageView albumUnlockButton;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_invite;
    }

    @Override
    protected void onEventComming(EventMessage event) {

    }

    public static InviteFragment newInstance() {
        return new InviteFragment();
    }

    @Override
    public void setPresenter(InviteContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Closes the screen by finishing the host activity; the null check covers a fragment whose
     * activity is gone.
     */
    @Override
    public void registerEventBus() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void initView(View view) {
        titleText.setText("学 习 小 站");
        shareButton = (ImageView) view.findViewById(R.id.inviteShareBtn);
        inviteCodeText = (TextView) view.findViewById(R.id.txtInviteCode);
        avatarImage = (ImageView) view.findViewById(R.id.imgAvatar);
        showDialogButton = (ImageView) view.findViewById(R.id.invite_show_dialog);
        albumUnlockButton = (ImageView) view.findViewById(R.id.btnHasAlbumUnlock);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the config has loaded are ignored, since every share needs its
                // code, title, URL and icon.
                if (null != inviteConfig) {
                    // The user is read from the stored JSON on each click, so the display name
                    // follows whatever is saved at that moment.
                    final UserModel user = new Gson().fromJson("" + AppPrefs.getInstance().get("gUser", ""), UserModel.class);
                    ShareDialog2 shareDialog = new ShareDialog2(activity, new ShareDialog2.ShareDialogListener() {
                        @Override
                        public void onWeibo() {
                            // Each platform callback loads the invite content into ShareHelper
                            // right before sharing, so the shared text matches the current config
                            // and user.
                            ShareHelper.getInstance(activity).setInviteShare(user.getDisplayName(), inviteConfig.getShareTitle(), inviteConfig.getShareContent(), inviteConfig.getInviteCode(), inviteConfig.getShareUrl(), inviteConfig.getShareIcon());
                            ShareHelper.getInstance(activity).share(SinaWeibo.NAME);
                        }

                        @Override
                        public void onWechat() {
                            ShareHelper.getInstance(activity).setInviteShare(user.getDisplayName(), inviteConfig.getShareTitle(), inviteConfig.getShareContent(), inviteConfig.getInviteCode(), inviteConfig.getShareUrl(), inviteConfig.getShareIcon());
                            ShareHelper.getInstance(activity).share(Wechat.NAME);
                        }

                        @Override
                        public void onWechatMoments() {
                            ShareHelper.getInstance(activity).setInviteShare(user.getDisplayName(), inviteConfig.getShareTitle(), inviteConfig.getShareContent(), inviteConfig.getInviteCode(), inviteConfig.getShareUrl(), inviteConfig.getShareIcon());
                            ShareHelper.getInstance(activity).share(WechatMoments.NAME);
                        }

                        @Override
                        public void onQQ() {
                            ShareHelper.getInstance(activity).setInviteShare(user.getDisplayName(), inviteConfig.getShareTitle(), inviteConfig.getShareContent(), inviteConfig.getInviteCode(), inviteConfig.getShareUrl(), inviteConfig.getShareIcon());
                            ShareHelper.getInstance(activity).share(QQ.NAME);
                        }

                        @Override
                        public void onQZone() {
                            ShareHelper.getInstance(activity).setInviteShare(user.getDisplayName(), inviteConfig.getShareTitle(), inviteConfig.getShareContent(), inviteConfig.getInviteCode(), inviteConfig.getShareUrl(), inviteConfig.getShareIcon());
                            ShareHelper.getInstance(activity).share(QZone.NAME);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    shareDialog.show();
                    shareDialog.setVisibleFlags(8);
                }
            }
        });
        showDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful exchange reloads the config, which can turn on the album unlock
                // button if the album now reports as paid.
                ExchangeDialog exchangeDialog = new ExchangeDialog(activity, null, new ExchangeDialog.ExchangeDialogListener() {
                    @Override
                    public void onExchanged(AlbumModel album) {
                        loadInviteConfig();
                    }
                });
                exchangeDialog.show();
            }
        });
        // Runs once per view creation; the reply arrives asynchronously, so the code text starts
        // empty.
        loadInviteConfig();
    }

    /**
     * Sends the stored client id as the uid parameter; a missing id falls back to 0 and is sent as
     * "0", and an id of 123 becomes the string "123".
     */
    private void loadInviteConfig() {
        ((HttpRequest) HttpHelper.createRequest(CampaignApi.inviteGetConfig)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0), new boolean[0]))
                .execute(new ResponseCallback() {
                    @Override
                    protected void onSuccess(String response, Call call, Response response2) {
                        InviteConfigResponse r = JsonUtils.fromJson(response, InviteConfigResponse.class);
                        // Stored even when null, which keeps the share button inactive after an
                        // empty response.
                        inviteConfig = r.getResponse();
                        if (null != inviteConfig) {
                            inviteCodeText.setText(inviteConfig.getInviteCode());
                            // An isPaid of 1 enables the unlock button; any other value leaves it
                            // as laid out, and nothing here turns it off again once enabled.
                            if (inviteConfig.getAlbum().getIsPaid()==1) {
                                showAlbumUnlockButton();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String response, Call call, Response response2, String errorMsg) {
                        // Toasts use the application context, so they do not depend on the
                        // fragment still being attached.
                        Toast.makeText(App.AppContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onServerError(String response, Call call, Response response2, Exception e) {
                        Toast.makeText(App.AppContext, "服务器错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNetworkError(Call call, Response response2, Exception e) {
                        Toast.makeText(App.AppContext, "网络错误，请检查", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Swaps in the enabled artwork and makes the button open the album from inviteConfig; the id
     * is read at click time, so a later reload changes which album opens.
     */
    private void showAlbumUnlockButton() {
        albumUnlockButton.setImageDrawable(albumUnlockButton.getResources().getDrawable(R.drawable.invite_campaign_able));
        albumUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openAlbum(activity,inviteConfig.getAlbum().getId());
            }
        });
    }

}
