/*
 * Shows an album's HTML introduction in a WebView and makes the pager page 0 as tall as the
 * rendered content. The host must call setIntroData first; onResume then loads the HTML, and when
 * the page finishes loading the page's script calls back into the bridge with its scroll height.
 * The bridge turns that height into pixels and applies it to both the pager and the WebView. With
 * no HTML, page 0 gets a height of 1 instead.
 */
package com.velnelor.zhongkao.module.album.album.audios.intro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.customview.viewpage.ScrollViewCompactViewPager;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.web.BaseJsBridge;

public class NewAlbumIntroFragment extends BaseFragment implements NewAlbumIntroContract.View2 {

    private NewAlbumIntroContract.Presenter presenter;

    private WebView webView;
    private ScrollViewCompactViewPager viewPager;
    private String introHtml;

    public static NewAlbumIntroFragment newInstance() {
        return new NewAlbumIntroFragment();
    }

    public void setIntroData(String introHtml, ScrollViewCompactViewPager viewPager) {
        this.introHtml = introHtml;
        this.viewPager = viewPager;
    }

    @Override
    public void setPresenter(NewAlbumIntroContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is not kept here; presenter.init() below relies on setPresenter having
        // assigned the field.
        new IntroPresenter(this, null);

        View root = inflater.inflate(R.layout.fragment_newalbum_intro, container, false);
        webView = (WebView) root.findViewById(R.id.webview_album_intro);
        presenter.init();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each return reloads the HTML and registers the bridge again.
        if (introHtml != null && !introHtml.equals("")) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBlockNetworkImage(false);

            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webView.getSettings().setTextZoom(100);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Scripts reach the bridge under the name phoneListener, the same name the
            // onPageFinished call uses.
            webView.addJavascriptInterface(new JsBridge(getActivity()), "phoneListener");

            // The asset base URL lets relative references in the HTML resolve against the app's
            // asset folder; the div wrapper makes body scrollHeight measure this content.
            webView.loadDataWithBaseURL("file:///android_asset/", "<div>" + introHtml + "</div>", "text/html", "utf-8", null);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Reports the rendered height back through the bridge
                    webView.loadUrl("javascript:phoneListener.resize(document.body.scrollHeight)");
                    super.onPageFinished(view, url);
                }
            });
        } else {
            // Without content, page 0 is set to a height of 1.
            viewPager.putPageHeight(0, 1);
        }


    }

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
     * Methods marked with JavascriptInterface are the ones the page's scripts can call;
     * handleMessage ignores all messages.
     */
    private class JsBridge extends BaseJsBridge {

        public JsBridge(Context context) {
            super(context);
        }

        @Override
        public void handleMessage(String message, boolean isErrorCode) {

        }

        @JavascriptInterface
        public void resize(final float height) {
            // Bridge calls come in off the UI thread, so view changes are posted back to it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // CSS height times the stored screen density (default 1) gives pixels: a
                    // height of 500 at density 2.0 sets page 0 to 1000.
                    viewPager.putPageHeight(0, (int) (height * AppPrefs.getInstance().get("CK_SCREEN_DENSITY", (float) 1)));
                    webView.setLayoutParams(new LinearLayout.LayoutParams(AppPrefs.getInstance().get("CK_SCREEN_WIDTH", 3), (int) (height * AppPrefs.getInstance().get("CK_SCREEN_DENSITY", (float) 1))));

                }
            });
        }

        @JavascriptInterface
        public void goBackToPrePage() {
            // Lets the page's script close the hosting activity.
            close();
        }
    }
}
