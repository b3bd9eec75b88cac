/*
 * Shows the forum in an X5 web view with pull-to-refresh and links the page's script and the app
 * both ways. initView configures the view, lets the presenter start, then loads url and installs
 * the bridge and clients. That order matters because the load uses whatever url holds at that
 * moment. The page calls the app through the phoneListener bridge for sharing, image picking, user
 * info and the save button. The app answers by loading javascript: URLs with escaped arguments.
 * The url field and the canSubmit flag are shared by the clients, the bridge and the back
 * handling.
 */
package com.velnelor.zhongkao.module.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.okhttputils.HttpUtils;
import com.velnelor.okhttputils.callback.StringResponseCallback;
import com.velnelor.okhttputils.request.GetRequest;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.customview.X5WebView;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.customview.dialog.ShareDialog2;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.web.BaseJsBridge;
import com.velnelor.zhongkao.util.Analytics;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import okhttp3.Call;
import okhttp3.Response;

public class ForumFragment extends BaseToolbarFragment implements SwipeRefreshLayout.OnRefreshListener, ForumContract.ForumView {
    private X5WebView webView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Relative default, replaced in readIntentExtras by the intent's url extra or, when that is
     * null or empty, by defaultUrl.
     */
    private String url = "bar_index?product_id=1001";
    /**
     * Also the reference host that isForumUrl compares links against.
     */
    private String defaultUrl = AppPrefs.DEFAULT_FORUM_URL; 
    /**
     * Guards the send button: cleared when an article submit starts and set again only by
     * showSaveButton, so repeated taps submit once.
     */
    private boolean canSubmit = true;
    /**
     * Substring that marks the article-editing page; there the send button is shown and
     * pull-to-refresh stays off.
     */
    private static String submitMarker = "bar_submitarticle";
    /**
     * Read from preferences in readIntentExtras and sent as uid when user info is fetched.
     */
    private int clientId;
    /**
     * When true, leaving with back starts a fresh ForumActivity that carries referUrl.
     */
    private boolean hasBackToIndex = false;
    /**
     * Passed on as the refer extra when back reopens the forum.
     */
    private String referUrl;

    private ForumContract.ForumPresenter presenter;

    public static ForumFragment newInstance() {
        return new ForumFragment();
    }

    @Override
    public void setPresenter(ForumContract.ForumPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        // Finishes the host activity; both back handling and the page's goBackToPrePage end the
        // screen this way.
        getActivity().finish();
    }

    @Override
    protected void initView(View containerView) {
        titleText.setText("互动区");

        refreshLayout = (SwipeRefreshLayout) containerView.findViewById(R.id.swiperefresh_forum_refresh);
        webView = (X5WebView) containerView.findViewById(R.id.webview_forum_webview);
        
        // Settings and the scroll listener are set up before any page is loaded, so the refresh
        // layout is already wired.
        setupWebView();
        // the url to load comes from the intent, read by start()
        presenter.start();
        // Must come after start(), because it loads the url field as it stands now; called
        // earlier, it would load the relative default.
        setupWebClients();
        
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_forum;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public void onRefresh() {
        // A swipe reloads the current page; onProgressChanged clears the spinner once progress
        // reaches 100.
        webView.reload();
    }

    private static boolean userInfoRequested = false;

    private class JsBridge extends BaseJsBridge {

        public JsBridge(Context context) {
            super(context);
        }

        @Override
        public void onCallback(String result, boolean success) {
            
        }

        @Override
        @JavascriptInterface
        public void shareToOthers(final String title, final String content, final String imageUrl, final String articleUrl) {
            // The share content is set once; each target in the dialog then shares it and reports
            // articleUrl to the server as the post id.
            webView.post(new Runnable() {
                @Override
                public void run() {
            ShareHelper.getInstance(context).setTextShare(title, content, imageUrl);
            new ShareDialog2(context, new ShareDialog2.ShareDialogListener() {
                @Override
                public void onShareQQ() {
                    ShareHelper.getInstance(context).share(QQ.NAME);
                    recordArticleShare(articleUrl);
                }

                @Override
                public void onShareQZone() {
                    ShareHelper.getInstance(context).share(QZone.NAME);
                    recordArticleShare(articleUrl);
                }

                @Override
                public void onShareWeibo() {
                    ShareHelper.getInstance(context).share(SinaWeibo.NAME);
                    recordArticleShare(articleUrl);
                }

                @Override
                public void onShareWechat() {
                    ShareHelper.getInstance(context).share(Wechat.NAME);
                    recordArticleShare(articleUrl);
                }

                @Override
                public void onShareWechatMoments() {
                    ShareHelper.getInstance(context).share(WechatMoments.NAME);
                    recordArticleShare(articleUrl);
                }

                @Override
                public void onShareMore() {
                    ShareHelper.getInstance(context).shareToOthers();
                    recordArticleShare(articleUrl);
                }
            }).show();
                }
            });
        }

        @JavascriptInterface
        public void selectImg() {
            // Hands image picking to the presenter, with the bridge's context.
            presenter.selectImage(context);
        }

        @JavascriptInterface
        public void goBackToPrePage() {
            registerEventBus();
        }

        @JavascriptInterface
        public void getUserInfoFromApp() {
            // Sets the class-wide flag, then pushes user info to the page the same way
            // onPageFinished does.
            userInfoRequested = true;
            fetchUserInfo();
        }

        @JavascriptInterface
        public void showSaveBtn(String text) {
            // Passes canSubmit as true, so any non-empty text shows the button and allows sending
            // again.
            showSaveButton(true, text);
        }

    }

    @Override
    public void readIntentExtras(Intent intent) {
        // Kept as an int that defaults to 0 when the preference is missing; the cast needs the
        // stored value to be an Integer.
        clientId = (int) AppPrefs.getInstance().get("clientid", 0);
        
        hasBackToIndex = intent.getBooleanExtra("hasBackToIndex", false);
        referUrl = intent.getStringExtra("refer");

        // A missing or empty url extra falls back to defaultUrl.
        if (Strings.isNullOrEmpty(intent.getStringExtra("url"))) {
            url = defaultUrl;
        } else {
            this.url = intent.getStringExtra("url");
        }
    }

    @Override
    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the web view's JavaScript timers when the fragment comes back to the
        // foreground.
        webView.resumeTimers();
    }

    @Override
    public void insertImage(String path) {
        // Hands the picked image path to the page's _setImgDom; escaping stops quotes or
        // backslashes in the path from ending the string literal.
        webView.loadUrl("javascript:_setImgDom('" + escapeJs(path) + "')");
    }

    /**
     * Handles the back key for ForumActivity: it may reopen the forum with the refer extra, posts
     * event 200003 when the url field is an index page, then finishes and returns true; when the
     * fragment is detached it does nothing and returns false.
     */
    public boolean handleBackPress() {
        if (null != getActivity()) {
            if (hasBackToIndex) {
                Intent intent = new Intent(getActivity(), ForumActivity.class);
                if (null != referUrl) {
                    intent.putExtra("refer", referUrl);
                }
                startActivity(intent);
            }

            if (url.contains("bar_index") || url.contains("bar_index?product_id=1001")) {
                EventBus.post(200003);
            }
            registerEventBus();
            return true;
        }
        
        return false;
    }
    
    private void setupWebView() {
        // JavaScript must be on for the bridge and for the javascript: calls this class makes.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setMixedContentMode(0);  // 0: always allow mixed content
        // Fixed at 100 so the system font size does not scale the page text.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Pull-to-refresh is on only while the page is at its top, so swiping down inside a
        // scrolled page scrolls it instead of reloading.
        webView.setOnCustomScrollChanged(new X5WebView.ScrollListener() {
            @Override
            public void onScrollToTop() {
                if (!url.contains(submitMarker)) {  // 正在编辑文章的时候，不允许下拉刷新
                    refreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onScrollFromTop() {
                // Leaving the top turns refresh off at once.
                refreshLayout.setEnabled(false);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        
    }

    private void setupWebClients() {
        // This local copy is used only for the first load; the clients below read
        // ForumFragment.this.url when they run.
        String url = this.url;
        if (!Strings.isNullOrEmpty(url)) {
            webView.loadUrl(url);
        }
        // Exposes the bridge to the page under the name phoneListener, with the host activity as
        // its context.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "phoneListener");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String pageUrl, String message, final JsResult jsResult) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "提示", message, "确定", "", false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        jsResult.confirm();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        jsResult.cancel();
                    }
                });
                // Taps outside are ignored, which leaves the buttons to settle jsResult.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String pageUrl, String message, final JsResult jsResult) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "提示", message, "确定", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        jsResult.confirm();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        jsResult.cancel();
                    }
                });
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (getActivity() != null) {

                    // Below 100 the spinner is forced on and at 100 it is cleared; the
                    // isRefreshing checks skip needless updates.
                    if (newProgress == 100) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(true);
                                }
                            }
                        });
                    }
                    super.onProgressChanged(view, newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // Analytics fire only when the url field, not the page being loaded, is an index
                // page: type 1 on start, 3 with the error text on failure, 2 on finish.
                if (ForumFragment.this.url.contains("bar_index") || ForumFragment.this.url.contains("bar_index?product_id=1001")) {
                        Analytics.getInstance().onEvent("forum_loading", "type", 1);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (ForumFragment.this.url.contains("bar_index") || ForumFragment.this.url.contains("bar_index?product_id=1001")) {
                    Analytics.getInstance().onEvent("forum_loading", "type", 3, "error", description);
                }
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                
                // User info is pushed to the page after every finished load, whether or not the
                // page asked for it.
                fetchUserInfo();
                
                if (null != getActivity()) {
                    if (ForumFragment.this.url.contains("bar_index") || ForumFragment.this.url.contains("bar_index?product_id=1001")) {
                        Analytics.getInstance().onEvent("forum_loading", "type", 2);
                    }
                    
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Here url is the finished page's address, not the field, so the send
                            // button follows the page actually shown.
                            if (url.contains(submitMarker)) {
                                btnText.setVisibility(View.VISIBLE);
                                btnText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The first tap clears canSubmit, greys the button and
                                        // calls the page's _submitArticle; later taps do nothing
                                        // until showSaveButton sets the flag again.
                                        if (canSubmit) {
                                            canSubmit = false;
                                            btnText.setTextColor(getResources().getColor(R.color.forumSendingTextColor));
                                            webView.loadUrl("javascript:_submitArticle()");
                                        } 
                                    }
                                });
                            } else {
                                btnText.setVisibility(View.GONE);
                            }
                        }
                    }); 
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // There are three cases. A link on the forum host that contains bar_link loads in
                // place. Any other http(s) link that differs from the url field opens a new
                // ForumActivity when it is on the forum host, and otherwise an outside viewer
                // through ACTION_VIEW. Anything else, such as another scheme or the current url,
                // gets the default handling.
                boolean overridden;
                if (isForumUrl(url) && url.contains("bar_link")) {
                    view.loadUrl(url);
                    overridden = true;
                } else if ((url.startsWith("http://") || url.startsWith("https://")) && !url.equals(ForumFragment.this.url)) {
                    Intent intent;
                    if (isForumUrl(url)) {
                        intent = new Intent(getActivity(), ForumActivity.class);
                        intent.putExtra("url", url);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    // Returning true after starting the activity keeps this web view on its
                    // current page.
                    getActivity().startActivity(intent);
                    overridden = true;
                } else {
                    overridden = super.shouldOverrideUrlLoading(view, url);
                }

                return overridden;
            }
        });
    }

    private void fetchUserInfo() {
        // Queries the user-check endpoint for clientId and passes the raw response string to the
        // page's _getUserInfoFromApp.
        GetRequest request = HttpUtils.get(UserApi.barCheckUser);
        request.addIntParam("uid", clientId);
        request.execute(new StringResponseCallback() {
            @Override
            protected void onSuccess(String result, Call call, Response response) {
                webView.loadUrl("javascript:_getUserInfoFromApp('" + escapeJs(result) + "')");
            }

            @Override
            protected void onFailure(String result, Call call, Response response, String message) {
                
            }

            @Override
            protected void onException(String result, Call call, Response response, Exception e) {
                
            }

            @Override
            protected void onError(Call call, Response response, Exception e) {
                
            }

        });
    }

    private boolean isForumUrl(String link) {
        // Compares hosts with defaultUrl's host, ignoring case; a link without a host, such as the
        // relative default url, never counts as a forum link.
        String host = Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(defaultUrl).getHost());
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so those added for quotes are not doubled again; e.g. a'b
        // becomes a\'b. A null value comes back as null, which string concatenation writes as the
        // text null.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The parameter canSubmit hides the field of the same name: it only gates the call, while the
     * runnable sets the field to true. Null or empty text leaves the button as it is.
     */
    private void showSaveButton(boolean canSubmit, final String text) {
        if (canSubmit && null != text && !text.equals("")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnText.setVisibility(View.VISIBLE);
                    btnText.setText(text);
                    ForumFragment.this.canSubmit = true;
                    btnText.setTextColor(ContextCompat.getColor(getActivity(), R.color.widgetToolbarBtn));
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter with the host activity as context.
        presenter.handleActivityResult(getActivity(), requestCode, resultCode, data);
    }

    /**
     * Reports a share to the server with the article url as pid; the outcome is not checked.
     */
    private void recordArticleShare(String url) {
        GetRequest request = HttpUtils.get(UserApi.barUpdatePostShare);
        request.addParam("pid", url);
        request.execute(new StringResponseCallback() {
            @Override
            protected void onSuccess(String result, Call call, Response response) {
                
            }

            @Override
            protected void onFailure(String result, Call call, Response response, String message) {
                
            }

            @Override
            protected void onException(String result, Call call, Response response, Exception e) {
                
            }

            @Override
            protected void onError(Call call, Response response, Exception e) {
                
            }
        });
    }
}
