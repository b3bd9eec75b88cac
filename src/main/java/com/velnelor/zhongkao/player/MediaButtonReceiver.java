/*
 * Turns media-button broadcasts into play/pause, next and previous broadcasts for the player.
 * Presses are not acted on at once: each becomes a message on a static handler, where 1 means
 * toggle, 2 means next and 3 means previous. The handler resets the headset click state and sends
 * the matching gkfb.action broadcast through the app context. Headset-hook presses are counted so
 * that a pending delayed message can be cancelled and replaced when another click follows.
 */
package com.velnelor.zhongkao.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.velnelor.zhongkao.App;

public class MediaButtonReceiver extends BroadcastReceiver {
	private static String TAG                = "MediaButtonReceiver";
	/**
	 * Static so that click state survives between broadcasts, since a new receiver object may
	 * handle each one.
	 */
	private static int    clickCount         = 0;
	private static long   lastClickTime      = 0L;
	private static long   previousClickTime  = 0L;

	@Override
	public void onReceive(Context cxt, Intent intent) {
		String action = intent.getAction();
		KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only key-down events pass, so each press is counted once rather than on both down and
		// up.
		if (!Intent.ACTION_MEDIA_BUTTON.equals(action) || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}

		int keycode = keyEvent.getKeyCode();
		if (KeyEvent.KEYCODE_MEDIA_NEXT == keycode) {
			mainHandler.removeMessages(1);
			mainHandler.removeMessages(3);
			mainHandler.sendEmptyMessage(2);
		}
		if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keycode) {
			Log.d(TAG, "KEYCODE_MEDIA_PAUSE_PLAY");
			mainHandler.sendEmptyMessage(1);
		}
		if (KeyEvent.KEYCODE_MEDIA_PAUSE == keycode) {
			Log.d(TAG, "KEYCODE_MEDIA_PAUSE");
			if (!MusicPlayRemoteService.isPaused()) {
				mainHandler.sendEmptyMessage(1);
			}
		}
		if (KeyEvent.KEYCODE_MEDIA_PLAY == keycode) {
			Log.d(TAG, "KEYCODE_MEDIA_PLAY");
			if (MusicPlayRemoteService.isPaused()) {
				mainHandler.sendEmptyMessage(1);
			}
		}
		// headset button: one click play/pause, two clicks next, three clicks previous
		if (KeyEvent.KEYCODE_HEADSETHOOK == keycode) {
			previousClickTime = lastClickTime;
			lastClickTime = System.currentTimeMillis();
		
			// A click counts if it comes within 300 ms of the previous one or is the first since a
			// reset. For example, clicks at 0 and 200 ms give a count of 1, which schedules a
			// toggle at 600 ms, then a count of 2, which cancels the toggle and sends next after
			// 300 ms.
			if (lastClickTime - previousClickTime < 300L
					|| previousClickTime == 0) {
				clickCount++;
			}

			if (clickCount == 1) {
				mainHandler.sendEmptyMessageDelayed(clickCount, 600L);
			} else if (clickCount == 2) {
				mainHandler.removeMessages(1);
				mainHandler.sendEmptyMessageDelayed(clickCount, 300L);
			} else if (clickCount == 3) {
				mainHandler.removeMessages(1);
				mainHandler.removeMessages(2);
				mainHandler.sendEmptyMessage(clickCount);
			}
		}
		if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keycode) {
			Log.d(TAG, "KEYCODE_MEDIA_PREVIOUS");
			mainHandler.removeMessages(1);
			mainHandler.removeMessages(2);
			mainHandler.sendEmptyMessage(3);
		}
		if (KeyEvent.KEYCODE_MEDIA_STOP == keycode) {
			Log.d(TAG, "KEYCODE_MEDIA_STOP");
		}
	}
	
	/**
	 * This no-argument Handler binds to the looper of the thread that initializes the class;
	 * onReceive runs on the main thread.
	 */
	static Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d(TAG, "KEYCODE");
			// Every dispatched message ends the click sequence, so the next headset press starts
			// counting from one.
			clickCount = 0;
			lastClickTime = 0;
			if (msg.what == 1) {
				// Play or pause is chosen from the service state at dispatch time, not at the
				// moment of the press.
				if (MusicPlayRemoteService.isPaused()) {
					Intent intent = new Intent();
					intent.setAction("gkfb.action.MUSIC_PLAY");
					App.AppContext.sendBroadcast(intent);
				} else {
					Intent intent = new Intent();
					intent.setAction("gkfb.action.MUSIC_PAUSE");
					App.AppContext.sendBroadcast(intent);
				}
			} else if (msg.what == 2) {
				Intent intent = new Intent();
				intent.setAction("gkfb.action.MUSIC_NEXT");
				App.AppContext.sendBroadcast(intent);
			} else if (msg.what == 3) {
				Intent intent = new Intent();
				intent.setAction("gkfb.action.MUSIC_PRE");
				App.AppContext.sendBroadcast(intent);
			}
		}
	};
}
