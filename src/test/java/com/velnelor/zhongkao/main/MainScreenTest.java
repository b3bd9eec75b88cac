package com.velnelor.zhongkao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.play.PlayActivity;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.support.view.ControlPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

import apistub.Catalog;

@RunWith(AppTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsSwitchByTapAndBySwipe() {
        MainActivity main = Session.logIn();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpMain);
        assertEquals(1, pager.getCurrentItem());

        tap(main.findViewById(R.id.layMainForum));
        assertEquals(0, pager.getCurrentItem());
        tap(main.findViewById(R.id.layMainMe));
        assertEquals(2, pager.getCurrentItem());

        swipe(main.findViewById(R.id.layMainDiscover), 100);
        assertEquals(1, pager.getCurrentItem());
        swipe(main.findViewById(R.id.layMainDiscover), 100);
        assertEquals(0, pager.getCurrentItem());
        swipe(main.findViewById(R.id.layMainNav), -100);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void playerBarShowsWhatPlaysAndOpensThePlayer() {
        MainActivity main = Session.logIn();
        ControlPlayer bar = (ControlPlayer) main.findViewById(R.id.cv_first);
        assertEquals(View.GONE, bar.getVisibility());

        bar.playAudio(audio(401), "album");
        Screens.idle(Duration.ofMillis(100));
        // back on the main screen after the album has started playing
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(bar.isShown());
        assertEquals("静夜思", ((TextView) bar.findViewById(R.id.txtPlayerTitle)).getText().toString());

        bar.findViewById(R.id.layPlayerClick).performClick();
        Intent intent = Screens.nextIntent();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("player", intent.getStringExtra("refer"));
        assertEquals(401, ((AudioModel) intent.getSerializableExtra("audio")).getId());
    }

    @Test
    public void backKeyKeepsPlayingInTheBackground() {
        MainActivity main = Session.logIn();
        ((ControlPlayer) main.findViewById(R.id.cv_first)).playAudio(audio(101), "album");

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.txtDialogOK).performClick();

        Intent home = Screens.nextIntent();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void backKeyExitsWhenNothingPlays() {
        MainActivity main = Session.logIn();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.GONE, dialog.findViewById(R.id.txtDialogOK).getVisibility());

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            dialog.findViewById(R.id.txtDialogCancel).performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    static AudioModel audio(int id) {
        return new Gson().fromJson(Catalog.audioJson(id), AudioModel.class);
    }

    /** A finger's tap; the tab takes it once the double-tap time has passed. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Screens.idle(Duration.ofMillis(400));
    }

    /** A quick horizontal fling: dx < 0 to the left. */
    static void swipe(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = 160;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2f, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 10, 0));
        Screens.idle(Duration.ofMillis(400));
    }
}
