// Stand-in for the Mob ShareSDK, which is not served. A platform here has no app or server behind it:
// authorize/showUser/share complete at once and report to the PlatformActionListener on the main looper.
// The account id is derived from the platform name, so the same platform always signs in as the same user.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    // 各平台的授权信息，同一进程内所有实例共用（真 SDK 存在 SharedPreferences 里）
    private static final Map<String, PlatformDb> DBS = new HashMap<String, PlatformDb>();

    private final Context context;
    private PlatformActionListener listener;

    public Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public Context getContext() {
        return context;
    }

    public PlatformDb getDb() {
        PlatformDb db = DBS.get(getName());
        if (db == null) {
            db = new PlatformDb();
            DBS.put(getName(), db);
        }
        return db;
    }

    public boolean isAuthValid() {
        return getDb().getUserId() != null;
    }

    // 旧版 SDK 的 isAuthValid
    public boolean isValid() {
        return isAuthValid();
    }

    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored: only the in-memory account is cleared, whereas the real SDK
        // also clears its web login cookies when it is true.
        getDb().clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    // 没有客户端可用，SSO 开关不改变结果
    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        doAuthorize();
        report(ACTION_AUTHORIZING, null);
    }

    /**
     * The account argument is ignored: this always reports the profile of this platform's own
     * derived user, signing in first if needed, instead of fetching the named account.
     */
    public void showUser(String account) {
        doAuthorize();
        report(ACTION_USER_INFOR, userInfo(getDb()));
    }

    public void share(ShareParams params) {
        // Nothing is sent and params are not read; success is always reported, so onError and
        // onCancel are never called, unlike a real share that can fail or be cancelled.
        report(ACTION_SHARE, new HashMap<String, Object>());
    }

    // 用户资料中各平台自己的字段
    protected HashMap<String, Object> userInfo(PlatformDb db) {
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("nickname", db.getUserName());
        res.put("gender", "");
        return res;
    }

    private void doAuthorize() {
        if (!isAuthValid()) {
            String name = getName();
            String userId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "").toUpperCase();
            String token = UUID.nameUUIDFromBytes(("token:" + userId).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
            getDb().save(userId, name + "用户" + userId.substring(userId.length() - 6), token);
        }
    }

    private void report(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private String musicUrl;
        private String site;
        private String siteUrl;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
