/*
 * Hosts the forum web page in a WebView inside a pull-to-refresh layout and links it to native
 * features. initUI configures the WebView settings and the scroll and refresh listeners, then
 * calls setUpWebView. setUpWebView loads the start page, registers JsBridge as "phoneListener",
 * and installs clients that show alerts in a ConfirmDialog, drive the refresh spinner from load
 * progress, and send links either into the same view or to MeForumActivity. When a page finishes,
 * or when the page calls getUserInfoFromApp, the stored client id is reported. Event code 100790
 * pushes escaped text back into the page's _getUserInfoFromApp.
 */
package com.velnelor.zhongkao.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.ServerUrls;
import com.velnelor.zhongkao.activity.base.BasePlateFragment;
import com.velnelor.zhongkao.activity.me.MeForumActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.common.ActionJumper;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.manager.UserApi;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.ShareDialog;
import com.velnelor.zhongkao.support.view.ListenableWebView;
import com.velnelor.zhongkao.customview.viewpage.MainUnScrollableViewPager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ForumFragment extends BasePlateFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ForumFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListenableWebView web;
    // 指定网页地址
    private String mUrl = ServerUrls.webBaseUrl + "bar_index?product_id=1001";
    /**
     * Set through setMainViewPager. It must be set before the page calls touchBanner, which
     * dereferences it.
     */
    private MainUnScrollableViewPager mainViewPager;


    private void setUpWebView() {
        String url = mUrl;
        if (web != null && !TextUtils.isEmpty(url)) {
            web.loadUrl(url);
        }
        web.addJavascriptInterface(new JsBridge(getActivity()), "phoneListener");
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The dialog has only a confirm button, and each button settles the JsResult; the
                // page's script stays blocked until confirm or cancel is called.
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "提示", message, "确定", "", false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        result.confirm();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        result.cancel();
                    }
                });
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
                // Returning true tells the WebView the alert is handled here, so it does not show
                // its own dialog.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // While progress is below 100 the spinner is forced on, and at 100 it is turned
                // off. The isRefreshing checks avoid redundant calls, and posting to the main
                // looper keeps the view updates on the UI thread.
                if (newProgress == 100) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        }
                    });
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean override = false;
                // This check comes first because bar_link URLs are also http(s) and would
                // otherwise fall into the next branch. A URL under webBaseUrl that contains
                // "bar_link" stays in this WebView.
                if (url.startsWith(ServerUrls.webBaseUrl) && url.contains("bar_link")) {
                    view.loadUrl(url);
                    override = true;
                } else if ((url.startsWith("http://") || url.startsWith("https://")) && !url.equals(mUrl)) {
                    // 其他网页链接在单独的页面中打开
                    Intent intent = new Intent(getActivity(), MeForumActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    override = true;
                } else {
                    // Anything else, such as a non-http scheme or the start page itself, gets the
                    // default handling.
                    override = super.shouldOverrideUrlLoading(view, url);
                }
                return override;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The client id is reported after every finished page load, including reloads from
                // pull-to-refresh.
                reportClientId();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


            }
        });
    }

    private void reportClientId() {
        // The stored value must be a decimal integer; parseInt throws NumberFormatException on
        // anything else. A null or empty value sends nothing.
        String clientId = AppConfig.getInstance().lookup("clientid");
        if (clientId != null && !clientId.equals("")) {
            UserApi.fetchUserData(Integer.parseInt(clientId));
        }
    }


    public void setMainViewPager(MainUnScrollableViewPager mainViewPager) {
        this.mainViewPager = mainViewPager;
    }

    @Override
    protected void initUI() {
        View.inflate(getActivity(), R.layout.activity_webview, layBodyBox);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        web = (ListenableWebView) findViewById(R.id.webview);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web.getSettings().setBlockNetworkImage(false);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setDatabaseEnabled(true);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages may mix http and https resources on Lollipop and later; older versions allow
            // this by default.
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 启用数据库
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {    // api < 19
            // An explicit database path is set only below API 19, inside the app's own data
            // directory.
            web.getSettings().setDatabasePath("/data/data/" +
                    web.getContext().getPackageName() + "/databases/");
        }
        web.getSettings().setAppCacheEnabled(true);
        web.resumeTimers();


        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置缓存存放路径
        String appCachePath = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        web.getSettings().setAppCachePath(appCachePath);

        // Pull-to-refresh is enabled only while the page is scrolled to its top, so scrolling the
        // page up does not trigger a reload.
        web.setOnCustomScrollChanged(new ListenableWebView.OnCustomScrollChangedListener() {
            @Override
            public void onScrollToTop() {
                swipeRefreshLayout.setEnabled(true);
            }

            @Override
            public void onScrollAwayFromTop() {
                swipeRefreshLayout.setEnabled(false);

            }
        });

        // 设置刷新进度条
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // 监听
        swipeRefreshLayout.setOnRefreshListener(this);
        // This runs last so the page loads with all settings and listeners already applied.
        setUpWebView();
    }


    @Override
    protected void onEventComming(EventMessage event) {
        switch (event.getCode()) {
            case 100790:
                // 转义后放入JS单引号字符串
                String text = String.valueOf(event.getText()).replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                web.loadUrl("javascript:_getUserInfoFromApp('" + text + "')");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // The WebView's public no-argument onPause is looked up and invoked reflectively.
            // Lookup or invocation failures are only printed, and the fragment still pauses.
            Method nativeOnPauseMethod = web.getClass().getMethod("onPause");
            nativeOnPauseMethod.invoke(web, (Object[]) null);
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
        // Reloading raises progress below 100 again, so onProgressChanged keeps the spinner
        // showing until the load completes.
        web.reload();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Mirrors onPause: the WebView's public onResume is looked up and invoked
            // reflectively, and failures are only printed.
            Method nativeOnPauseMethod = web.getClass().getMethod("onResume");
            nativeOnPauseMethod.invoke(web, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    /**
     * Exposed to page script as phoneListener. Its methods run on a WebView background thread, not
     * the UI thread.
     */
    private class JsBridge {
        /**
         * Comes from getActivity() in setUpWebView; the share callbacks cast it to
         * FragmentActivity.
         */
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getUserInfoFromApp() {
            reportClientId();
        }

        @JavascriptInterface
        public void linkAction(
                String linkTitle,
                int linkType,
                int linkItemId,
                String linkUrl,
                int linkOpenType,
                int subjectType) {
            // Link types not listed here, such as 3, do nothing. For type 2, an open type of 0
            // opens an in-app webview and any other value opens the browser.
            switch (linkType) {
                case 0:
                    ActionJumper.getInstance(context).openAlbum(linkItemId, null);
                    break;
                case 1:
                    ActionJumper.getInstance(context).openLottery(null);
                    break;
                case 2:
                    if (linkOpenType == 0) {
                        ActionJumper.getInstance(context).openWebview(linkUrl, subjectType, null);
                    } else {
                        ActionJumper.getInstance(context).openBrowser(linkUrl, null);
                    }
                    break;
                case 4:
                    ActionJumper.getInstance(context).openPlay(linkItemId, null);
                    break;
                case 5:
                    ActionJumper.getInstance(context).share(linkUrl, null, new String[]{"forum"});
                    break;
                case 19:
                    ActionJumper.getInstance(context).openInviteCampaign();
                    break;
            }
        }

        @JavascriptInterface
        public void shareToOthers(final String linkTitle, final String linkSubTitle, final String linkUrl, final String pid) {
            // Posted to the main looper because dialogs must be created on the UI thread, while
            // this method is called on the bridge thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            ShareDialog shareDialog = new ShareDialog(context, new ShareDialog.ShareListener() {
                @Override
                public void onMomentsShare() {
                    // Each share callback sets the text share, shares to one platform, and then
                    // calls fetchByPid with the page's pid. The Weibo callback does none of this.
                    ShareHelper.getInstance((FragmentActivity) context).setTextShare( linkTitle,  linkSubTitle, linkUrl);
                    ShareHelper.getInstance((FragmentActivity) context).share(WechatMoments.NAME);
                    UserApi.fetchByPid(pid);
                }

                @Override
                public void onWeixinShare() {
                    ShareHelper.getInstance((FragmentActivity) context).setTextShare(linkTitle,  linkSubTitle, linkUrl);
                    ShareHelper.getInstance((FragmentActivity) context).share(Wechat.NAME);
                    UserApi.fetchByPid(pid);
                }

                @Override
                public void onQQShare() {
                    ShareHelper.getInstance((FragmentActivity) context).setTextShare(linkTitle,  linkSubTitle, linkUrl);
                    ShareHelper.getInstance((FragmentActivity) context).share(QQ.NAME);
                    UserApi.fetchByPid(pid);
                }

                @Override
                public void onQZoneShare() {
                    ShareHelper.getInstance((FragmentActivity) context).setTextShare( linkTitle,  linkSubTitle, linkUrl);
                    ShareHelper.getInstance((FragmentActivity) context).share(QZone.NAME);
                    UserApi.fetchByPid(pid);
                }

                @Override
                public void onWeiboShare() {

                }

                @Override
                public void onCopyLinkShare() {
                    ShareHelper.getInstance((FragmentActivity) context).setTextShare( linkTitle,  linkSubTitle, linkUrl);
                    ShareHelper.getInstance((FragmentActivity) context).copyShareLink();
                    UserApi.fetchByPid(pid);
                }
            });
            shareDialog.show();
            }
            });
        }

        @JavascriptInterface
        public void touchBanner(boolean isTouch) {
            // While the page reports a banner touch, the main pager stops scrolling so horizontal
            // swipes reach the banner.
            if (isTouch) {
                mainViewPager.setNoScroll(true);
            } else {
                mainViewPager.setNoScroll(false);
            }
        }
    }

}
