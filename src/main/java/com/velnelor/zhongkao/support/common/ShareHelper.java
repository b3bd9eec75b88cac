/*
 * Holds the content of the next share in one process-wide instance: every set*Share method first
 * calls reset, so any field it does not set falls back to the app-share defaults, including a null
 * callback. share builds ShareSDK parameters from whatever the fields hold at that moment,
 * shareToOthers hands title, text and url to the system chooser, and copyShareLink copies the url.
 * Sharing does not clear the content, so the same content can be sent to several platforms in
 * turn.
 */
package com.velnelor.zhongkao.support.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.ShareApi;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.RedPackageConfigModel;
import com.velnelor.zhongkao.model.respBean.InviteConfigInnerRespBean;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import onekeyshare.ShareCallback;

/**
 * One shared helper for every share in the app. A set*Share call replaces the whole content, then
 * share(platform) sends it through ShareSDK or copyShareLink() puts its link on the clipboard.
 * Right after getInstance, or after reset(), the content is the app itself.
 */
public class ShareHelper {
    private static ShareHelper instance;

    /**
     * A ShareSDK Platform share type; reset sets SHARE_WEBPAGE and setSignShare SHARE_IMAGE.
     */
    private int shareType;
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    /**
     * An in-memory image sent alongside imageUrl; only setBitmapShare sets it.
     */
    private Bitmap imageData;
    /** Told the outcome of the next shares instead of the default toasts; null for none. */
    private ShareCallback callback;

    private ShareHelper() {
        reset();
    }

    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            // The context is used only to start ShareSDK, once, before the first instance exists.
            ShareSDK.initSDK(context);
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * 分享应用本身
     */
    public void reset() {
        String appName = App.appContext.getString(R.string.app_name);
        shareType = Platform.SHARE_WEBPAGE;
        title = appName;
        text = "推荐你使用" + appName;
        url = ShareApi.shareAppUrl;
        imageUrl = null;
        imageData = null;
        // Clearing the callback here means a setter without a callback parameter restores the
        // toasts.
        callback = null;
    }

    /**
     * 分享音频：链接为音频分享页
     */
    public void setAudioShare(AudioModel audio) {
        reset();
        title = audio.getName();
        text = "我正在" + App.appContext.getString(R.string.app_name) + "收听《" + audio.getName() + "》";
        // For example audio id 42 gives shareAudio + "?audio_id=42".
        url = ShareApi.shareAudio + "?audio_id=" + audio.getId();
    }

    /**
     * 分享音频（按音频名称和 id），分享结果告诉 callback
     */
    public void setAudioShare(String name, int audioId, ShareCallback callback) {
        reset();
        title = name;
        text = "我正在" + App.appContext.getString(R.string.app_name) + "收听《" + name + "》";
        url = ShareApi.shareAudio + "?audio_id=" + audioId;
        this.callback = callback;
    }

    public void setTextShare(String title, String text, String url) {
        reset();
        this.title = title;
        this.text = text;
        this.url = url;
    }

    /**
     * 分享邀请码：内容来自服务器的邀请配置，正文带上邀请人和邀请码，好友兑换时要输入
     */
    public void setInviteShare(String name, InviteConfigInnerRespBean inviteConfig) {
        reset();
        title = inviteConfig.getShareTitle();
        // The body is the configured content, a space, then the inviter's name and the code.
        text = inviteConfig.getShareContent() + " " + name + "的邀请码：" + inviteConfig.getInviteCode();
        url = inviteConfig.getShareUrl();
        imageUrl = inviteConfig.getShareIcon();
    }

    /**
     * 分享邀请码（按邀请配置的各项）
     */
    public void setInviteShare(String name, String shareTitle, String shareContent, String inviteCode, String shareUrl, String shareIcon) {
        reset();
        title = shareTitle;
        text = shareContent + " " + name + "的邀请码：" + inviteCode;
        url = shareUrl;
        imageUrl = shareIcon;
    }

    /**
     * 分享网页：标题、正文、配图和链接
     */
    public void setShareContent(String title, String text, String imageUrl, String url) {
        reset();
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public void setBitmapShare(String title, String text, String url, Bitmap icon, ShareCallback callback) {
        reset();
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageData = icon;
        this.callback = callback;
    }

    public void setRedPackageShare(RedPackageConfigModel config, onekeyshare.e callback) {
        reset();
        title = config.getShareTitle();
        text = config.getShareContent();
        url = config.getShareUrl();
        imageUrl = config.getShareIcon();
        // The content comes from the red-package config; the callback is kept for the next share.
        this.callback = callback;
    }

    /**
     * 分享签到图片，imgLink 为图片的链接
     */
    public void setSignShare(String imgUrl, String imgLink) {
        reset();
        // An image share: the body text stays the app-share default from reset, and url is the
        // image's link.
        shareType = Platform.SHARE_IMAGE;
        imageUrl = imgUrl;
        url = imgLink;
    }

    public void setShareTitle(String title) {
        // Unlike the set*Share methods this does not reset, so it changes only the title of the
        // content already set.
        this.title = title;
    }

    /**
     * platformName is a platform's NAME, e.g. QQ.NAME. The outcome goes to the callback set with
     * the content, or else is shown as a toast.
     */
    public void share(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(shareType);
        params.setTitle(title);
        // The same url serves as both the title link and the page link.
        params.setTitleUrl(url);
        // 微博没有链接卡片，链接放进正文
        params.setText(SinaWeibo.NAME.equals(platformName) ? text + " " + url : text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        params.setImageData(imageData);

        // Captured now, so a later set*Share cannot redirect the outcome of this share.
        final ShareCallback shareCallback = callback;
        if (shareCallback != null) {
            // onStart runs before platform.share, with the parameters about to be sent.
            shareCallback.onStart(platform, params);
        }
        // A new listener is attached on every call, bound to this share's callback.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (shareCallback != null) {
                    shareCallback.onComplete();
                } else {
                    new MessageToast("分享成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                if (shareCallback != null) {
                    shareCallback.onError();
                } else {
                    new MessageToast("分享失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // A cancelled share counts as not shared.
                if (shareCallback != null) {
                    shareCallback.onError();
                } else {
                    new MessageToast("已取消分享", Toast.LENGTH_SHORT).show();
                }
            }
        });
        platform.share(params);
    }

    /**
     * 交给系统的分享菜单（其他应用），正文带上链接
     */
    public void shareToOthers() {
        // Only title, text and url go to the chooser; the image, share type and callback are not
        // used.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        Intent chooser = Intent.createChooser(intent, "分享到");
        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.appContext.startActivity(chooser);
    }

    public void copyShareLink() {
        ClipboardManager clipboard = (ClipboardManager) App.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The title is the clip's label; only the url is copied as text.
        clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
        new MessageToast("链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
