/*
 * Tests the me tab's favourites, subscriptions and play plan for the seeded user 1001 through the
 * UI, checking both the list shown and what apistub LibraryRoutes records afterwards. open and
 * removeAndSave hold the shared steps: open holds log in, open an entry and wait for a row.
 * removeAndSave holds tick, delete and leave a batch-edit screen.
 */
package com.velnelor.zhongkao.album;

import static com.velnelor.zhongkao.play.Taps.tap;
import static com.velnelor.zhongkao.play.Taps.tapInDialog;
import static com.velnelor.zhongkao.play.Taps.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.me.MeCollectActivity;
import com.velnelor.zhongkao.activity.planplay.PlanPlayActivity;
import com.velnelor.zhongkao.activity.planplay.PlanPlayBatchActivity;
import com.velnelor.zhongkao.activity.subscription.SubscriptionActivity;
import com.velnelor.zhongkao.activity.subscription.SubscriptionBatchActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.play.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import apistub.LibraryRoutes;

/** Favourites, subscriptions and the play plan, from the me tab. */
@RunWith(AppTestRunner.class)
public class LibraryTest {

    /**
     * Logs in anew on each call, taps the main screen's entry view, then waits until the opened
     * screen's text holds shows, because its list fills in after the screen starts.
     */
    static <T extends Activity> T open(int entry, Class<T> screen, String shows) {
        MainActivity main = Session.logIn();
        main.findViewById(entry).performClick();
        T opened = Screens.awaitNext(screen);
        Screens.until(() -> Screens.text(opened).contains(shows));
        return opened;
    }


    /** Ticks the rows, deletes them, then goes back with the key, which saves the list. */
    static void removeAndSave(Activity batch, String... rows) {
        for (String row : rows) {
            tap(batch, row);
        }
        batch.findViewById(R.id.btnBottomDelete).performClick();
        tapInDialog("确定");
        batch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // LibraryRoutes is read only after this wait, since the records change on leaving the
        // screen, not on deleting.
        Screens.until(batch::isFinishing);
    }

    @Test
    public void favouritesPlayDownloadAndUncollect() {
        MeCollectActivity collect = open(R.id.layMeCollect, MeCollectActivity.class, "英语听力 问路");
        assertTrue(Screens.text(collect).contains("播放全部\n1\n一次函数\n更多\n2\n英语听力 问路"));
        // 播放全部 starts at the first row, a101. Tapping a row then plays that audio, here a301.
        tap(collect, "播放全部");
        Taps.assertPlaying("a101.wav");
        tap(collect, "英语听力 问路");
        Taps.assertPlaying("a301.wav");

        tapInRow(collect, "一次函数", "更多");
        tapInDialog("下载");
        Taps.shownDialog().findViewById(R.id.layInternalStorage).performClick();
        Screens.runServices();
        File file = new File(AppConfig.getInstance().lookup("gPathNowDownload"), "files_audio_a101.wav");
        Screens.until(file::exists);
        tapInRow(collect, "一次函数", "更多");
        tapInDialog("删除下载");
        tapInDialog("确定");
        assertFalse(file.exists());

        tapInRow(collect, "一次函数", "更多");
        // Unlike 删除下载 above, 删除 removes the favourite itself. Of the seeded 101 and 301, only 301
        // remains.
        tapInDialog("删除");
        tapInDialog("确定");
        Screens.until(() -> !Screens.text(collect).contains("一次函数"));
        assertEquals(Arrays.asList(301), LibraryRoutes.collected(1001));
    }

    @Test
    public void subscriptionsOpenAnAlbumAndRemoveSome() {
        SubscriptionActivity subscriptions = open(R.id.layMeSubscription, SubscriptionActivity.class, "英语听力训练");
        assertTrue(Screens.text(subscriptions).contains("中考数学名师精讲\n函数与几何的必考题型\n英语听力训练"));
        tap(subscriptions, "英语听力训练");
        AlbumActivity album = Screens.awaitNext(AlbumActivity.class);
        Screens.until(() -> Screens.text(album).contains("英语听力 问路"));
        // Finishing the album returns to the subscription list, whose top-right icon opens the
        // batch screen.
        album.finish();

        subscriptions.findViewById(R.id.btnTopRightBtnIcon).performClick();
        // Removing the maths album leaves only album 3 subscribed.
        removeAndSave(Screens.next(SubscriptionBatchActivity.class), "中考数学名师精讲");
        assertEquals(Arrays.asList(3), LibraryRoutes.subscribed(1001));
    }

    @Test
    public void thePlanPlaysFromAnItemAndRemovesSome() {
        PlanPlayActivity plan = open(R.id.layMePlanPlay, PlanPlayActivity.class, "静夜思");
        assertTrue(Screens.text(plan).contains("二次函数\n更多\n英语听力 购物\n更多\n静夜思"));
        // Tapping a plan item plays that item, here a302. Deleting the other two rows then leaves
        // 302 alone in the saved plan.
        tap(plan, "英语听力 购物");
        Taps.assertPlaying("a302.wav");

        plan.findViewById(R.id.btnTopRightBtnIcon).performClick();
        removeAndSave(Screens.next(PlanPlayBatchActivity.class), "二次函数", "静夜思");
        assertEquals(Arrays.asList(302), LibraryRoutes.playPlan(1001));
    }
}
