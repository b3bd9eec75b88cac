/*
 * Drives the main screen: its tabs, the player bar, the back key, and what it fetches and offers
 * at start. It also provides helpers that DiscoverTest and ForumTest share. tap and drag
 * synthesise touch events, then idle 400 ms. started waits for the next started Intent and checks
 * its class. dialogWith and dialogsWith search showing dialogs for a view id, and text flattens a
 * view tree's visible text. Several tests set stub server state through MainRoutes before
 * Session.logIn, because the screen fetches that state when it starts.
 */
package com.velnelor.zhongkao.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.MaterialDetailActivity;
import com.velnelor.zhongkao.activity.campaign.InviteCampaignActivity;
import com.velnelor.zhongkao.activity.me.MessageQueueActivity;
import com.velnelor.zhongkao.activity.play.PlayActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.database.dao.MessageDAO;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.support.manager.CampaignManager;
import com.velnelor.zhongkao.support.view.ControlPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;
import apistub.Catalog;
import apistub.MainRoutes;

/** The main screen: its tabs, the player bar, the back key, and what it fetches and offers at start. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsSwitchByTapAndBySwipe() {
        MainActivity main = Session.logIn();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpMain);
        // The pager opens on tab 1; the forum tab is 0 and the me tab is 2.
        assertEquals(1, pager.getCurrentItem());
        tap(main.findViewById(R.id.layMainForum), 10);
        assertEquals(0, pager.getCurrentItem());
        tap(main.findViewById(R.id.layMainMe), 10);
        assertEquals(2, pager.getCurrentItem());
        // A 100 px drag rightward along the nav bar moves from tab 2 to tab 1, and the leftward
        // drag moves back to 2.
        drag(main.findViewById(R.id.layMainNav), 160, 10, 100, 0, 2);
        assertEquals(1, pager.getCurrentItem());
        drag(main.findViewById(R.id.layMainNav), 160, 10, -100, 0, 2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void playerBarShowsWhatPlaysAndOpensThePlayer() {
        MainActivity main = Session.logIn();
        ControlPlayer bar = (ControlPlayer) main.findViewById(R.id.cv_first);
        assertEquals(View.GONE, bar.getVisibility());
        // Playing alone leaves the bar hidden until the screen resumes, which the pause and resume
        // below simulate.
        bar.playAudio(audio(401), "album");
        Screens.idle(Duration.ofMillis(100));
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(main);   // back on the main screen after an album started playing
        device.callActivityOnResume(main);
        assertTrue(bar.isShown());
        assertEquals("静夜思", text(bar, R.id.txtPlayerTitle));

        bar.findViewById(R.id.layPlayerClick).performClick();
        Intent intent = started(PlayActivity.class);
        // The bar opens the player with refer "player" and the playing audio.
        assertEquals("player", intent.getStringExtra("refer"));
        assertEquals(401, ((AudioModel) intent.getSerializableExtra("audio")).getId());
    }

    @Test
    public void backKeyOffersToKeepPlayingInTheBackground() {
        MainActivity main = Session.logIn();
        ((ControlPlayer) main.findViewById(R.id.cv_first)).playAudio(audio(101), "album");
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With audio playing, OK keeps it playing: the app sends a HOME intent and the main screen
        // is not finished.
        dialogWith(R.id.txtDialogOK).findViewById(R.id.txtDialogOK).performClick();
        assertTrue(Screens.awaitIntent().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backKeyExitsWhenNothingPlays() {
        MainActivity main = Session.logIn();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View dialog = dialogWith(R.id.txtDialogCancel);
        // With nothing playing, OK is hidden and cancel is left as the exit.
        assertEquals(View.GONE, dialog.findViewById(R.id.txtDialogOK).getVisibility());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {   // the app ends its process: catch that
            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit before the JVM ends, and the message carries the
                // exit status for the assertion.
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        String exit = null;
        try {
            dialog.findViewById(R.id.txtDialogCancel).performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restoring the earlier manager in finally keeps this one from outliving the test even
            // when the click throws something else.
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void fetchesMessagesConfigCampaignAndAudioAd() {
        MainActivity main = Session.logIn();
        Screens.until(() -> main.findViewById(R.id.imgMainMessageUnRead).isShown());
        // The unread marker must match unread messages saved in the local database.
        assertTrue(new MessageDAO().getUnreadMessages().size() > 0);
        // The audio ad and the campaign setting are checked together, so the wait covers both.
        Screens.until(() -> AppConfig.getInstance().lookup("gAudioAd") != null
                && CampaignManager.getInstance().getCampaignSetting() != null);
        assertEquals(ApiServer.BASE_URL + "web/shop", AppConfig.getInstance().lookup("gRemoteYouzan"));
        assertTrue(AppConfig.getInstance().lookup("gAudioAd").contains("邀请好友，免费领复习笔记"));
    }

    @Test
    public void newVersionIsOfferedAndItsApkDownloaded() throws Exception {
        MainRoutes.publishVersion(2, "2.0", "修复了播放的问题", false);
        Session.logIn();
        View update = dialogWith(R.id.txtUpdateOK);
        assertEquals("修复了播放的问题", text(update, R.id.txtUpdateDesc));
        update.findViewById(R.id.txtUpdateOK).performClick();
        Intent install = Screens.awaitIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed APK must match the stub server's file byte for byte, which shows the
        // download wrote it in full.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/apk/zkfb.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void redPacketIsOpenedSharedAndClaimed() {
        MainRoutes.openRedPackage();
        Session.logIn();
        View red = dialogWith(R.id.imageview_redpackage_btnOpen);
        red.findViewById(R.id.imageview_redpackage_btnOpen).performClick();
        // Each button moves the same dialog to its next page, so every step waits for that page to
        // show.
        Screens.until(() -> red.findViewById(R.id.view_redpackage_page2).isShown());
        red.findViewById(R.id.imageview_redpackage_btnWechatMoment).performClick();
        Screens.until(() -> red.findViewById(R.id.view_redpackage_page3).isShown());
        // Sharing to moments must mark the red packet as taken on the stub.
        assertTrue(MainRoutes.tookRedPackage(1001));
        red.findViewById(R.id.imageview_redpackage_btnStore).performClick();
        started(MessageQueueActivity.class);
    }

    @Test
    public void dailyPopupsRedPacketActionShowsTheRedPacket() {
        MainRoutes.openRedPackage();
        MainRoutes.setPopwin(8, 0, "");
        Session.logIn();
        View popup = dialogWith(R.id.btn_toJump);
        dialogWith(R.id.imageview_redpackage_btnOpen);
        // Before the jump exactly one red-packet dialog shows. The popup's button must open a
        // second one.
        assertEquals(1, dialogsWith(R.id.imageview_redpackage_btnOpen).size());
        popup.findViewById(R.id.btn_toJump).performClick();
        Screens.until(() -> dialogsWith(R.id.imageview_redpackage_btnOpen).size() == 2);
    }

    @Test
    public void inviteEntranceLeadsToTheInviteCampaign() {
        Session.logIn();
        dialogWith(R.id.btnConfirm).findViewById(R.id.btnConfirm).performClick();
        started(InviteCampaignActivity.class);
    }

    @Test
    public void newUserExchangesAFriendsInviteCodeInOneDialog() {
        MainRoutes.setConfig("isShowInviteAcceptDialog3", 1);
        // gIsNewID marks the user as new. Together with the stub flag, this makes the exchange
        // dialog show at start.
        AppConfig.getInstance().setValue("gIsNewID", true);
        Session.logIn();
        View exchange = dialogWith(R.id.btnExchange);
        // The one-second idle checks that no second exchange dialog opens after the first.
        Screens.idle(Duration.ofSeconds(1));
        assertEquals(1, dialogsWith(R.id.btnExchange).size());
        ((EditText) exchange.findViewById(R.id.editExchangeCode)).setText("ZK1002QQ");
        exchange.findViewById(R.id.btnExchange).performClick();
        View done = dialogWith(R.id.txtDialogOK);
        assertEquals("恭喜你，兑换成功！", text(done, R.id.txtDialogDesc));
        done.findViewById(R.id.txtDialogOK).performClick();
        MaterialsModel material = (MaterialsModel) started(MaterialDetailActivity.class).getSerializableExtra("material");
        assertNotNull(material);
        // The material offered after a successful exchange must be paid, with isPaid 1.
        assertEquals(1, material.getIsPaid());
    }

    static AudioModel audio(int id) {
        // Builds an AudioModel from the stub catalog's JSON for the id.
        return new Gson().fromJson(Catalog.audioJson(id), AudioModel.class);
    }

    /** A tap at (x, 10); a gesture detector takes it once the double-tap time has passed. */
    static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // Down and up are 50 ms apart at y 10. The 400 ms idle then passes the double-tap wait, so
        // a gesture detector reports a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        Screens.idle(Duration.ofMillis(400));
    }

    /** A drag from (x, y) by (dx, dy) in steps of 10 ms, then the finger lifts. */
    static void drag(View view, float x, float y, float dx, float dy, int steps) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            // Each step moves dx / steps and dy / steps. For example, drag(v, 160, 10, 100, 0, 2)
            // moves to x 210 at 10 ms and 260 at 20 ms, then lifts at 260 at 30 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 10, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Screens.idle(Duration.ofMillis(400));
    }

    /** The next activity the app starts, waited for; it must be of the type. */
    static Intent started(Class<?> type) {
        Intent intent = Screens.awaitIntent();
        // The Intent must name its component. An implicit intent has a null component, and the
        // call throws here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The newest showing dialog holding the view, waited for. */
    static View dialogWith(int id) {
        // This waits until at least one matching dialog shows, then returns the last one in the
        // shown order.
        Screens.until(() -> !dialogsWith(id).isEmpty());
        List<View> found = dialogsWith(id);
        return found.get(found.size() - 1);
    }

    static List<View> dialogsWith(int id) {
        List<View> list = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            // Robolectric's list of shown dialogs keeps dismissed ones, so isShowing filters them
            // out.
            if (dialog.isShowing() && root.findViewById(id) != null) {
                list.add(root);
            }
        }
        return list;
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /** The text a view shows: its own, or its visible children's, space-separated. */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            String t = child.getVisibility() == View.VISIBLE ? text(child) : "";
            // Hidden children add no text and no separator, so visible "A", gone "B", visible "C"
            // gives "A C".
            out.append(out.length() > 0 && !t.isEmpty() ? " " : "").append(t);
        }
        return out.toString();
    }
}
