/*
 * Robolectric tests drive the me tab of a logged-in main screen by clicking its rows and checking
 * the results. They read outcomes from visible text, toasts, AppConfig values and what the stub
 * server recorded in MeRoutes. Each test starts from Session.logIn. Where a click opens a dialog,
 * Ui.awaitDialog waits for it before the test taps inside it. The feedback and about tests share
 * sendFeedback and openAbout, which open the screen from the tab and return the activity reached.
 */
package com.velnelor.zhongkao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.login.LoginPreActivity;
import com.velnelor.zhongkao.activity.me.MeAboutActivity;
import com.velnelor.zhongkao.activity.me.MeFeedbackActivity;
import com.velnelor.zhongkao.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import apistub.ApiServer;
import apistub.MeRoutes;

/** The me tab and the screens it opens: feedback, about, and the share sheet (sharing the app). */
@RunWith(AppTestRunner.class)
public class MeIndexTest {

    @Test
    public void meTabShowsTheProfileAndSignsInForTheDay() {
        MainActivity main = Session.logIn();
        // Ui-style text joins one line per text view. So this waits until the loaded profile shows
        // three sign-in days, the count before the tap below.
        Screens.until(() -> Screens.text(main).contains("小明\n(男)\nID: 1001\n签到3天\n北京 初三"));
        main.findViewById(R.id.layMeAchieve).performClick();
        Dialog sign = Ui.awaitDialog();
        // (?s) lets .* run across the newline separators between text views, so the dialog passes
        // if either phrase appears anywhere in it.
        assertTrue(Ui.text(sign).matches("(?s).*(书山有路勤为径|学海无涯苦作舟).*"));
        // The screen and the stub's record for user 1001 must both rise by one, from 3 to 4.
        Screens.until(() -> Screens.text(main).contains("签到4天"));
        assertEquals(4, MeRoutes.signDays(1001));
        sign.findViewById(R.id.btn_sign_qq).performClick();
        // Screens.until polls the latest toast instead of checking it once, since the share result
        // can arrive after the click returns.
        Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void meTabSettingsAndLogOut() throws Exception {
        MainActivity main = Session.logIn();
        main.findViewById(R.id.layMeWifi).performClick();
        // One tap on the row flips the toggle on and stores the setting as the string "true".
        assertTrue(((ToggleButton) main.findViewById(R.id.tgMeWifi)).isChecked());
        assertEquals("true", AppConfig.getInstance().lookup("gDownloadWifiLimit"));

        // This plants a file in the cache folder so that clearing has something to delete.
        // createNewFile returns false if the file already exists, so the assert also proves it was
        // absent.
        File cached = new File(AppConfig.getInstance().lookup("gPathCache"), "page.json");
        assertTrue(cached.createNewFile());
        main.findViewById(R.id.layMeClearCache).performClick();
        // Clearing waits on a confirmation dialog, and only its OK button deletes.
        Ui.awaitDialog().findViewById(R.id.txtDialogOK).performClick();
        assertFalse(cached.exists());

        main.findViewById(R.id.layMeSetStorage).performClick();
        assertTrue(Ui.text(Ui.awaitDialog()).contains("存储卡1("));
        // awaitDialog returns the latest showing dialog, which is still the storage picker.
        // Choosing internal storage stores "false".
        Ui.awaitDialog().findViewById(R.id.layInternalStorage).performClick();
        assertEquals("false", AppConfig.getInstance().lookup("gHasSelectSDCard"));

        main.findViewById(R.id.layMeUpdate).performClick();
        // The stub reports no newer version, so the check ends in this toast.
        Screens.until(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.layMeChangeAccount).performClick();
        // After the account change is confirmed, the login screen follows and the stored user is
        // removed, so lookup gives null.
        Ui.awaitDialog().findViewById(R.id.txtDialogOK).performClick();
        Screens.next(LoginPreActivity.class);
        assertNull(AppConfig.getInstance().lookup("gUser"));
    }

    /**
     * The helper returns right after tapping OK without waiting, so each caller picks what to wait
     * for: the screen closing, or a refusal toast. The contact number is fixed for both callers.
     */
    private static MeFeedbackActivity sendFeedback(String content) {
        Session.logIn().findViewById(R.id.layMeFeedback).performClick();
        MeFeedbackActivity feedback = Screens.awaitNext(MeFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.txtMeFeedbackContent)).setText(content);
        ((EditText) feedback.findViewById(R.id.txtMeFeedbackContact)).setText("13900001111");
        feedback.findViewById(R.id.btnMeFeedbackOK).performClick();
        return feedback;
    }

    @Test
    public void feedbackIsSent() {
        // The method reference polls the returned activity until it finishes itself after a
        // successful send.
        Screens.until(sendFeedback("希望多一些数学专辑")::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The stub keeps each feedback as a map with the keys content and contact.
        assertEquals("希望多一些数学专辑", MeRoutes.feedbacks().get(0).get("content"));
        assertEquals("13900001111", MeRoutes.feedbacks().get(0).get("contact"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        MeFeedbackActivity feedback = sendFeedback("");
        // A refusal changes nothing that could be polled, so the test idles a fixed second before
        // reading the toast.
        Screens.idle(Duration.ofSeconds(1));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Both conditions must hold: the stub recorded no feedback, and the screen stayed open.
        assertTrue(MeRoutes.feedbacks().isEmpty() && !feedback.isFinishing());
    }

    private static MeAboutActivity openAbout() {
        Session.logIn().findViewById(R.id.layMeAbout).performClick();
        return Screens.awaitNext(MeAboutActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLinks() {
        MeAboutActivity about = openAbout();
        assertTrue(Screens.text(about).contains("1.0_1001"));
        about.findViewById(R.id.layMeAboutWebsite).performClick();
        // Each link row starts an intent whose data string is the page address; Screens.nextIntent
        // reads the latest one.
        assertEquals("http://www.learning.example/", Screens.nextIntent().getDataString());
        about.findViewById(R.id.layMeAboutWeibo).performClick();
        assertEquals("http://weibo.com/example_account", Screens.nextIntent().getDataString());
    }

    @Test
    public void shareToEachPlatformOrCopyTheLink() {
        MeAboutActivity about = openAbout();
        int[] platforms = {R.id.btnShareQQ, R.id.btnShareQQZone, R.id.btnShareWeibo, R.id.btnShareWeixin, R.id.btnSharePYQ};
        // Each pass reopens the share sheet before tapping one button. The 100 ms idle lets that
        // share's toast appear before the next pass.
        for (int platform : platforms) {
            about.findViewById(R.id.layMeAboutFriend).performClick();
            Ui.awaitDialog().findViewById(platform).performClick();
            Screens.idle(Duration.ofMillis(100));
        }
        // There must be exactly one toast per button, five here. Together with the next two
        // checks, all of them were successes.
        assertEquals(platforms.length, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("分享成功"));
        assertFalse(ShadowToast.showedToast("分享失败") || ShadowToast.showedToast("已取消分享"));

        about.findViewById(R.id.layMeAboutFriend).performClick();
        Ui.awaitDialog().findViewById(R.id.btnShareCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the link puts the stub's base URL plus the share path with product id 1001 on
        // the clipboard.
        assertEquals(ApiServer.store().baseUrl() + "web/shareapp?product_id=1001",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
