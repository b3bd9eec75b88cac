/*
 * Keeps one sleep countdown for the app. setTimer replaces any running countdown, and each tick
 * posts the remaining time as event 900. At the end, playback pauses and event 900 carries the off
 * text.
 */
package com.velnelor.zhongkao.util;

import android.os.CountDownTimer;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.player.MusicPlayer;

import java.util.Locale;

/**
 * 定时关闭：倒计时期间每秒发900（text为剩余时间），到时暂停播放
 */
public class TimerManager {

    /**
     * Created lazily by the synchronized getInstance; setTimer itself is not synchronized.
     */
    private static TimerManager instance;
    private CountDownTimer timer;

    private TimerManager() {
    }

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    /**
     * millis不大于0时关闭定时；新的定时替换正在进行的定时
     */
    public void setTimer(long millis) {
        // Cancelling first keeps two timers from posting 900 at once, and it stops the old timer
        // from pausing playback when its own time runs out.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (millis <= 0) {
            EventBus.post(900, "功能关闭");
            return;
        }
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                EventBus.post(900, formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                timer = null;
                MusicPlayer.getInstance(App.AppContext).pause();
                EventBus.post(900, "功能关闭");
            }
        };
        timer.start();
    }

    private static String formatTime(long millis) {
        // Seconds round down: 125999 ms gives 125 s, which is shown as 2:05.
        long sec = millis / 1000;
        return String.format(Locale.US, "%d:%02d后", sec / 60, sec % 60);
    }
}
