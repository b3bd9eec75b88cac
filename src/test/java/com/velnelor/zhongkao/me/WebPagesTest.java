/*
 * Tests for the me-tab screens built on web pages: the forum page and the bridge calls it makes
 * into the app, the shop page, the recommended-app list and the achievement screen. Pages are
 * checked through the last URL the shadow WebView recorded under the stub's base URL. Screens.js
 * invokes bridge methods by name with arguments, as the page's script would. Each test logs in
 * first; some screens are started directly with an intent instead of from the tab.
 */
package com.velnelor.zhongkao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.WebviewActivity;
import com.velnelor.zhongkao.activity.me.MeAchieveActivity;
import com.velnelor.zhongkao.activity.me.MeAdActivity;
import com.velnelor.zhongkao.activity.me.MeForumActivity;
import com.velnelor.zhongkao.activity.me.MeYouzanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import apistub.ApiServer;
import apistub.MainRoutes;
import apistub.MeRoutes;

@RunWith(AppTestRunner.class)
public class WebPagesTest {

    @Test
    public void forumPostsSharesSavesAnImageAndOpensAPage() throws Exception {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.layMeTribe).performClick();
        MeForumActivity forum = Screens.awaitNext(MeForumActivity.class);
        WebView page = (WebView) forum.findViewById(R.id.webview);
        String base = ApiServer.store().baseUrl();
        assertEquals(base + "web/bar_index?product_id=1001", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView only records loads, so the test calls the client's onPageStarted
        // itself to run the activity's page-start handling.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);

        // showSaveBtn puts a top button labelled with its argument. Tapping that button loads
        // javascript:_submitArticle() into the page.
        Screens.js(page, "showSaveBtn", "发表");
        Screens.idle(java.time.Duration.ofMillis(100));
        assertTrue(Screens.text(forum).contains("发表"));
        forum.findViewById(R.id.btnTopBtn).performClick();
        assertEquals("javascript:_submitArticle()", shadowOf(page).getLastLoadedUrl());

        // The arguments are a title, a text, a link and the id "1". After a share button is
        // tapped, the stub's share count for id 1 must reach 1.
        Screens.js(page, "shareToOthers", "中考倒计时100天", "一起加油", base + "web/bar_link?id=1", "1");
        Ui.awaitDialog().findViewById(R.id.btnShareQQ).performClick();
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()) && MainRoutes.shareCount(1) == 1);

        Screens.js(page, "saveImg", base + "files/campaign/special.png");
        // The saved path varies, so only the prefix is compared. String.valueOf turns a missing
        // toast into "null" instead of throwing while polling.
        Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片成功保存到"));

        // The opened web view gets the notice URL with clientid=1001, the logged-in user's id,
        // appended.
        Screens.js(page, "linkAction", "通知", 2, 0, base + "web/notice?id=2", 0, 1);
        WebviewActivity web = Screens.next(WebviewActivity.class);
        assertEquals(base + "web/notice?id=2&clientid=1001",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void shopPageOpensTheConfiguredShop() {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.layMeShop).performClick();
        MeYouzanActivity shop = Screens.awaitNext(MeYouzanActivity.class);
        // The shop's web view has no id; it is found as the first child of the body container.
        WebView page = (WebView) ((ViewGroup) shop.findViewById(R.id.layBodyBox)).getChildAt(0);
        assertEquals(ApiServer.store().baseUrl() + "web/shop", shadowOf(page).getLastLoadedUrl());
        // A back key press sent straight to the shop activity makes it finish.
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void recommendedAppsListAndCountADownload() {
        Session.logIn();
        // The list screen is started directly by intent after login, not from the tab.
        MeAdActivity ads = Screens.show(MeAdActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeAdActivity.class));
        ListView list = (ListView) ads.findViewById(R.id.lvMeAd);
        // The test polls until both apps from the stub are in the list, since they load after the
        // screen opens.
        Screens.until(() -> list.getCount() == 2);
        assertTrue(Ui.text(Ui.row(list, 0)).startsWith("单词速记\n每天十个单词"));
        Ui.row(list, 0).findViewById(R.id.imgAdDownload).performClick();
        // Tapping the first row's download button makes the stub's download count for app 1 reach
        // 11.
        Screens.until(() -> MeRoutes.downloads(1) == 11);
    }

    @Test
    public void achievementsLightTheLevelsReached() {
        Session.logIn();
        // The level extra sets how many achievements the screen counts as reached, three here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeAchieveActivity.class).putExtra("level", 3);
        MeAchieveActivity achieve = Screens.show(MeAchieveActivity.class, intent);
        assertTrue(Screens.text(achieve).contains("3\n共获得3个成就徽章"));
        // With level 3, the progress bar's layout width must be 240.
        assertEquals(240, achieve.findViewById(R.id.layMeAchieveBar).getLayoutParams().width);
        ListView list = (ListView) achieve.findViewById(R.id.lvMeAchive);
        View third = Ui.row(list, 2).findViewById(R.id.imgAchieve);
        View fourth = Ui.row(list, 3).findViewById(R.id.imgAchieve);
        // Rows are zero-based, so row 2 is level 3 and shows the lit badge, while row 3 is level 4
        // and stays dark.
        assertEquals(R.drawable.lev3_shine, shadowOf(third.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.lev4_dark, shadowOf(fourth.getBackground()).getCreatedFromResId());
    }
}
