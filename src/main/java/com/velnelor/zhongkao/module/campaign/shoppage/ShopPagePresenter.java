/*
 * Presenter for the study shop page. The URL is not read in the constructor but only on start,
 * which delegates to YouzanPresenter.shopUrl. The Intent is stored without a null check and handed
 * to shopUrl unchanged.
 */
package com.velnelor.zhongkao.module.campaign.shoppage;

import android.content.Intent;

import com.google.common.base.Strings;
import com.velnelor.zhongkao.module.youzan.YouzanPresenter;

/**
 * 学习小站：打开Intent里的url，没有时打开商店首页（配置里的gRemoteYouzan）
 */
public class ShopPagePresenter implements ShopPageContract.Presenter {

    private final ShopPageContract.View2 view;
    private final Intent intent;

    public ShopPagePresenter(ShopPageContract.View2 view, Intent intent) {
        this.view = view;
        this.intent = intent;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        String url = YouzanPresenter.shopUrl(intent);
        // If no URL resolves, nothing is loaded and the page stays blank.
        if (!Strings.isNullOrEmpty(url)) {
            view.loadUrl(url);
        }
    }
}
