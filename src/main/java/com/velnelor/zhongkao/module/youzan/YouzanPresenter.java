/*
 * Loads a web page into the view when the presenter starts: the url passed in the Intent, or else
 * the configured shop home page.
 */
package com.velnelor.zhongkao.module.youzan;

import android.content.Intent;

import com.google.common.base.Strings;
import com.velnelor.zhongkao.config.AppConfig;

/**
 * 小卖部：打开Intent里的url，没有时打开店铺首页（配置里的gRemoteYouzan，与旧版MeYouzanActivity相同）
 */
public class YouzanPresenter implements YouzanContract.Presenter {

    private final YouzanContract.View2 view;
    private final Intent intent;

    public YouzanPresenter(YouzanContract.View2 view, Intent intent) {
        this.view = view;
        this.intent = intent;
        // Registering with the view here lets the view call start() once it is ready.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        String url = shopUrl(intent);
        // When neither the Intent nor the config gives a url, nothing is loaded.
        if (!Strings.isNullOrEmpty(url)) {
            view.loadUrl(url);
        }
    }

    /**
     * Intent里的url，没有时为店铺首页（学习小站也用）
     */
    public static String shopUrl(Intent intent) {
        String url = intent.getStringExtra("url");
        if (Strings.isNullOrEmpty(url)) {
            url = AppConfig.getInstance().lookup("gRemoteYouzan");
        }
        return url;
    }
}
