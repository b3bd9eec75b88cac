/*
 * Shows a campaign web page in an X5 web view and lets the page drive native behaviour through a
 * JavaScript bridge named phoneListener. initView configures the view and ends by starting the
 * presenter, and loadUrl stores and opens an address. Through the bridge the page can request
 * shares, recolor the toolbar and system bars, retitle the screen and close it. A share result
 * reported to the bridge calls a page function and then sends a sign-in request for the stored
 * client id. Every resource load also writes that id into the page's session storage.
 */
package com.velnelor.zhongkao.module.campaign.shoppage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.okhttputils.HttpHelper;
import com.velnelor.okhttputils.callback.ResponseCallback;
import com.velnelor.okhttputils.request.HttpRequest;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.CampaignApi;
import com.velnelor.zhongkao.api.SignInApi;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.customview.X5WebView;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.web.BaseJsBridge;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import okhttp3.Call;
import okhttp3.Response;

public class ShopPageFragment extends BaseToolbarFragment implements ShopPageContract.View2 {
    private X5WebView webView;
    private ShopPageContract.Presenter presenter;
    private String url;
    private View toolbarBackground;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_campaign_web;
    }

    public static ShopPageFragment newInstance() {
        return new ShopPageFragment();
    }

    @Override
    protected void initView(View view) {
        toolbarBackground = view.findViewById(R.id.bg_widget_toolbar);
        titleText.setText("学习小站");
        webView = (X5WebView) view.findViewById(R.id.webview_campaign_webview);
        WebSettings webSettings = webView.getSettings();
        // The bridge and the sessionStorage write below need JavaScript and DOM storage enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MB application cache placed in the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCache = App.AppContext.getCacheDir().getAbsolutePath();
        String databasePath = getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        webSettings.setSaveFormData(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCachePath(appCache);
        // Fixed at 100 percent so the system font size does not rescale the page's text.
        webSettings.setTextZoom(100);
        // Web view timers are shared across the process, so resuming here restarts JavaScript
        // timers that another screen may have paused.
        webView.resumeTimers();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches the bridge as window.phoneListener, for example
        // phoneListener.setNav('#FF8800', 'Shop').
        webView.addJavascriptInterface(new ShopPageBridge(activity), "phoneListener");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView1, String url, String message, final JsResult jsResult) {
                ConfirmDialog alertDialog = new ConfirmDialog(activity, "提示", message, "确定", "",
                        false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        jsResult.confirm();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        jsResult.cancel();

                    }
                });
                // Outside taps are disabled, so closing the dialog goes through a button that
                // resolves jsResult.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView1, String s, Bitmap bitmap) {
                super.onPageStarted(webView1, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView1, String s) {
                super.onPageFinished(webView1, s);
            }

            @Override
            public void onLoadResource(final WebView webView1, String s) {
                super.onLoadResource(webView1, s);
                // Hand the current user id to the page through its session storage
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String method = "javascript:window.sessionStorage.setItem('userID','" + AppPrefs.getInstance().get("clientid", 0) + "')";
                        webView1.loadUrl(method);
                    }
                });
            }
        });
        // Needs setPresenter to have been called before the view is built, or this call has no
        // presenter.
        presenter.start();
    }

    /**
     * Bridge calls arrive off the UI thread, so the color change is posted to the main looper.
     */
    private void setBarColor(final int color) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any exception is printed and dropped, which also covers a fragment whose
                // activity has gone by the time the post runs.
                try {
                    toolbarBackground.setBackgroundColor(color);
                    // Status and navigation bar colors exist from API 21, and the window must draw
                    // its own bar backgrounds for them to show.
                    if (Build.VERSION.SDK_INT >= 21) {
                        getActivity().getWindow()
                                .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getActivity().getWindow().setStatusBarColor(color);
                        getActivity().getWindow().setNavigationBarColor(color);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    @Override
    protected void onEventComming(EventMessage event) {

    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
    }

    /**
     * Sends the base fragment's back action through the web history instead of closing straight
     * away.
     */
    @Override
    protected void goBack() {
        goBackInWebView();
    }

    /**
     * Returns true when it stepped back a page. With no history it finishes the activity and
     * returns false; with no activity attached it does nothing and returns false.
     */
    public boolean goBackInWebView() {
        if (null == getActivity()) {
            return false;
        }
        boolean handled = false;
        if (webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            registerEventBus();
        }
        return handled;
    }

    @Override
    public void setPresenter(ShopPageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void registerEventBus() {
        // Finishes the host activity; the page's close request and the empty-history case both end
        // here.
        activity.finish();
    }

    private class ShopPageBridge extends BaseJsBridge {

        public ShopPageBridge(Context context) {
            super(context);
        }

        @Override
        public void onJsResult(String method, boolean shareSuccess) {
            if (shareSuccess) {
                webView.loadUrl("javascript:" + method + "()");
                HttpRequest r = (HttpRequest) HttpHelper.createRequest(SignInApi.nowSignIn)
                        .params("uid", "" + AppPrefs.getInstance().get("clientid", 0), new boolean[0]);
                r.execute(new ResponseCallback() {
                    @Override
                    protected void onSuccess(String response, Call call, Response response2) {
                        // Event code 901 is posted on the app's EventBus for listeners elsewhere.
                        EventBus.post(901);
                    }

                    @Override
                    protected void onFailure(String response, Call call, Response response2, String errorMsg) {
                        showSignInFailed();
                    }

                    @Override
                    protected void onServerError(String response, Call call, Response response2, Exception e) {
                        showSignInFailed();
                    }

                    @Override
                    protected void onNetworkError(Call call, Response response2, Exception e) {
                        showSignInFailed();
                    }
                });
            } else {
                if (!shareSuccess) {
                    Toast.makeText(activity, "要分享成功后返回学习小站才能补签哦！", Toast.LENGTH_SHORT).show();
                }
            }
        }

        private void showSignInFailed() {
            Toast.makeText(activity, "补签失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void shareOut(String title, String content, String imgUrl, String url, int platform) {
            ShareHelper.getInstance(activity).setShareContent(title, content, imgUrl, url);
            if (platform == 1) {
                ShareHelper.getInstance(activity).share(WechatMoments.NAME);
            } else if (platform == 2) {
                ShareHelper.getInstance(activity).share(QZone.NAME);
            }
            HttpRequest r = (HttpRequest) HttpHelper.createRequest(CampaignApi.inviteShare)
                    .params("uid", "" + AppPrefs.getInstance().get("clientid", 0), new boolean[0]);
            // The server's answer is not acted on; all four callbacks are empty.
            r.execute(new ResponseCallback() {
                @Override
                protected void onSuccess(String response, Call call, Response response2) {

                }

                @Override
                protected void onFailure(String response, Call call, Response response2, String errorMsg) {

                }

                @Override
                protected void onServerError(String response, Call call, Response response2, Exception e) {

                }

                @Override
                protected void onNetworkError(Call call, Response response2, Exception e) {

                }


            });
        }

        @JavascriptInterface
        public void setNavColor(String colorStr) {

            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB", for example
            // "#FF8800".
            int color = Color.parseColor(colorStr);
            setBarColor(color);
        }

        @JavascriptInterface
        public void setNav(String colorStr, final String title) {
            // A null or empty color or title leaves that part unchanged, so the page can set
            // either one alone.
            if (colorStr != null && !colorStr.equals("")) {
                int color = Color.parseColor(colorStr);
                setBarColor(color);
            }
            if (title != null && !title.equals("")) {
                // The title view is touched from the main thread through this post, because bridge
                // calls arrive on another thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        titleText.setText(title);
                    }
                });
            }
        }

        @JavascriptInterface
        public void goBackToPrePage() {
            registerEventBus();
        }


    }
}
