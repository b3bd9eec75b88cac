/*
 * Exercises four web-backed screens: the assessment, shop page, Youzan shop and forum screens.
 * Each is started by an Intent after logging in, and the test then plays the page's side. It fires
 * client callbacks, calls the bridge through Screens.js, and reads back the last URL the WebView
 * was asked to load. The app answers the page by loading javascript: URLs, so the page's replies
 * are read through loaded. Effects that reach the stub server are checked through the apistub
 * route counters.
 */
package com.velnelor.zhongkao.gen2.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.customview.X5WebView;
import com.velnelor.zhongkao.module.assess.AssessActivity;
import com.velnelor.zhongkao.module.campaign.shoppage.ShopPageActivity;
import com.velnelor.zhongkao.module.forum.ForumActivity;
import com.velnelor.zhongkao.module.youzan.YouzanActivity;
import com.velnelor.zhongkao.web.BaseJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import apistub.ApiServer;
import apistub.CampaignRoutes;
import apistub.Gen2WebRoutes;
import apistub.MainRoutes;
import apistub.MeRoutes;

/**
 * The gen-2 web screens. Under Robolectric the WebView loads no page and runs no script, so the
 * page's calls into the app are made here on the object the app hands the page ("phoneListener").
 */
@RunWith(AppTestRunner.class)
public class WebScreensTest {

    /**
     * Logging in first gives every screen a session. The Intent's component is overwritten with
     * the given class, so callers pass only extras.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        Session.logIn();
        return Screens.show(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
    }

    /** The system WebView that the X5 view falls back to. */
    private static WebView web(Activity activity, int id) {
        // The X5 wrapper's getView is cast to the system WebView, which is the type Robolectric
        // shadows and these tests inspect.
        return (WebView) ((X5WebView) activity.findViewById(id)).getView();
    }

    private static String loaded(WebView web) {
        // The shadow keeps only the newest loadUrl. A check must therefore come before the next
        // load replaces it.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void assessmentPageGetsTheUserAndSetsItsTitle() throws Exception {
        String url = ApiServer.BASE_URL + "web/assess?id=1";
        // the site's cookie from an earlier visit: the screen stores it again, and Robolectric's
        // CookieManager throws on a null value, where a device's ignores it
        CookieManager.getInstance().setCookie(url, "assess=1");
        // The title extra becomes the toolbar text checked below, and the url extra becomes the
        // first loaded URL.
        AssessActivity assess = start(AssessActivity.class, new Intent().putExtra("title", "学习能力测评").putExtra("url", url));
        WebView web = web(assess, R.id.webview_campaign_webview);
        assertEquals(url, loaded(web));
        assertTrue(Screens.text(assess).contains("学习能力测评"));

        // Calling onPageFinished by hand stands in for the page finishing. The screen then answers
        // with a getParameter javascript: call, whose argument string is compared exactly as it
        // stands.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("javascript:getParameter('1001+e@6!}','0')", loaded(web));
        // setNavTitle goes through the bridge. The 10 ms idle lets its posted update reach the
        // toolbar title.
        Screens.js(web, "setNavTitle", "第2题");
        Screens.idle(java.time.Duration.ofMillis(10));
        assertEquals("第2题", ((TextView) assess.findViewById(R.id.tv_widgettoolbar_title)).getText().toString());
    }

    @Test
    public void shopPageReportsItsShareAndTheSignInAfterIt() throws Exception {
        String url = ApiServer.BASE_URL + "web/shop";
        ShopPageActivity shop = start(ShopPageActivity.class, new Intent().putExtra("url", url));
        WebView web = web(shop, R.id.webview_campaign_webview);
        assertEquals(url, loaded(web));

        // Reporting the share reaches the stub server. The wait ends when one invite share is
        // counted for 1001.
        Screens.js(web, "shareOut", "学习小站", "一起来学习", ApiServer.BASE_URL + "files/campaign/share_icon.png", url, 1);
        Screens.until(() -> CampaignRoutes.inviteShares(1001) == 1);

        // The sign days are read before the callback, so the later checks can require exactly one
        // more.
        int days = MeRoutes.signDays(1001);
        // The bridge object is fetched from the shadow under "phoneListener", so jsResult can be
        // called as the page would call it.
        BaseJsBridge page = (BaseJsBridge) shadowOf(web).getJavascriptInterface("phoneListener");
        // A true "signed" result makes the app load javascript:signed() and record a sign-in,
        // taking the count from days to days + 1.
        page.jsResult("signed", true);
        Screens.until(() -> "javascript:signed()".equals(loaded(web)));
        Screens.until(() -> MeRoutes.signDays(1001) == days + 1);

        // A false result shows the toast instead. The 300 ms idle gives any late request time to
        // land, and the count must still be days + 1.
        page.jsResult("signed", false);
        Screens.idle(java.time.Duration.ofMillis(10));
        assertEquals("要分享成功后返回学习小站才能补签哦！", ShadowToast.getTextOfLatestToast());
        Screens.idle(java.time.Duration.ofMillis(300));
        assertEquals(days + 1, MeRoutes.signDays(1001));
    }

    @Test
    public void youzanShopIsAuthorisedForTheUser() {
        String url = ApiServer.BASE_URL + "web/shop?goods=5002";
        YouzanActivity youzan = start(YouzanActivity.class, new Intent().putExtra("url", url));
        // The screen authorises asynchronously and stores the token as a cookie for the page's
        // URL. The wait ends once any cookie is set.
        Screens.until(() -> CookieManager.getInstance().getCookie(url) != null);
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie.startsWith("yz_open_cookie="));
        // The token after "yz_open_cookie=" is looked up on the stub, which must map it to uid
        // 1001 and the session phone.
        Gen2WebRoutes.Buyer buyer = Gen2WebRoutes.buyerOf(cookie.substring("yz_open_cookie=".length()));
        assertEquals(Integer.valueOf(1001), buyer.uid);
        assertEquals(Session.PHONE, buyer.telephone);
        assertTrue(Screens.text(youzan).contains("小卖部"));

        // A one-slot array lets the lambda store the chosen Uris, because a lambda can capture
        // only effectively final locals.
        Uri[][] picked = new Uri[1][];
        WebView browser = (WebView) youzan.findViewById(R.id.webview_youzan_webview);
        // The params describe a single image pick. createIntent supplies the ACTION_GET_CONTENT
        // intent the screen starts for the result.
        shadowOf(browser).getWebChromeClient().onShowFileChooser(browser, value -> picked[0] = value,
                new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
                });
        Intent pick = shadowOf(youzan).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/1");
        // The screen's pick request is answered with RESULT_OK and a content Uri. The chooser
        // callback must receive that Uri as its first element.
        shadowOf(youzan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);
    }

    @Test
    public void forumPageGetsTheUserSharesAndInsertsAnUploadedImage() throws Exception {
        ForumActivity forum = start(ForumActivity.class, new Intent());
        WebView web = web(forum, R.id.webview_forum_webview);
        // Started without extras, the screen loads bar_index with no query string.
        assertEquals(ApiServer.BASE_URL + "web/bar_index", loaded(web));

        // getUserInfoFromApp is answered by loading _getUserInfoFromApp with the user's JSON, and
        // the JSON's nickname is checked.
        Screens.js(web, "getUserInfoFromApp");
        Screens.until(() -> loaded(web).startsWith("javascript:_getUserInfoFromApp('"));
        assertTrue(loaded(web).contains("\"nickname\":\"小明\""));

        // shareToOthers opens a share dialog. Tapping its QQ button reports one share for link id
        // 1 to the stub.
        Screens.js(web, "shareToOthers", "中考倒计时100天", "一起加油", ApiServer.BASE_URL + "web/bar_link?id=1", "1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_qq).performClick();
        Screens.until(() -> MainRoutes.shareCount(1) == 1);

        // selectImg starts an ACTION_GET_CONTENT pick. A PNG copied from the stub server's data
        // into the app's files dir is returned. The app uploads it and hands its server address
        // back through _setImgDom.
        Screens.js(web, "selectImg");
        Intent pick = shadowOf(forum).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(forum.getFilesDir(), "photo.png");
        Files.copy(Paths.get("stubs/server/data/files/avatar/default.png"), png.toPath());
        shadowOf(forum).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Screens.until(() -> loaded(web).startsWith("javascript:_setImgDom('"));
        // The regex strips the leading "javascript:_setImgDom('" and the closing "')", so
        // "javascript:_setImgDom('X')" becomes "X".
        String address = loaded(web).replaceAll("^javascript:_setImgDom\\('|'\\)$", "");
        assertEquals(ApiServer.BASE_URL + "files/forum/upload/p1001_1.png", address);
    }
}
