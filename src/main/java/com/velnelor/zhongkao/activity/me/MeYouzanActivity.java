/*
 * Shows a store web page in a WebView built at runtime inside layBodyBox and wrapped by the SDK
 * object held in bridge. init resolves the URL from the "url" extra, falling back to the stored
 * gRemoteYouzan value. initUI then creates the WebView, builds the bridge with two plugins and
 * loads the URL, in that order. The back button, the back key and onBackPressed all end in goBack
 * plus posting event 400330, unless bridge.a() returns true.
 */
package com.velnelor.zhongkao.activity.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.youzan.sdk.d;
import com.youzan.sdk.web.plugin.a;
import com.youzan.sdk.web.plugin.b;

public class MeYouzanActivity extends BasePlateActivity {

    private d bridge;
    private WebView web;
    private String mUrl = null;

    /**
     * Only resolves mUrl. A null or empty "url" extra falls back to the config value
     * gRemoteYouzan.
     */
    private void hideBottomPlayer() {
        mUrl = getIntent().getStringExtra("url");
        if(mUrl == null || mUrl.equals("")) {
            mUrl = AppConfig.getInstance().lookup("gRemoteYouzan");
        }
    }

    /**
     * Creates the WebView and adds it at full size to layBodyBox. initBridge needs this field set,
     * so this must run first.
     */
    private void showBottomPlayer() {
        RelativeLayout body=(RelativeLayout)findViewById(R.id.layBodyBox);
        web = new WebView(this);
        body.addView(web, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void initBridge() {
        // Passes this activity, the WebView and the two plugin instances below through the SDK's
        // d.a call chain.
        bridge = d.a(this, web)
                .a(new UrlOverridePlugin())
                .a(new TitlePlugin())
                .a();
        bridge.a(true);
    }

    private void loadUrl() {
        final String currentUrl = mUrl;
        if (web != null && !TextUtils.isEmpty(mUrl)) {
            web.loadUrl(currentUrl);
        }
    }

    /*
     * WebView Url跳转控制插件
     */
    private class UrlOverridePlugin extends b {
        /**
         * Both plugins only delegate to their superclass.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

    }

    private class TitlePlugin extends a {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    }

    @Override
    protected void init() {
        hideBottomPlayer();
    }

    @Override
    public void initUI() {
        super.initUI();

        txtTopTitle.setText("小卖部");

        disableBottomPlayer();
        showBottomPlayer();

        // After showBottomPlayer, because the bridge is built around the WebView, and before
        // loadUrl.
        initBridge();

        loadUrl();

        btnTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
                // Same close path as onBackPressed's fallback: goBack, then event 400330.
                EventPoster.post3(400330);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handed to the bridge, and the branch body is empty.
        if (bridge.a(requestCode, data)) {

        }
    }

    @Override
    public void onBackPressed() {
        // When bridge.a() returns true the activity stays open. Otherwise it closes and posts
        // 400330.
        if (bridge != null && bridge.a()) {
        } else {
            goBack();
            EventPoster.post3(400330);
        }
    }

    @Override
    protected void onEventComming(EventMessage msg) {
    }

    @Override
    protected void onDestroy() {
        if (web != null) {
            // The WebView is removed from its parent before destroy, and the field is nulled.
            if (web.getParent() instanceof ViewGroup) {
                ((ViewGroup) web.getParent()).removeView(web);
            }
            web.destroy();
            web = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The back key goes through onBackPressed instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
