/*
 * Shows a web page in an X5WebView under a toolbar. initView sets up the web view and then calls
 * presenter.start(). The presenter then supplies the title, source type and URL through the View2
 * methods. After each page finishes, the client id and source type are passed to the page's
 * getParameter script function. Navigating to barLinkUrl closes the screen instead of loading the
 * page. Page scripts can also show alerts as a confirm dialog and change the title through the
 * "phoneListener" bridge.
 */
package com.velnelor.zhongkao.module.assess;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.customview.X5WebView;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.web.BaseJsBridge;
import com.google.common.base.Strings;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AssessFragment extends BaseToolbarFragment implements AssessContract.View2 {


    private AssessContract.Presenter presenter;

    private X5WebView webView;

    private int sourceType;

    private String url;

    private View toolbarBg;

    /**
     * Compared with an exact string match, so any URL that differs in even one character is loaded
     * normally.
     */
    private String barLinkUrl = "http://www.sample-host.example/bar_link?id=87";

    public AssessFragment() {

    }

    public static AssessFragment newInstance() {
        return new AssessFragment();
    }

    @Override
    public void setPresenter(AssessContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void registerEventBus() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Steps back through the web view's history first and closes the activity only when no history
     * is left.
     */
    public void goBackOrClose() {
        if (activity != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                registerEventBus();
            }
        }
    }

    @Override
    protected void initView(View view) {
        titleText.setText("测评");
        toolbarBg = view.findViewById(R.id.bg_widget_toolbar);
        webView = (X5WebView) view.findViewById(R.id.webview_campaign_webview);
        // JavaScript must be on for both the bridge below and the getParameter call made after
        // each page load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setTextZoom(100);
        webView.resumeTimers();
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach the bridge through the global object named "phoneListener".
        webView.addJavascriptInterface(new JsBridge(activity), "phoneListener");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
                ConfirmDialog alertDialog = new ConfirmDialog(activity, "提示", s1,
                        "确定", "", false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        jsResult.confirm();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        jsResult.cancel();
                    }
                });
                // Outside touches cannot dismiss the dialog, so the page stays blocked until the
                // button is pressed.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Hand the client id and source type to the page script
                int userId = (int) AppPrefs.getInstance().get("clientid", 0);
                String param = userId + "+e@6!}";
                String jsStr = "javascript:getParameter('" + param + "','" + sourceType + "')";
                AssessFragment.this.webView.loadUrl(jsStr);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning true stops the web view from loading that URL once the activity finish
                // is requested.
                if (s.equals(barLinkUrl)) {
                    if (getActivity() != null)
                        getActivity().finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });

        presenter.start();
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setSourceType(int sourceType) {
        // Stored for the getParameter call after each page load; a value of 4 also hides the
        // toolbar background.
        this.sourceType = sourceType;
        if (sourceType == 4) {
            toolbarBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
        // Reads the cookie already held for the URL and writes it back through setCookie before
        // loading.
        setCookie(url, CookieManager.getInstance().getCookie(url));
        webView.loadUrl(url);
    }

    public static boolean setCookie(String url, String value) {
        //安卓5.0以下
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(App.AppContext);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, value);

        String cookie = cookieManager.getCookie(url);
        // Reports true when a non-empty cookie is stored for the URL after the write.
        return !TextUtils.isEmpty(cookie);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_campaign_web;
    }

    @Override
    protected void onEventComming(EventMessage event) {

    }

    /**
     * An inner class, so it can change the fragment's title view; page events are ignored.
     */
    private class JsBridge extends BaseJsBridge {

        public JsBridge(Context context) {
            super(context);
        }

        @Override
        public void onPageEvent(String event, boolean hasButton) {

        }

        /**
         * Bridge methods run off the UI thread, so the title change is posted to it. The title is
         * left unchanged when it is null or empty.
         */
        @JavascriptInterface
        public void setNavTitle(final String title) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!Strings.isNullOrEmpty(title)) {
                        titleText.setText(title);
                    }
                }
            });
        }
    }
}
