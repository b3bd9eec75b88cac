/*
 * Shows the forum web pages in a toolbar activity, with pull-to-refresh, a JavaScript bridge the
 * pages reach as phoneListener, and a top button that runs the page's _submitArticle script.
 * initUI reads the intent and the stored user, builds and configures the WebView, then loads mUrl
 * and attaches the bridge and the chrome and view clients. onPageStarted records pageUrl, and most
 * bridge methods check it through isForumPage, so calls from pages outside webBaseUrl do nothing.
 * Each finished load reports the user visit and shows the top button only on URLs containing
 * showBtnUrlSTR. Other http(s) links open a new instance of this activity.
 */
package com.velnelor.zhongkao.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.ServerUrls;
import com.velnelor.zhongkao.activity.base.BaseToolbarOneBtnPlateActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.manager.UserApi;
import com.velnelor.zhongkao.support.common.ActionJumper;
import com.velnelor.zhongkao.support.common.DateUtil;
import com.velnelor.zhongkao.support.common.MediaScanner;
import com.velnelor.zhongkao.support.common.Md5Util;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.ShareDialog;
import com.velnelor.zhongkao.support.view.ListenableWebView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MeForumActivity extends BaseToolbarOneBtnPlateActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MeForumActivity";
    private static boolean isFirstLoad = true;      // 页面是否首次加载
    /**
     * Static, so a value set by one instance's bridge is still seen by later instances of this
     * activity; getUserInfoFromApp sets it to true.
     */
    private static boolean forceLogin = false;
    /**
     * Static; loadIntentParams fills it from the stored gUser JSON, and reportUserVisit sends it
     * with every report.
     */
    private static int userId; // 用户id

    /**
     * Substring test: a loaded URL containing it shows the top button, and while mUrl contains it,
     * scrolling back to the top never re-enables pull-to-refresh.
     */
    private static String showBtnUrlSTR = "bar_submitarticle"; // 哪个页面显示按钮
    /**
     * Read from the intent extra; when true, pressing back starts a fresh forum activity on the
     * default URL before this one closes.
     */
    private boolean hasBackToIndex = false; // 返回时是否重新打开论坛首页

    private ListenableWebView web;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Relative by default. With no "url" extra, loadIntentParams prefixes webBaseUrl, giving
     * webBaseUrl + "bar_index?product_id=1001"; a non-empty extra replaces it as-is.
     */
    private String mUrl = "bar_index?product_id=1001";
    private String defaultUrl = ServerUrls.webBaseUrl + "bar_index";
    /**
     * Volatile because onPageStarted writes it on the UI thread, while the JavascriptInterface
     * methods that read it through isForumPage run on a WebView background thread.
     */
    private volatile String pageUrl; // 当前加载页面的地址

    /**
     * 当前页面是否为论坛自身页面
     */
    private boolean isForumPage() {
        // Copied to a local so the null test and the startsWith test see the same value even if a
        // new page starts in between.
        String url = pageUrl;
        // The non-empty base is required because every string starts with "". Without this check
        // any page would pass.
        return url != null && ServerUrls.webBaseUrl != null
                && !ServerUrls.webBaseUrl.isEmpty() && url.startsWith(ServerUrls.webBaseUrl);
    }

    /**
     * js和java交互的桥接类
     */
    private class JsBridge {
        /**
         * The activity passed in initWebClients; shareToOthers casts it to FragmentActivity for
         * ShareHelper.
         */
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Saves one image at a time. The check and the set of isSavingPic run under the activity's
         * lock, so two calls arriving together cannot both start a download. The bitmap is loaded
         * asynchronously, written as a JPEG into the gPathpic directory, then a toast shows the
         * outcome and MediaScanner gets the file.
         */
        @JavascriptInterface
        public void saveImg(String url) {
            Log.d(TAG, "保存图片");
            if (!isForumPage()) return;
            synchronized (MeForumActivity.this) {
                if (isSavingPic) return;
                isSavingPic = true;
            }
            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    isSavingPic = true;
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isSavingPic = false;
                            Toast.makeText(MeForumActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                    // The flag is cleared as soon as the bitmap arrives, so a new save can begin
                    // while this one is still writing.
                    isSavingPic = false;
                    File appDir = new File(AppConfig.getInstance().lookup("gPathpic"));
                    // mkdir creates only the last path level, so the parent of gPathpic must
                    // already exist.
                    if (!appDir.exists()) {
                        appDir.mkdir();
                    }

                    // The path is plain string joining: the gPathpic value, then the timestamp,
                    // then ".jpg". The file lands inside the directory only when that value ends
                    // with a separator.
                    final File file = new File(AppConfig.getInstance().lookup("gPathpic") + DateUtil.currentTimestamp() + ".jpg");
                    String preSaveStr = "";
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        try {
                            // Quality 100 is the highest JPEG quality and gives the largest file.
                            loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                        } finally {
                            // Closing the buffered stream also closes the FileOutputStream under
                            // it.
                            bos.close();
                        }
                        preSaveStr = "图片成功保存到" + file.getPath();
                    } catch (FileNotFoundException e) {
                        preSaveStr = "保存失败";
                        e.printStackTrace();
                    } catch (IOException e) {
                        preSaveStr = "保存失败";
                        e.printStackTrace();
                    } finally {
                        // Runs on both success and failure. preSaveStr is copied into a final
                        // local because the anonymous Runnable can only capture final variables.
                        final String finalPreSaveStr = preSaveStr;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MeForumActivity.this, finalPreSaveStr, Toast.LENGTH_SHORT).show();
                                new MediaScanner(App.appContext, file);
                            }
                        });
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    isSavingPic = false;
                }
            });
        }

        /**
         * 按链接类型跳转到应用内对应页面
         *
         * @param linkTitle 内链的标题
         * @param linkType  内链的跳转类型
         * @param albumId   专辑id
         * @param url       url
         * @param urlType   url的打开类型(0:内置浏览器)
         * @param state     内置浏览器打开时的参数
         */
        @JavascriptInterface
        public void linkAction(String linkTitle, int linkType,
                               int albumId, String url, int urlType, int state) {
            // Each handled linkType calls one ActionJumper method, and other values fall to
            // default and do nothing. albumId is used only by types 0 and 4, and url only by types
            // 2 and 5.
            if (!isForumPage()) return;
            switch (linkType) {
                case 0:
                    ActionJumper.getInstance(context).openAlbum(albumId, null);
                    break;
                case 1:
                    ActionJumper.getInstance(context).openLottery(null);
                    break;
                case 4:
                    ActionJumper.getInstance(context).openPlay(albumId, null);
                    break;
                case 2:
                    // Only urlType 0 opens the in-app webview with state. Any other value opens an
                    // external browser, and state is then ignored.
                    if (urlType == 0) {         // 内置浏览器
                        ActionJumper.getInstance(context).openWebview(url, state, null);
                    } else {                    // 外置浏览器
                        ActionJumper.getInstance(context).openBrowser(url, null);
                    }
                    break;
                case 14:
                    ActionJumper.getInstance(context).openReading();
                    break;
                case 5:
                    ActionJumper.getInstance(context).share(url, null, new String[]{"forum"});
                    break;
                case 19:
                    ActionJumper.getInstance(context).openInviteCampaign();
                    break;

                default:
                    break;
            }
        }

        /**
         * h5调用分享
         *
         * @param title    标题
         * @param content  内容
         * @param url      链接
         * @param invite_i 分享后上报用的参数
         */
        @JavascriptInterface
        public void shareToOthers(final String title, final String content, final String url, final String invite_i) {
            // Each share choice first sets the text share from title, content and url, then shares
            // to one platform or copies the link, then calls UserApi.fetchByPid with invite_i.
            if (!isForumPage()) return;
            final ShareDialog dialog = new ShareDialog(this.context, new ShareDialog.ShareListener() {
                @Override
                public void onWeixinShare() {        // 微信好友分享
                    ShareHelper.getInstance((FragmentActivity) context).setTextShare(title, content, url);
                    ShareHelper.getInstance((FragmentActivity) context).share(Wechat.NAME);
                    UserApi.fetchByPid(invite_i);
                }

                @Override
                public void onWeiboShare() {
                }

                @Override
                public void onMomentsShare() {       // 微信朋友圈分享
                    ShareHelper.getInstance((FragmentActivity) context).setTextShare(title, content, url);
                    ShareHelper.getInstance((FragmentActivity) context).share(WechatMoments.NAME);
                    UserApi.fetchByPid(invite_i);
                }

                @Override
                public void onQQShare() {            // qq好友分享
                    ShareHelper.getInstance((FragmentActivity) context).setTextShare(title, content, url);
                    ShareHelper.getInstance((FragmentActivity) context).share(QQ.NAME);
                    UserApi.fetchByPid(invite_i);
                }

                @Override
                public void onQZoneShare() {         // qq空间分享
                    ShareHelper.getInstance((FragmentActivity) context).setTextShare(title, content, url);
                    ShareHelper.getInstance((FragmentActivity) context).share(QZone.NAME);
                    UserApi.fetchByPid(invite_i);
                }

                @Override
                public void onCopyLinkShare() {      // 复制链接分享
                    ShareHelper.getInstance((FragmentActivity) context).setTextShare(title, content, url);
                    ShareHelper.getInstance((FragmentActivity) context).copyShareLink();
                    UserApi.fetchByPid(invite_i);
                }
            });
            // Bridge calls arrive off the UI thread, so the dialog is shown through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }

        /**
         * 显示顶部按钮
         */
        @JavascriptInterface
        public void showSaveBtn(String str) {
            // Calls showTopButton with forceShow true, so the button appears whenever str is
            // non-null and non-empty.
            showTopButton(true, str);
        }

        /**
         * 为h5的参数生成签名
         */
        @JavascriptInterface
        public String getSign(String content) {
            // Other pages get "". Forum pages get the MD5 of content with a fixed suffix appended.
            if (!isForumPage()) return "";
            return Md5Util.md5(content + "&SIGN_SECRET_PLACEHOLDER");
        }

        @JavascriptInterface
        public void getUserInfoFromApp() {
            if (!isForumPage()) return;
            // Sets the static flag, then sends the same visit report that every finished page load
            // sends.
            forceLogin = true;
            reportUserVisit();
        }

        @JavascriptInterface
        public void goBackToPrePage() {
            // Lets page script close this activity through the base class's goBack.
            goBack();
        }

    }

    /**
     * Cleared when the top button is clicked and set again only by showTopButton, so a second
     * submit is ignored until the page calls showSaveBtn.
     */
    private boolean canClickTopBtn = true;

    /**
     * Does nothing unless forceShow is true and btnText is non-empty. Otherwise, on the UI thread,
     * it shows the button with the given label and makes it clickable again. It also restores the
     * white text that onTopButtonClick turned grey.
     */
    private void showTopButton(boolean forceShow, final String btnText) {
        if (forceShow && btnText != null && !btnText.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnTopBtn.setVisibility(View.VISIBLE);
                    MeForumActivity.this.btnText.setText(btnText);
                    canClickTopBtn = true;
                    MeForumActivity.this.btnText.setTextColor(getResources().getColor(R.color.white));
                }
            });
        }
    }

    private void loadIntentParams() {
        // Parses the stored gUser JSON into a UserModel to take its id.
        userId = new Gson().fromJson(AppConfig.getInstance().lookup("gUser"), UserModel.class).getId();

        // A null or empty extra keeps the relative default and prefixes it with webBaseUrl. Any
        // other value is used unchanged, as an absolute URL.
        if (getIntent().getStringExtra("url") == null || getIntent().getStringExtra("url").equals("")) {
            mUrl = ServerUrls.webBaseUrl + mUrl;
        } else {
            mUrl = getIntent().getStringExtra("url");
        }
        hasBackToIndex = getIntent().getBooleanExtra("hasBackToIndex", false);
        // Stored so onBackPressed can pass the same refer extra on to the fresh forum activity.
        refer = getIntent().getStringExtra("refer");
    }

    private String refer;

    private void initWebView() {
        // Inflates the WebView layout into the base class's layBodyBox, so the findViewById calls
        // below depend on it.
        View.inflate(this, R.layout.activity_webview, layBodyBox);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        web = (ListenableWebView) findViewById(R.id.webview);

        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web.getSettings().setBlockNetworkImage(false);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setDatabaseEnabled(true);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Mixed-content mode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // An explicit database path is set only below API 19.
        if (Build.VERSION.SDK_INT < 19) {
            web.getSettings().setDatabasePath("/data/data/" + web.getContext().getPackageName() + "/databases/");
        }
        web.getSettings().setAppCacheEnabled(true);
        web.resumeTimers();
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Mode 0 is Context.MODE_PRIVATE, so the app cache directory is private to the app.
        String appCachePath = getApplicationContext().getDir("cache", 0).getPath();
        web.getSettings().setAppCachePath(appCachePath);

        // Pull-to-refresh is enabled only at the top of the page, so dragging down in the middle
        // of the page scrolls it instead of reloading.
        web.setOnCustomScrollChanged(new ListenableWebView.OnCustomScrollChangedListener() {

            @Override
            public void onScrollToTop() {
                if (!mUrl.contains(showBtnUrlSTR)) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onScrollAwayFromTop() {
                swipeRefreshLayout.setEnabled(false);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * webview 通用加载方法
     */
    private void initWebClients() {
        // Loads the page first, then registers the bridge and the two clients.
        final String currentUrl = mUrl;

        if (web != null && !TextUtils.isEmpty(mUrl)) {
            web.loadUrl(currentUrl);
        }

        // Page scripts call the bridge under this name, for example phoneListener.saveImg(url).
        web.addJavascriptInterface(new JsBridge(this), "phoneListener");

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(MeForumActivity.this,
                        "提示", message, "确定", "", false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        result.confirm();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        result.cancel();
                    }
                });
                // Touching outside cannot dismiss the dialog, so the JsResult is always settled
                // through one of its buttons.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner follows every load, including link navigation and the first load,
                // not only pulls. Any progress below 100 shows it, and 100 hides it.
                if (newProgress == 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Set as soon as a load starts, so isForumPage judges the page now loading rather
                // than the previous one.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // Runs on every finished load, including reloads and bar_link navigation.
                reportUserVisit();  //用户行为上报
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tests the URL that just finished loading, not mUrl.
                        if (url.contains(showBtnUrlSTR)) {
                            btnTopBtn.setVisibility(View.VISIBLE);
                        } else {
                            btnTopBtn.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean b;
                // bar_link URLs load in this WebView. Other http(s) URLs that differ from mUrl
                // start a new MeForumActivity with the URL as its "url" extra, where it becomes
                // mUrl. Other schemes, and mUrl itself, get the default handling.
                if (url.contains("bar_link")) {
                    view.loadUrl(url);
                    b = true;
                } else if ((url.startsWith("http://") || url.startsWith("https://")) && !url.equals(mUrl)) {
                    Intent intent = new Intent(MeForumActivity.this, MeForumActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    b = true;
                } else {
                    b = super.shouldOverrideUrlLoading(view, url);
                }
                return b;
            }
        });
    }

    /**
     * Volatile because the bridge thread and the image loader callbacks both read and write it.
     */
    private volatile boolean isSavingPic = false;

    /**
     * 用户行为上报
     */
    private void reportUserVisit() {
        UserApi.fetchUserData(userId);
    }


    @Override
    protected void onTopButtonClick() {
        // Greys the label and runs the page's _submitArticle. Further clicks are ignored until
        // showTopButton re-enables the button.
        super.onTopButtonClick();
        // 触发js提交事件
        if (canClickTopBtn) {
            canClickTopBtn = false;
            btnText.setTextColor(getResources().getColor(R.color.text_gray));
            web.loadUrl("javascript:_submitArticle()");
        }
    }

    @Override
    public void initUI() {
        super.initUI();

        // Must run before initWebView and initWebClients, because initWebClients loads mUrl and
        // reportUserVisit needs userId.
        loadIntentParams();

        initWebView();

        initWebClients();

        txtTopTitle.setText("互动区");

        // Hidden at start. After each load, onPageFinished decides visibility by URL.
        btnTopBtn.setVisibility(View.GONE);

        resetBottomMargin();

        btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The new instance carries no "url" extra, so it opens the default forum index. This one
        // then closes through goBack.
        if (hasBackToIndex) {
            Intent i = new Intent(this, MeForumActivity.class);
            if (refer != null) i.putExtra("refer", refer);
            startActivity(i);
        }
        goBack();
    }

    /**
     * 未开启js缓存时清除cookies和缓存
     */
    @Override
    protected void onDestroy() {
        // Cookies are cleared and the WebView is cleared only when isOpenJsCache is set to
        // something other than "true". A missing value skips the clearing.
        if (AppConfig.getInstance().lookup("isOpenJsCache") != null && !AppConfig.getInstance().lookup("isOpenJsCache").equals("true")) {
            CookieSyncManager.createInstance(App.appContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            web.setWebChromeClient(null);
            web.setWebViewClient(null);
            web.getSettings().setJavaScriptEnabled(false);
            web.clearCache(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        super.onEventComming(eventMessage);
        switch (eventMessage.getCode()) {
            // The event text is inserted between single quotes as the argument of the page's
            // _getUserInfoFromApp.
            case 100790:
                web.loadUrl("javascript:_getUserInfoFromApp('" + eventMessage.getText() + "')");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The back key goes through onBackPressed, so it keeps the hasBackToIndex behavior instead
        // of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // WebView.onPause is called through reflection. Any failure is only logged, and the
            // activity still pauses.
            Method method = web.getClass().getMethod("onPause");
            method.invoke(web, (Object[]) null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the current page. onProgressChanged turns the spinner off at 100.
        web.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Mirrors onPause: WebView.onResume is called reflectively, and failures are only
            // logged.
            Method method = web.getClass().getMethod("onResume");
            method.invoke(web, (Object[]) null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
