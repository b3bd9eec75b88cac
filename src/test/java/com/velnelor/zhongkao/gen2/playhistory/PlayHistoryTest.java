/*
 * Drives the play-history screen after an audio is played from a collected bag. playAndOpen binds
 * the player, taps the bag's audio, starts the history screen by an explicit Intent, and waits
 * until the played title appears. Both tests start from that helper. One checks the listed audio
 * and album rows. The other clears the history through the toolbar button and its confirm dialog.
 */
package com.velnelor.zhongkao.gen2.playhistory;

import static com.velnelor.zhongkao.play.Taps.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.gen2.Gen2;
import com.velnelor.zhongkao.gen2.collect.CollectTest;
import com.velnelor.zhongkao.me.Ui;
import com.velnelor.zhongkao.module.collectbag.audios.CollectBagAudiosActivity;
import com.velnelor.zhongkao.module.playhistory.PlayHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The gen-2 play history, started by Intent as the host does. */
@RunWith(AppTestRunner.class)
public class PlayHistoryTest {

    /** An audio played from a collected bag, then the play history. */
    static PlayHistoryActivity playAndOpen() {
        // The player is bound before the tap, so that tapping the bag row records a play the
        // history can list.
        Gen2.bindPlayer();
        CollectBagAudiosActivity bag = CollectTest.openBag("错题听力", "一次函数");
        tap(bag, "一次函数");
        PlayHistoryActivity history = Screens.show(PlayHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayHistoryActivity.class));
        // The history fills in asynchronously, so waiting on the title keeps the caller from
        // checking an empty list.
        Screens.until(() -> Screens.text(history).contains("一次函数"));
        return history;
    }

    @Test
    public void playedAudiosAndTheirAlbumsAreListed() {
        PlayHistoryActivity history = playAndOpen();
        // The expected text pins the order: the headers, the count 1, the audio title, then the
        // album name twice.
        assertTrue(Screens.text(history).contains("音频\n(专辑)\n专辑\n1\n一次函数\n中考数学名师精讲\n中考数学名师精讲"));
    }

    @Test
    public void theHistoryIsCleared() {
        PlayHistoryActivity history = playAndOpen();
        // The first toolbar icon button asks to clear the history, and the dialog's "是" button
        // confirms it.
        history.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1).performClick();
        tap(Ui.awaitDialog().getWindow().getDecorView(), "是");
        Screens.until(() -> Screens.text(history).contains("还没有播放记录，去听听吧"));
        assertFalse(Screens.text(history).contains("中考数学名师精讲"));
        // Clearing must also empty the preference file "play_history_1001", not just the list on
        // screen.
        assertTrue(App.AppContext.getSharedPreferences("play_history_1001", 0).getAll().isEmpty());
    }
}
