/*
 * Shows a material's intro HTML in a WebView and reports the rendered height back to the enclosing
 * pager. The caller must hand over the HTML and the pager through setContent before onResume runs.
 * onResume loads the HTML and registers a JS bridge. When the page finishes, injected JavaScript
 * calls the bridge's resize with the body height. The bridge then resizes both the pager page and
 * the WebView on the UI thread. Empty or null content skips loading and gives page 0 a height of
 * 1.
 */
package com.velnelor.zhongkao.module.album.material.detail.intro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.customview.viewpage.ScrollViewCompactViewPager;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.web.BaseJsBridge;

public class MaterialDetailIntroFragment extends BaseFragment implements MaterialIntroContract.View2 {

    /**
     * Only assigned through setPresenter, so the presenter created in onCreateView has to register
     * itself there before start() is called.
     */
    private MaterialIntroContract.Presenter presenter;
    private String content;
    private WebView webView;
    private ScrollViewCompactViewPager contentPager;

    public static MaterialDetailIntroFragment newInstance() {
        return new MaterialDetailIntroFragment();
    }

    @Override
    public void setPresenter(MaterialIntroContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Both values are read in onResume, so this must be called before the fragment resumes.
     */
    public void setContent(String content, ScrollViewCompactViewPager contentPager) {
        this.content = content;
        this.contentPager = contentPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new MaterialDetailIntroPresenter(this, null);
        View root = inflater.inflate(R.layout.fragment_newmaterial_intro, container, false);

        webView = (WebView) root.findViewById(R.id.webview_material_intro);

        presenter.start();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty string takes the else branch, so no page is loaded and no bridge is
        // added.
        if (content != null && !content.equals("")) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
            webView.getSettings().setBlockNetworkImage(false);
            //支持DOM Storage
            webView.getSettings().setDomStorageEnabled(true);
            //支持数据库存储
            webView.getSettings().setDatabaseEnabled(true);
            //适配缓存
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setTextZoom(100); //文字大小比例
            //支持用js打开新窗口
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // The name "phoneListener" must match the object name used in the JavaScript passed to
            // loadUrl in onPageFinished.
            webView.addJavascriptInterface(new PhoneListener(getActivity()), "phoneListener");//设置js调用方法等
            // The asset base URL lets relative references inside content resolve against the app's
            // assets, and the div wraps the fragment as one block.
            webView.loadDataWithBaseURL("file:///android_asset/", "<div>" + content + "</div>", "text/html", "utf-8", null);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    //注意调用的JS方法名要对应上
                    //调用javascript的resize()方法
                    webView.loadUrl("javascript:phoneListener.resize(document.body.scrollHeight)");
                    super.onPageFinished(view, url);

                }
            });
        } else {
            contentPager.putPageHeight(0, 1);
        }
    }

    @Override
    protected void onEventComming(EventMessage event) {

    }

    @Override
    public void close() {
        if (activity != null) {
            activity.finish();
        }
    }

    private class PhoneListener extends BaseJsBridge {
        public PhoneListener(Context context) {
            super(context);
        }

        @Override
        public void onUrlChanged(String url, boolean canBack) {

        }

        //js回调方法
        @JavascriptInterface
        public void resize(final float height) { //WebView高度赋值
            // JavascriptInterface methods are called off the main thread, so the view changes are
            // posted to the UI thread.
            MaterialDetailIntroFragment.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Converts CSS height to pixels with the stored density, which defaults to
                    // 1.0. For example, height 500 with density 2.0 gives page 0 a height of 1000.
                    contentPager.putPageHeight(0, (int) (AppPrefs.getInstance().get("CK_SCREEN_DENSITY", 1.0f) * height));
                    webView.setLayoutParams(new LinearLayout.LayoutParams(AppPrefs.getInstance().get("CK_SCREEN_WIDTH", 3), (int) (AppPrefs.getInstance().get("CK_SCREEN_DENSITY", 1.0f) * height)));
                }
            });
        }

        //js回调方法，返回上一层页面
        @JavascriptInterface
        public void goBackToPrePage() {
            MaterialDetailIntroFragment.this.close();
        }
    }
}
