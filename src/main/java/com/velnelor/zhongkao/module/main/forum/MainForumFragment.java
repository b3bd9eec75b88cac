/*
 * Hosts the forum web page in an X5 WebView inside a pull-to-refresh layout and connects it to
 * native features. onCreateView creates the presenter, finds the views, applies settings and
 * listeners, then loads the forum index url fixed in the constructor. The page calls into the app
 * through the JsBridge registered as phoneListener, to share, close, request user info or lock the
 * outer pager. The app answers by running _getUserInfoFromApp with the server's user check reply
 * after each page finishes. Other http(s) links open ForumActivity, and page progress drives the
 * refresh spinner.
 */
package com.velnelor.zhongkao.module.main.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.okhttputils.request.PostRequest;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.ServerUrls;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.customview.X5WebView;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.customview.dialog.ShareDialog2;
import com.velnelor.zhongkao.customview.viewpage.MainUnScrollableViewPager;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.web.BaseJsBridge;
import com.velnelor.zhongkao.util.Analytics;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.module.forum.ForumActivity;
import com.google.common.base.Strings;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import okhttp3.Call;
import okhttp3.Response;

public class MainForumFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, ForumContract.View2 {

    private SwipeRefreshLayout swipeRefresh;
    private X5WebView webView;
    private String url;
    private MainUnScrollableViewPager viewPager;
    /**
     * While the fragment's url contains this marker, scrolling back to the top does not re-enable
     * pull-to-refresh.
     */
    private static String submitBarMarker = "bar_submitarticle";

    private static boolean loadedFlag = false;
    private static boolean userInfoRequested = false;
    private ForumContract.Presenter presenter;

    public void setViewPager(MainUnScrollableViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public static MainForumFragment newInstance() {
        return new MainForumFragment();
    }

    public MainForumFragment() {
        // Every instance starts on the forum index. onPageStarted, onReceivedError and
        // onPageFinished test this field, not the url of the page actually loaded.
        url = ServerUrls.webBaseUrl + "bar_index?product_id=1001";
    }

    @Override
    public void setPresenter(ForumContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The new object is not kept here; setPresenter is the only place the presenter field is
        // assigned.
        new ForumPresenter(this, null);

        View fragment = inflater.inflate(R.layout.fragment_forum, container, false);
        swipeRefresh = (SwipeRefreshLayout) fragment.findViewById(R.id.swiperefresh_forum_refresh);
        webView = (X5WebView) fragment.findViewById(R.id.webview_forum_webview);

        // Order matters: both setup steps need swipeRefresh and webView from the lookups above,
        // and settings are applied before setupWebView starts the first load.
        setupSettings();
        setupWebView();

        return fragment;
    }

    private void setupWebView() {
        if (!Strings.isNullOrEmpty(url)) {
            webView.loadUrl(url);
        }
        // Page scripts reach the bridge methods below under the name phoneListener.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "phoneListener");
        //设置webview加载过程
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true takes over the alert, so the page waits until the dialog's confirm or
            // cancel resolves result. Outside taps are disabled so the dialog cannot close without
            // resolving it.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", message,
                        "确定", "", false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog confirmDialog) {
                        result.confirm();
                    }

                    @Override
                    public void onCancel(ConfirmDialog confirmDialog) {
                        result.cancel();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return true;
            }

            // Works like onJsAlert but adds a cancel button, so the page's confirm() returns false
            // when the user cancels.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", message,
                        "确定", "取消", true,
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog confirmDialog) {
                                result.confirm();
                            }

                            @Override
                            public void onCancel(ConfirmDialog confirmDialog) {
                                result.cancel();
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return true;
            }

            // Progress below 100 shows the spinner and 100 hides it, so loads started by links
            // show it too, not only pulls. Callbacks after the fragment detaches are skipped,
            // including the super call.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (getActivity() != null) {

                    if (newProgress == 100) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(true);
                                }
                            }
                        });
                    }

                    super.onProgressChanged(view, newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Analytics type 1 marks a page start, type 3 an error with its description, and type
            // 2 a finish.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if (MainForumFragment.this.url.contains("bar_index") || MainForumFragment.this.url.contains("bar_index?product_id=1001")) {
                    Analytics.getInstance().logEvent("forum_loading", "type", 1);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (MainForumFragment.this.url.contains("bar_index") || MainForumFragment.this.url.contains("bar_index?product_id=1001")) {
                    Analytics.getInstance().logEvent("forum_loading", "type", 3, "error", description);
                }
            }

            // Runs after every finished page, so each page in this WebView is sent the user info
            // again. The finish event is logged only while the fragment is attached to an
            // activity.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                sendUserInfoToPage();
                if (getActivity() != null && (MainForumFragment.this.url.contains("bar_index") || MainForumFragment.this.url.contains("bar_index?product_id=1000"))) {
                    Analytics.getInstance().logEvent("forum_loading", "type", 2);
                }
            }

            // Three cases. A url starting with webBaseUrl and containing bar_link stays in this
            // WebView. Any other http(s) address except the home url opens ForumActivity with that
            // address as the url extra. The home url and other schemes fall back to default
            // handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //可以控制重定向
                if (url.startsWith(ServerUrls.webBaseUrl) && url.contains("bar_link")) {
                    view.loadUrl(url);
                    return true;
                } else if ((url.startsWith("http://") || url.startsWith("https://")) && !url.equals(MainForumFragment.this.url)) {
                    Intent intent = new Intent(getActivity(), ForumActivity.class);
                    intent.putExtra("url", url);
                    getActivity().startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    /**
     * JavaScript must be enabled for both the phoneListener bridge and the _getUserInfoFromApp
     * call to work.
     */
    private void setupSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        //支持file协议
        webView.getSettings().setAllowFileAccess(true);
        //加载图片
        webView.getSettings().setBlockNetworkImage(false);
        //加载DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setMixedContentMode(0);
        //标准字体
        webView.getSettings().setTextZoom(100);
        //设置可以打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Pull-to-refresh is only armed while the page sits at its top, so a downward swipe inside
        // a scrolled page scrolls it instead of reloading.
        webView.setOnCustomScrollChanged(new X5WebView.ScrollListener() {
            @Override
            public void onScrollToTop() {
                if (!url.contains(submitBarMarker)) {
                    swipeRefresh.setEnabled(true);
                }
            }

            @Override
            public void onScrollFromTop() {
                swipeRefresh.setEnabled(false);
            }
        });

        // A pull triggers onRefresh below.
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * The page calls this through goBackToPrePage. It finishes the hosting activity and does
     * nothing when the fragment has none.
     */
    @Override
    public void close() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onEventComming(EventMessage event) {

    }

    /**
     * Posts the stored client id as uid to the user check endpoint, using 0 when none is stored,
     * and passes the raw JSON reply to the page's _getUserInfoFromApp. Failures and parse errors
     * are dropped, so in those cases the page receives nothing.
     */
    private void sendUserInfoToPage() {
        Object clientId = AppPrefs.getInstance().get("clientid", 0);
        ((PostRequest) OkHttpUtils.post(UserApi.barCheckUser).params("uid", "" + clientId))
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String json, Call call, Response response) {

                        // escapeJs keeps the JSON inside the quotes. A null reply turns into the
                        // string 'null' in the script.
                        webView.loadUrl("javascript:_getUserInfoFromApp('" + escapeJs(json) + "')");
                    }

                    @Override
                    protected void onFailure(String string, Call call, Response response, String type) {
                    }

                    @Override
                    protected void onParseError(String string, Call call, Response response, Exception e) {
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    // Escapes text so it stays inside a single-quoted JavaScript string literal
    private static String escapeJs(String text) {
        // Backslashes are replaced first so the ones added later are not doubled: a'b\c becomes
        // a'b\\c, then a\'b\\c. In the reverse order, a'b would first become a\'b and then a\\'b,
        // which ends the literal early.
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Reloads the current page. onProgressChanged then turns the spinner off when progress reaches
     * 100.
     */
    @Override
    public void onRefresh() {
        webView.reload();
    }

    /**
     * Only the methods marked JavascriptInterface can be called by the page through phoneListener.
     */
    private class JsBridge extends BaseJsBridge {

        public JsBridge(Context context) {
            super(context);
        }

        @Override
        public void openUrl(String url, boolean isDirect) {
        }

        @Override
        @android.webkit.JavascriptInterface
        public void shareToOthers(String icon, String title, String content, final String pid) {

            // The share text is stored right away, and the dialog is posted to the WebView so it
            // is built on the UI thread, not on the thread the bridge call arrives on.
            ShareHelper.getInstance(context).setTextShare(icon, title, content);
            webView.post(new Runnable() {
                @Override
                public void run() {
            // Each share channel, and copying the link, reports pid to the server after starting
            // the share.
            new ShareDialog2(context, new ShareDialog2.ShareDialogListener() {
                @Override
                public void onQQ() {
                    ShareHelper.getInstance(context).share(QQ.NAME);
                    reportPid(pid);
                }

                @Override
                public void onQZone() {
                    ShareHelper.getInstance(context).share(QZone.NAME);
                    reportPid(pid);
                }

                @Override
                public void onWeibo() {
                    ShareHelper.getInstance(context).share(SinaWeibo.NAME);
                    reportPid(pid);
                }

                @Override
                public void onWechat() {
                    ShareHelper.getInstance(context).share(Wechat.NAME);
                    reportPid(pid);
                }

                @Override
                public void onWechatMoments() {
                    ShareHelper.getInstance(context).share(WechatMoments.NAME);
                    reportPid(pid);
                }

                @Override
                public void onCopyLink() {
                    ShareHelper.getInstance(context).copyShareLink();
                    reportPid(pid);
                }
            }).show();
                }
            });
        }



        @android.webkit.JavascriptInterface
        public void goBackToPrePage() {
            MainForumFragment.this.close();
        }

        @android.webkit.JavascriptInterface
        public void getUserInfoFromApp() {
            // Lets the page pull user info on demand, in addition to the push after each page
            // finishes.
            userInfoRequested = true;
            sendUserInfoToPage();
        }

        /**
         * Locks the outer pager while the page's banner is touched, so horizontal swipes reach the
         * banner. setViewPager must have been called before the page sends this.
         */
        @android.webkit.JavascriptInterface
        public void touchBanner(boolean isTouched) {
            if (isTouched) {
                viewPager.setNoScroll(true);
            } else {
                viewPager.setNoScroll(false);
            }
        }

    }

    /**
     * Tells the server the post was shared. Every outcome of the request is ignored.
     */
    private void reportPid(String pid) {
        ((PostRequest) OkHttpUtils.post(UserApi.barUpdatePostShare).params("pid", pid))
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String s, Call call, Response response) {

                    }

                    @Override
                    protected void onFailure(String s, Call call, Response response, String s2) {

                    }

                    @Override
                    protected void onParseError(String s, Call call, Response response, Exception e) {

                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {

                    }
                });
    }
}
