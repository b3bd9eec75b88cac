/*
 * Checks the forum tab of the main screen, starting with its loaded URL and pull-to-refresh. It
 * then calls the page-side bridge methods linkAction, getUserInfoFromApp and shareToOthers through
 * Screens.js. Each linkAction call is matched to the activity it must start, read with
 * MainScreenTest's started. The share is confirmed through the stub route counter.
 */
package com.velnelor.zhongkao.main;

import static com.velnelor.zhongkao.main.MainScreenTest.drag;
import static com.velnelor.zhongkao.main.MainScreenTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.WebviewActivity;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.campaign.LotteryActivity;
import com.velnelor.zhongkao.activity.me.MeYouzanActivity;
import com.velnelor.zhongkao.activity.play.PlayActivity;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.support.manager.CampaignManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import apistub.ApiServer;
import apistub.MainRoutes;

/**
 * The forum tab. Under Robolectric the WebView loads no page and runs no script, so the page's
 * calls into the app are made here on the object the app hands the page ("phoneListener").
 */
@RunWith(AppTestRunner.class)
public class ForumTest {

    @Test
    public void forumPageIsLoadedAndPulledToRefresh() throws Exception {
        MainActivity main = Session.logIn();
        ((ViewPager) main.findViewById(R.id.vpMain)).setCurrentItem(0);
        WebView web = (WebView) main.findViewById(R.id.webview);
        // The tab adds the product_id query to the forum URL.
        assertEquals(ApiServer.BASE_URL + "web/bar_index?product_id=1001", shadowOf(web).getLastLoadedUrl());

        SwipeRefreshLayout pull = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout);
        // The drag goes 580 px down from (100, 20) in 15 steps, which is far enough for the layout
        // to start refreshing.
        drag(pull, 100, 20, 0, 580, 15);
        assertTrue(pull.isRefreshing());
        // Robolectric plays a view animation without calling the view's onAnimationEnd, where the
        // spinner reports the pull: call it as the framework does when the spinner has settled.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Child 1 of the refresh layout is taken as the spinner. The page must then have been
        // reloaded exactly once.
        end.invoke(((ViewGroup) pull).getChildAt(1));
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void pageLinksOpenAlbumPlayerLotteryWebPageAndShop() throws Exception {
        WebView page = (WebView) Session.logIn().findViewById(R.id.webview);
        // In these calls the second argument picks the action: 0 album, 4 player, 1 lottery, 2 web
        // page, 5 shop. The third is the item id, the fourth the URL, and the last becomes
        // paramType.
        Screens.js(page, "linkAction", "中考数学名师精讲", 0, 1, "", 0, 0);
        assertEquals("中考数学名师精讲", ((AlbumModel) started(AlbumActivity.class).getSerializableExtra("album")).getName());
        Screens.js(page, "linkAction", "静夜思", 4, 401, "", 0, 0);
        assertEquals(401, ((AudioModel) started(PlayActivity.class).getSerializableExtra("audio")).getId());

        // The lottery link passes the campaign setting on, so the test waits until the main screen
        // has fetched it.
        Screens.until(() -> CampaignManager.getInstance().getCampaignSetting() != null);
        Screens.js(page, "linkAction", "抽奖", 1, 0, "", 0, 0);
        assertNotNull(started(LotteryActivity.class).getSerializableExtra("campaignSetting"));

        String notice = ApiServer.BASE_URL + "web/notice?id=1";
        Screens.js(page, "linkAction", "公告", 2, 0, notice, 0, 1);
        Intent intent = started(WebviewActivity.class);
        assertEquals(notice, intent.getStringExtra("url"));
        assertEquals(1, intent.getIntExtra("paramType", 0));

        String shop = ApiServer.BASE_URL + "web/shop?goods=2";
        Screens.js(page, "linkAction", "购买", 5, 0, shop, 0, 0);
        assertEquals(shop, started(MeYouzanActivity.class).getStringExtra("url"));
    }

    @Test
    public void pageGetsTheUserAndSharesAPost() throws Exception {
        MainActivity main = Session.logIn();
        WebView web = (WebView) main.findViewById(R.id.webview);
        Screens.js(web, "getUserInfoFromApp");
        Screens.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:_getUserInfoFromApp('"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"nickname\":\"小明\""));

        Screens.js(web, "shareToOthers", "中考倒计时100天", "一起加油", ApiServer.BASE_URL + "web/bar_link?id=1", "1");
        // The main screen's share dialog names its QQ button btnShareQQ.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShareQQ).performClick();
        Screens.until(() -> MainRoutes.shareCount(1) == 1);
    }
}
