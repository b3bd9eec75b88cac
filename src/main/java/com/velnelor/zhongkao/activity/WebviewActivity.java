/*
 * Shows a web page in a WebView inside the shared toolbar layout. init reads the URL and loading
 * options from the launching Intent. initUI relies on init having run first, because it configures
 * the WebView and then calls onNetworkRetry, which loads that URL. Depending on the action and
 * paramType extras, a client id from the stored user JSON may be added to the URL as a query
 * parameter before loading. The WebChromeClient drives the SwipeRefreshLayout spinner from load
 * progress, and the Back key walks the WebView history before closing the activity.
 */
package com.velnelor.zhongkao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseToolbarOneBtnPlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.view.ListenableWebView;
import com.google.gson.Gson;

public class WebviewActivity extends BaseToolbarOneBtnPlateActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ListenableWebView webview;

    private String url;
    /**
     * Values other than 1 and 2 load the URL unchanged.
     */
    private int action = 2;   // 动作，1附加clientId，2按paramType处理
    private int browser = 0;
    private int paramType;    // URL参数类型，1附加clientId

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 处理URL
     */
    private String appendClientId(String url, int paramType) {
        // Any paramType other than 1 returns the URL as given. Otherwise the id of the user stored
        // under gUser is appended, or 0 when the stored JSON yields no user.
        if (paramType == 1) {
            String userJson = AppConfig.getInstance().lookup("gUser");
            UserModel userModel = new Gson().fromJson(userJson, UserModel.class);
            int clientId = 0;
            if (userModel != null) {
                clientId = userModel.getId();
            }
            // A '?' already present means a query exists, so the parameter is joined with '&':
            // page?x=1 with id 7 becomes page?x=1&clientid=7, while page with no user becomes
            // page?clientid=0.
            if (url.indexOf("?") >= 0) {
                url += "&clientid=" + clientId;
            } else {
                url += "?clientid=" + clientId;
            }
        }
        return url;
    }

    /**
     * Activity 传值
     */
    private void readIntentExtras() {
        // Any exception is only printed, and the fields keep their earlier values, such as action
        // at its default of 2.
        try {
            Intent intent = getIntent();
            url = intent.getStringExtra("url");
            action = intent.getIntExtra("webviewAction", 2);
            browser = intent.getIntExtra("browser", 0);
            paramType = intent.getIntExtra("paramType", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onNetworkRetry() {
        // A null or empty URL loads nothing. Action 1 always appends the client id, while action 2
        // appends it only when paramType is 1.
        if (!TextUtils.isEmpty(url)) {
            // 打开网址
            String _url = url;
            if (action == 1) {
                _url = appendClientId(url, 1);
            } else if (action == 2) {
                _url = appendClientId(url, paramType);
            }

            webview.loadUrl(_url);
        }
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void init() {
        readIntentExtras();
    }

    @Override
    protected void initUI() {
        super.initUI();

        txtTopTitle.setText("");
        btnTopBtn.setVisibility(View.GONE);

        resetBottomMargin();

        // The WebView layout is inflated into the base class's body container, so the views found
        // below come from it.
        View.inflate(this, R.layout.activity_webview, layBodyBox);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        webview = (ListenableWebView) findViewById(R.id.webview);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setBlockNetworkImage(false);//显示网页图片
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);

        // Before KitKat the database path is set explicitly under the app's private data
        // directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String dir = "/data/data/" + webview.getContext().getPackageName() + "/databases/";
            webview.getSettings().setDatabasePath(dir);
        }
        webview.getSettings().setAppCacheEnabled(true);
        webview.resumeTimers();

        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        String appCachePath = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webview.getSettings().setAppCachePath(appCachePath);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the spinner and any lower value shows it. The isRefreshing
                // checks skip setting a state that already holds, and runOnUiThread keeps the
                // SwipeRefreshLayout calls on the UI thread.
                if (newProgress == 100) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (! swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        }
                    });
                }

                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String _url) {
                return super.shouldOverrideUrlLoading(view, _url);
            }
        });

        // Pull-to-refresh is disabled, so the spinner is only shown by the progress callback
        // above.
        swipeRefreshLayout.setEnabled(false);

        // Starts the first load right away, using the URL read in init.
        onNetworkRetry();
    }

    /**
     * 手机Back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while WebView history exists and closes the activity
        // otherwise. Returning true keeps the base handling from also acting on the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当Activity被运行时调用
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 当Activity暂停时调用
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Reload keeps whatever URL the WebView last loaded, including any appended client id.
        webview.reload();
    }
}
