/*
 * Runs one sleep countdown for music playback. start replaces any running timer. Each one-second
 * tick shows the remaining time on the attached activity. When the countdown finishes, the state
 * is cleared and the player is paused. attach must supply the activity before the first tick.
 */
package com.velnelor.zhongkao.support.common;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.support.player.MusicPlayer;

public class PlaybackCountdown {

	private static PlaybackCountdown instance = null;
	private MainActivity activity;
	/**
	 * The timer and times are static, so they are shared no matter how many references to the
	 * singleton exist.
	 */
	private static CountDownTimer timer = null;
	private static long duration = -1;
	private static long remaining = -1;

	public static PlaybackCountdown getInstance() {
		if (instance == null) {
			instance = new PlaybackCountdown();
		}
		return instance;
	}

	private PlaybackCountdown() {
	}

	public void start(long durationMs) {
		duration = durationMs;
		remaining = duration;
		// Cancelling the previous timer keeps only one countdown running.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new CountDownTimer(duration, 1000) {
			@Override
			public void onFinish() {
				// reset runs first, so getDuration already reports -1 when the clock state is
				// refreshed.
				PlaybackCountdown.this.reset();
				MusicPlayer.getInstance().pause(PlaybackCountdown.this.activity);
                activity.getMeIndexFragment().refreshClockState();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				remaining = millisUntilFinished;
                String val = formatTime(remaining);
                activity.getMeIndexFragment().setClockCountDown(val);
			}
		};
		timer.start();
	}

    public void attach(MainActivity activity) {
        this.activity = activity;
    }

    public String formatMinutes(long time) {
        if (time > 0) {
            // Integer division truncates, so 150000 ms shows 2 minutes. Zero or less takes the off
            // branch.
            String mins = time / (60 * 1000) + "分钟后";
            return mins;
        }
        return "功能关闭";
    }

	public void reset() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		remaining = -1;
		duration = -1;
	}

	public long getDuration() {
		return duration;
	}

	@SuppressLint ("DefaultLocale")
	public String formatTime(long millis) {

		String time = "0:00";
		if (millis > 0) {
			// For example, 125000 ms gives 2:05. A value of zero or less keeps 0:00.
			long sec = millis / 1000;
			long mins = sec / 60;
			sec = sec % 60;
			time = String.format("%d:%02d后", mins, sec);
		}
		return time;
	}
}
