/*
 * Runs a bound audio-playback service that a client drives through Messenger commands, and reports
 * back through the client's replyTo Messenger. onBind creates the MediaPlayer, the broadcast
 * receivers for notification and phone actions, the media session, a 10 ms progress timer and a
 * call-state listener; onUnbind releases the player, receivers, timer, listener and session. A
 * client first sets the AudioModel, then asks to play; playUrl picks a local file, a proxied
 * online URL or a cached file and prepares it asynchronously, and onPrepared takes audio focus and
 * starts playback. onError and handleBadUrl fall back from the first URL to the second. Pause,
 * resume and stop keep the static paused flag, the session's playback state and the foreground
 * notification in step.
 */
package com.velnelor.zhongkao.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.velnelor.commonutils.FileNameUtils;
import com.velnelor.commonutils.NetUtils;
import com.velnelor.zhongkao.support.http.NetworkMonitor;
import com.velnelor.models.model.AudioModel;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.cache.CacheMode;
import com.velnelor.okhttputils.callback.BitmapCallback;
import com.velnelor.okhttputils.callback.ResultCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.AudioApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.util.UrlUtils;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.google.common.base.Strings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the MediaPlayer callbacks itself, so this one object is registered as buffering,
 * prepared, completion and error listener on every player it creates.
 */
public class MusicPlayRemoteService extends Service implements
		OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,
		OnErrorListener {
	
	/**
	 * Counts onError calls for the current item; commands 1001 and 1002 reset it to 0 before
	 * loading. Once it passes 2, playback stops instead of retrying.
	 */
	private int retryCount = 0;
	private ActionReceiver actionReceiver;
	// 是否处于暂停（未播放）状态
	private static boolean paused = true;

	/**
	 * Created in onBind, replaced by progressTask when its check throws IllegalStateException, and
	 * set to null in onUnbind, so most callers check for null first.
	 */
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	// 接收广播
	private BroadcastReceiver noisyReceiver;
	/**
	 * The item being played, set only by command 1000; playUrl does nothing while it is null, and
	 * updateNotification then removes the notification.
	 */
	private AudioModel audioModel;
	/**
	 * Built by conditionalLink4Lockscreen, which must run before the MediaSessionCompat
	 * constructor in onBind reads it.
	 */
	private ComponentName mediaButtonComponent;
	private PendingIntent mediaButtonIntent;
	/**
	 * Main-looper handler passed to the session so media button callbacks arrive on the main
	 * thread.
	 */
	private Handler mainHandler;
	private MediaSessionCompat mediaSession;
	// 定时查询播放进度
	private Timer timer = new Timer();
	// 是否已准备完成
	private boolean prepared = false;
	// 接听电话暂停
	private boolean pausedByPhone = false;
	/**
	 * True only while playback is paused because of a transient focus loss; it lets
	 * AUDIOFOCUS_GAIN resume just that kind of pause, and stops pause() from abandoning focus in
	 * that case.
	 */
	private boolean pausedByFocusLoss = false;
	/**
	 * Kept so onUnbind can pass the same instance with LISTEN_NONE to stop call-state updates.
	 */
	private PhoneCallListener phoneCallListener;
	private NotificationManager notificationManager;
	/**
	 * One Notification object reused and mutated by updateNotification; it is always shown under
	 * id -1.
	 */
	private Notification notification;
	/**
	 * Album bitmap from loadArtwork; null makes the notification and session use the icon_fang
	 * drawable instead.
	 */
	private Bitmap artwork = null;
	/**
	 * Binder handed to clients by onBind; its CommandHandler uses the looper of the thread that
	 * constructs the service.
	 */
	private Messenger incomingMessenger = new Messenger(new CommandHandler());
	/**
	 * Taken from the replyTo of the first command whose replyTo is not null; until then
	 * sendToClient drops every message.
	 */
	private Messenger clientMessenger = null;
	// 播放开始时间
	private long startTime;

	/**
	 * Static, so other components can read the playback flag without binding to the service.
	 */
	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Setup happens on bind rather than in onCreate, and onUnbind undoes it.
	 */
	public IBinder onBind(Intent arg0) {
		actionReceiver = new ActionReceiver();
		IntentFilter actionFilter = new IntentFilter();
		// The notification buttons and PhoneCallListener send these broadcasts; ActionReceiver
		// maps each to a playback call.
		actionFilter.addAction("gkfb.action.MUSIC_PLAY");
		actionFilter.addAction("gkfb.action.MUSIC_PAUSE");
		actionFilter.addAction("gkfb.action.MUSIC_SERVICE_STOP");
		actionFilter.addAction("gkfb.action.MUSIC_NEXT");
		actionFilter.addAction("gkfb.action.MUSIC_PRE");
		actionFilter.addAction("gkfb.action.MUSIC_PHONE_PAUSE");
		actionFilter.addAction("gkfb.action.MUSIC_PHONE_PLAY");
		registerReceiver(actionReceiver, actionFilter);

		mediaPlayer = new MediaPlayer();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Keeps the CPU awake while the player is playing, so audio continues with the screen off.
		mediaPlayer.setWakeMode(getApplicationContext(),
				PowerManager.PARTIAL_WAKE_LOCK);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		// Must run before the session is built, because it fills mediaButtonComponent and
		// mediaButtonIntent used just below.
		conditionalLink4Lockscreen();
		mainHandler = new Handler(Looper.getMainLooper());

		// 初始化MediaSessionCompat作为媒体按钮的接收者
		mediaSession = new MediaSessionCompat(this, "mbr", mediaButtonComponent,
				null);
		// 设置能处理的媒体按钮
		mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
				| MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

		// 设置RemoteControl的点击广播接收组件
		mediaSession.setMediaButtonReceiver(mediaButtonIntent);

		// 设置该session能处理的动作
		PlaybackStateCompat state = new PlaybackStateCompat.Builder()
				.setActions(PlaybackStateCompat.ACTION_STOP
						| PlaybackStateCompat.ACTION_PLAY
						| PlaybackStateCompat.ACTION_PAUSE
						| PlaybackStateCompat.ACTION_PLAY_PAUSE
						| PlaybackStateCompat.ACTION_SKIP_TO_NEXT
						| PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
						| PlaybackStateCompat.ACTION_FAST_FORWARD)
				.build();
		// Advertises the supported actions only; the actual state is set later by onPrepared,
		// resume, pause and stopPlayback.
		mediaSession.setPlaybackState(state);

		// 媒体按钮回调，转交给MediaButtonReceiver处理
		mediaSession.setCallback(new MediaSessionCompat.Callback() {
			@Override
			public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
				// Hands each media button event to MediaButtonReceiver with this service as
				// context; returning true marks it handled, so the session's default transport
				// handling is skipped.
				new MediaButtonReceiver().onReceive(MusicPlayRemoteService.this,
						mediaButtonEvent);
				return true;
			}
		}, mainHandler);
		if (!mediaSession.isActive())
			mediaSession.setActive(true);

		// 注册系统的ACTION_AUDIO_BECOMING_NOISY广播，即耳机拔出、蓝牙耳机断开等
		noisyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 收到广播后暂停播放
				if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent
						.getAction()) && audioModel != null) {
					// Pauses only when an item is loaded, because pause() acts only on a playing
					// player anyway.
					pause();
				}
			}
		};
		IntentFilter iFilter = new IntentFilter(
				AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		registerReceiver(noisyReceiver, iFilter);
		// Polls every 10 ms on the Timer's own thread; progressHandler forwards progress only
		// while playing.
		timer.schedule(progressTask, 0, 10);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		phoneCallListener = new PhoneCallListener();
		telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
		initNotification();
		return incomingMessenger.getBinder();
	}

	/**
	 * Runs on the Timer thread, so it only signals progressHandler instead of reading the player
	 * here.
	 */
	TimerTask progressTask = new TimerTask() {
		@Override
		public void run() {
			try {
				if (mediaPlayer != null && !paused)
					progressHandler.sendEmptyMessage(0);
			} catch (IllegalStateException e) {
				// 重新实例化mediaPlayer
				mediaPlayer = null;
				// Rebuilds the player with the same wake mode, stream type and listeners as
				// onBind, so later playUrl calls keep working on the new instance.
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setWakeMode(getApplicationContext(),
						PowerManager.PARTIAL_WAKE_LOCK);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				mediaPlayer.setOnBufferingUpdateListener(MusicPlayRemoteService.this);
				mediaPlayer.setOnPreparedListener(MusicPlayRemoteService.this);
				mediaPlayer.setOnCompletionListener(MusicPlayRemoteService.this);
				mediaPlayer.setOnErrorListener(MusicPlayRemoteService.this);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Reads position and duration and sends message 104 with position in arg1 and duration in
	 * arg2; a position of 0 is skipped, so nothing is reported before playback has advanced.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mediaPlayer != null && !paused) {
				final int position = mediaPlayer.getCurrentPosition();
				final int duration = mediaPlayer.getDuration();
				if (position > 0) {
					// Posts the send to the main looper, so client messages leave from the main
					// thread.
					Handler handler = new Handler(getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							sendToClient(Message.obtain(null, 104,
									position, duration));
						}
					});
				}
			}
		}
	};

	/**
	 * Regaining focus resumes playback paused by a transient loss, and a full or transient loss pauses it. Any other focus
	 * change, such as a duckable loss, is ignored.
	 */
	OnAudioFocusChangeListener audioFocusListener = new OnAudioFocusChangeListener() {
		@SuppressLint("NewApi")
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				if (pausedByFocusLoss) {
					pausedByFocusLoss = false;
					resume();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				// A permanent loss clears the flag, so a later gain does not restart playback by
				// itself.
				pausedByFocusLoss = false;
				pause();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				// Marks the pause as focus-caused only when something was playing, so a gain never
				// resumes a pause the user chose.
				if (!paused) {
					pausedByFocusLoss = true;
					pause();
				}
				break;
			}
		}
	};

	/**
	 * 初始化notification
	 * 
	 */
	private void initNotification() {
		// FLAG_NO_CLEAR keeps the notification from being swiped away; updateNotification later
		// adds FLAG_ONGOING_EVENT.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags = Notification.FLAG_NO_CLEAR;
	}

	/**
	 * Dispatches client commands by what; any message also serves to learn clientMessenger from
	 * its replyTo.
	 */
	class CommandHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (clientMessenger == null) {
				clientMessenger = msg.replyTo;
			}
			switch (msg.what) {
			// 更改当前音频数据
			case 1000:
				Bundle data = msg.getData();
				// Only stores the model; nothing plays until command 1001 or 1002 arrives.
				audioModel = (AudioModel) data.getSerializable("audiomodel");
				break;
			// 播放音频
			case 1001:
				// A fresh play always starts from URL index 0 with the retry count cleared.
				retryCount = 0;
				playUrl(0);
				break;
			// 开始播放：已准备完成则继续播放，否则重新播放
			case 1002:
				// prepared stays true across a pause, so 1002 resumes; stopPlayback clears it,
				// which makes 1002 load the item again.
				if (prepared) {
					resume();
				} else {
					retryCount = 0;
					playUrl(0);
				}
				break;
			// 播放暂停
			case 1003:
				pause();
				break;
			// 拖动播放
			case 1004:
				if (mediaPlayer != null) {
					int total = mediaPlayer.getDuration();
					// arg1 is a percentage of the duration: arg1 50 with a 240000 ms track seeks
					// to 120000 ms. Multiplying before dividing keeps small percentages from
					// truncating to 0, e.g. 1 gives 2400 ms.
					mediaPlayer.seekTo(msg.arg1 * total / 100);
				}
				break;
			// 播放停止
			case 1005:
				stopPlayback();
				break;
			// 销毁服务
			case 1006:
				exitService();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * 接收命令广播
	 * 
	 */
	class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("MusicPlayRemoteService", "收到广播" + action);
			// 停止播放
			if (action.equals("gkfb.action.MUSIC_SERVICE_STOP")) {
				stopPlayback();
			}
			// 暂停
			else if (action.equals("gkfb.action.MUSIC_PAUSE")) {
				pause();
			}
			// 播放
			else if (action.equals("gkfb.action.MUSIC_PLAY")) {
				resume();
			}
			// 下一首
			else if (action.equals("gkfb.action.MUSIC_NEXT")) {
				// Next and previous are not handled in the service; it forwards 109 or 110 and
				// leaves the choice of item to the client.
				sendToClient(Message.obtain(null, 109));
			}
			// 上一首
			else if (action.equals("gkfb.action.MUSIC_PRE")) {
				sendToClient(Message.obtain(null, 110));
			} else if (action.equals("gkfb.action.MUSIC_PHONE_PLAY")) {
				if (pausedByPhone) {
					pausedByPhone = false;
					resume();
				}
			} else if (action.equals("gkfb.action.MUSIC_PHONE_PAUSE")) {
				// Records whether a call interrupted active playback, so the later idle broadcast
				// resumes only in that case.
				if (!paused) {
					pause();
					pausedByPhone = true;
				} else {
					pausedByPhone = false;
				}
			}
		}
	}

	/**
	 * 来电或通话开始时广播暂停，回到空闲时广播恢复播放。只在空闲与非空闲之间切换时发送，
	 * 所以响铃后接听不会再发一次暂停。
	 */
	class PhoneCallListener extends PhoneStateListener {
		/**
		 * Starts at idle, so the first ringing or off-hook state counts as a change and sends a
		 * pause.
		 */
		private int lastState = TelephonyManager.CALL_STATE_IDLE;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Trace: idle to ringing sends pause, ringing to idle (a missed call) sends play, and
			// idle to off-hook for an outgoing call also sends pause.
			if (state == TelephonyManager.CALL_STATE_IDLE) {
				if (lastState != TelephonyManager.CALL_STATE_IDLE) {
					// Goes through a broadcast rather than calling resume directly, so
					// ActionReceiver's pausedByPhone check decides whether to resume.
					sendBroadcast(new Intent("gkfb.action.MUSIC_PHONE_PLAY"));
				}
			} else if (lastState == TelephonyManager.CALL_STATE_IDLE) {
				sendBroadcast(new Intent("gkfb.action.MUSIC_PHONE_PAUSE"));
			}
			lastState = state;
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Releases the player before unregistering receivers; later broadcasts then see a null
		// player and do nothing.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// 注销广播
		unregisterReceiver(actionReceiver);
		unregisterReceiver(noisyReceiver);
		noisyReceiver = null;
		// Stops the 10 ms progress polling.
		timer.cancel();
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
		mediaSession.release();
		return super.onUnbind(intent);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Forwards the buffering percent to the client in arg1 of message 105.
		sendToClient(Message.obtain(null, 105, percent, 0));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Ignores callbacks from a player that is no longer current, such as one replaced in
		// progressTask.
		if (mp == mediaPlayer) {
			try {
				paused = true;
				// Measured from the last playUrl call, so the time includes preparation and any
				// pauses.
				long playedTime = System.currentTimeMillis() - startTime;
				Message message = Message.obtain(null, 112);
				Bundle bundle = new Bundle();
				bundle.putLong("playedTime", playedTime);
				message.setData(bundle);
				sendToClient(message);
				// 更新通知栏
				updateNotification();
				// Play mode 1 replays the same item from URL index 0; any other value asks the
				// client for the next item with message 109.
				int model = (int) AppPrefs.getInstance().get("gPlayMode", 0);
				if (model == 1) {
					playUrl(0);
				} else {
					sendToClient(Message.obtain(null, 109));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Message message = Message.obtain(null, 113);
		if (audioModel != null) {
			String error = "error what:" + what + " extra:" + extra;
			Log.d("MusicPlayRemoteService", error);
			long playedTime = System.currentTimeMillis() - startTime;
			Bundle bundle = new Bundle();
			bundle.putInt("retryTime", retryCount);
			bundle.putLong("playedTime", playedTime);
			bundle.putString("error", error);
			// The reported path is the URL that just failed: index 0 on the first error, index 1
			// on later ones, matching the playUrl(1) retry below.
			if (retryCount >= 1) {
				bundle.putString("path", audioModel.getUrlsHttps()[1]);
			} else {
				bundle.putString("path", audioModel.getUrlsHttps()[0]);
			}
			message.setData(bundle);
			sendToClient(message);
			retryCount++;
			// Trace: the first and second errors retry with index 1; the third makes retryCount 3
			// and stops playback.
			if (retryCount > 2) {
				stopPlayback();
			} else {
				playUrl(1);
			}
		}
		// Returning true tells MediaPlayer the error was handled, so onCompletion is not called
		// after it.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp == mediaPlayer) {
			// Playback starts only if transient focus is granted; otherwise prepared stays false
			// and paused stays true, so a later 1002 loads the item again.
			if (audioManager.requestAudioFocus(audioFocusListener,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				mp.start();
				prepared = true;
				pausedByFocusLoss = false;
				// Message 106 carries arg1 0 when playback starts and arg1 1 when it pauses or
				// stops.
				sendToClient(Message.obtain(null, 106, 0, 0));
				paused = false;
				sendToClient(Message.obtain(null, 103));
				updateNotification();
				MediaMetadataCompat.Builder mediaMetadataBuilder = newMetadata();
				if (artwork != null) {
					mediaMetadataBuilder.putBitmap(
							MediaMetadataCompat.METADATA_KEY_ART, artwork);
				} else {
					mediaMetadataBuilder
							.putBitmap(
									MediaMetadataCompat.METADATA_KEY_ART,
									BitmapFactory
											.decodeResource(
													getResources(),
													R.drawable.icon_fang));
				}
				mediaSession.setMetadata(mediaMetadataBuilder.build());
				PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
				// A new item always reports position 0 at normal speed.
				stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, 0, 1);
				mediaSession.setPlaybackState(stateBuilder.build());
				Log.d("MusicPlayRemoteService", "播放prepared完成" + audioModel.getName());
			}
		}
	}

	/**
	 * 按地址索引播放当前音频
	 * 
	 */
	public void playUrl(final int index) {
		if (audioModel != null) {
			paused = true;
			Log.d("MusicPlayRemoteService", "playUrl " + index);
			// Reset on every call, including retries, so playedTime counts only the latest
			// attempt.
			startTime = System.currentTimeMillis();
			sendToClient(Message.obtain(null, 101));
			sendToClient(Message.obtain(null, 102));
			//更新播放媒体内容
			MediaMetadataCompat.Builder mediaMetadataBuilder = newMetadata();
			if (!mediaSession.isActive())
				mediaSession.setActive(true);
			mediaSession.setMetadata(mediaMetadataBuilder.build());
			
			String url = audioModel.getAndroidDownloadPath();
			// 本地路径为空，在线播放
			if (Strings.isNullOrEmpty(url) && NetUtils.isNetworkAvailable()) {
				// Clears the old artwork, so the notification and session show the default
				// drawable until loadArtwork's callback arrives.
				artwork = null;
				loadArtwork();
				NetworkMonitor netUtils = new NetworkMonitor(App.AppContext);
				String netType = netUtils.getNetworkType();
				// 限制WIFI联网，当前非WIFI模式，则取消播放
				if (AppPrefs.getInstance().get("gDownloadWifiLimit", false)
						&& !netType.equals("WIFI")) {
					sendToClient(Message.obtain(null, 103));
					stopPlayback();
					Toast.makeText(App.AppContext, "当前开启了仅WIFI联网模式，如需要在2G/3G/4G网络使用，请关闭此设置。", Toast.LENGTH_SHORT).show();
					return;
				}
				// The reachability check runs on a new thread because HttpURLConnection may not
				// run on the main thread; the player is reset and prepared from this thread too.
				new Thread() {
					public void run() {
						HttpURLConnection conn = null;
						try {
							conn = (HttpURLConnection) new URL(
									UrlUtils.toRequestUrl(audioModel.getUrlsHttps()[index])).openConnection();
							conn.setConnectTimeout(6000);
							int code = conn.getResponseCode();
							// Any status other than 200 counts as a dead link and falls back to a
							// cached copy named from the URL plus .fbcache under the CK_PATH_CACHE
							// directory.
							if (code != 200) {
								Log.d("MusicPlayRemoteService", "地址失效"
										+ audioModel.getUrlsHttps()[index]);
								String localRoot = AppPrefs.getInstance().get("CK_PATH_CACHE", "")
										+ "";
								String filename = FileNameUtils.fromUrl(audioModel.getUrlsHttps()[index])
										+ ".fbcache";
								if (!Strings.isNullOrEmpty(localRoot)) {
									String localPath = localRoot
											+ File.separator
											+ filename;
									File file = new File(localPath);
									if (file.exists()) {
										mediaPlayer.reset();
										mediaPlayer.setDataSource(localPath);
										mediaPlayer.prepareAsync();
										Log.d("MusicPlayRemoteService", "PLAYSTART_1");
										Message msg=Message.obtain(null, 111);
										Bundle bundle=new Bundle();
										bundle.putString("type", "online");
										msg.setData(bundle);
										sendToClient(msg);
										// A cached file is local, so buffering is reported as 100
										// percent at once.
										sendToClient(Message.obtain(null,
												105, 100, 0));
									} else {
										// With no cached copy, handleBadUrl moves to URL index 1
										// or stops.
										handleBadUrl(index);
									}
								} else {
									handleBadUrl(index);
								}
							} else {
								try {
									mediaPlayer.reset();
									// Plays the address returned by App.getProxy() for this URL
									// rather than the URL itself.
									String url=App.getProxy().getProxyUrl(audioModel.getUrlsHttps()[index]);
									mediaPlayer.setDataSource(url);
									mediaPlayer.prepareAsync();
									Log.d("MusicPlayRemoteService", "PLAYSTART_2");
									Message msg=Message.obtain(null, 111);
									Bundle bundle=new Bundle();
									bundle.putString("type", "online");
									msg.setData(bundle);
									sendToClient(msg);
									// Reports the play to AudioApi.audioPlay with the audio id and
									// client id; all its callbacks are empty, so the result does
									// not affect playback.
									OkHttpUtils.post(AudioApi.audioPlay)
									.tag(AudioApi.audioPlay+" "+audioModel.getId())
									.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
									.params("audio_id", audioModel.getId())
									.params("uid", String.valueOf(AppPrefs.getInstance().get(
											"clientid", 0)))
									.execute(new ResultCallback() {

										@Override
										protected void onFailure(String s, Call call,Response response,
												String error_msg) {
										}

										@Override
										protected void onSuccess(String s, Call call,
												Response response) {

										}

										@Override
										protected void onRequestError(Call call, Response response,
												Exception e) {
										}

										@Override
										protected void onParseError(String s, Call call,
												Response response, Exception e) {
										}
									});
								} catch (IllegalArgumentException e) {
									Log.e("MusicPlayRemoteService", "IllegalArgumentException");
								} catch (SecurityException e) {
									Log.e("MusicPlayRemoteService", "SecurityException");
								} catch (IllegalStateException e) {
									Log.e("MusicPlayRemoteService", "IllegalStateException");
								} catch (FileNotFoundException e) {
									Log.e("MusicPlayRemoteService", "FileNotFoundException");
								} catch (IOException e) {
									Log.e("MusicPlayRemoteService", "IOException");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Connection errors, such as a timeout, take the same fallback path as
							// a dead link.
							handleBadUrl(index);
						} finally {
							// Disconnects in every case, including after a fallback has started.
							if (conn != null) {
								conn.disconnect();
							}
						}
					}
				}.start();

			} else if (Strings.isNullOrEmpty(url) && !NetUtils.isNetworkAvailable()) {
				Log.d("MusicPlayRemoteService", "无网络");
				// The toast is posted to the main looper so it shows on the UI thread.
				Handler handler = new Handler(getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(App.AppContext, 
								App.AppContext.getString(R.string.music_play_service_no_network),
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				// 播放本地音频
				try {
					// Local files report 100 percent buffering and type "local" to the client,
					// unlike the two online paths.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(url);
					mediaPlayer.prepareAsync();
					sendToClient(Message.obtain(null, 105, 100, 0));
					Log.d("MusicPlayRemoteService", "PLAYSTART_3");
					Message msg=Message.obtain(null, 111);
					Bundle bundle=new Bundle();
					bundle.putString("type", "local");
					msg.setData(bundle);
					sendToClient(msg);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 加载显示的Bitmap数据
	 * 
	 */
	/** The session's metadata for audioModel: title, the station as artist, and album. */
	private MediaMetadataCompat.Builder newMetadata() {
		// Returns a fresh builder each time, so callers add the art bitmap themselves before
		// setMetadata.
		MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
		builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, audioModel.getName());
		builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "学习电台");
		builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, audioModel.getAlbumName());
		return builder;
	}

	/**
	 * Fetches the album avatar asynchronously and, when it arrives, republishes the session
	 * metadata and notification with it; on failure both get the icon_fang drawable.
	 */
	private void loadArtwork() {
		OkHttpUtils.get(audioModel.getAlbumAvatar())
			.asBitmap()
			.tag(audioModel.getAlbumAvatar())
			.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
			.execute(new BitmapCallback() {
			@Override
			public void onSuccess(Bitmap bitmap, Call call,
					Response response) {
				// A null bitmap is stored as is, and the branch below then falls back to the
				// default drawable.
				artwork = bitmap;
				MediaMetadataCompat.Builder mediaMetadataBuilder = newMetadata();
				if (artwork != null) {
					mediaMetadataBuilder.putBitmap(
							MediaMetadataCompat.METADATA_KEY_ART, artwork);
				} else {
					mediaMetadataBuilder
							.putBitmap(
									MediaMetadataCompat.METADATA_KEY_ART,
									BitmapFactory
											.decodeResource(
													getResources(),
													R.drawable.icon_fang));
				}
				mediaSession.setMetadata(mediaMetadataBuilder.build());
				// Rebuilds the notification so it shows the new artwork.
				updateNotification();
			}

			@Override
			public void onError(Call call, Response response,
					Exception e) {
				super.onError(call, response, e);
				MediaMetadataCompat.Builder mediaMetadataBuilder = newMetadata();
				mediaMetadataBuilder
						.putBitmap(
								MediaMetadataCompat.METADATA_KEY_ART,
								BitmapFactory
										.decodeResource(
												getResources(),
												R.drawable.icon_fang));
				mediaSession.setMetadata(mediaMetadataBuilder.build());
				updateNotification();
			}
		});
	}

	/**
	 * 索引为0的播发出现问题，更换地址播放，索引为1的出现问题，播发直接停止
	 * 
	 */
	private void handleBadUrl(int index) {
		Log.d("MusicPlayRemoteService", "改变地址" + index);
		if (index == 0) {
			sendToClient(Message.obtain(null, 103));
			// playUrl(1) reports its own failure back here with index 1, which ends in
			// stopPlayback, so the fallback happens only once per call.
			playUrl(1);
		} else {
			sendToClient(Message.obtain(null, 103));
			// Called from the worker thread in playUrl, so the toast is posted to the main looper.
			Handler handler = new Handler(getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(App.AppContext,
							App.AppContext.getString(R.string.music_play_service_no_network),
							Toast.LENGTH_SHORT).show();
				}
			});
			stopPlayback();
		}
	}

	@SuppressLint("NewApi")
	public void resume() {
		Log.d("MusicPlayRemoteService", "调用start");
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying() == false
					&& prepared) {
				// Cleared before starting, so a later focus gain does not try to resume again.
				pausedByFocusLoss = false;
				audioManager.requestAudioFocus(audioFocusListener,
						AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				mediaPlayer.start();
				sendToClient(Message.obtain(null, 106, 0, 0));
				// 设置播放状态
				PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
				stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING,
						mediaPlayer.getCurrentPosition(), 1);
				mediaSession.setPlaybackState(stateBuilder.build());
				paused = false;
				updateNotification();
			}
		} catch (Exception e) {
			Log.d("MusicPlayRemoteService", "调用start异常");
		}
	}

	/**
	 * Acts only while the player is playing, so repeated calls change nothing.
	 */
	public void pause() {
		Log.d("MusicPlayRemoteService", "调用pause");
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// During a transient loss the focus request is kept, so the listener still
				// receives the later AUDIOFOCUS_GAIN that resumes playback.
				if (!pausedByFocusLoss)
					audioManager.abandonAudioFocus(audioFocusListener);
				mediaPlayer.pause();
				sendToClient(Message.obtain(null, 106, 1, 0));
				paused = true;
				// 设置播放状态
				PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
				stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED,
						mediaPlayer.getCurrentPosition(), 1);
				mediaSession.setPlaybackState(stateBuilder.build());
				updateNotification();
			}
		} catch (Exception e) {
			Log.d("MusicPlayRemoteService", "调用pause异常");
		}
	}

	/**
	 * notification中的事件显示操作
	 * 
	 */
	@SuppressLint("NewApi")
	private void updateNotification() {
		// Without an item, both the foreground state and the id -1 notification are removed.
		if (audioModel == null) {
			stopForeground(true);
			notificationManager.cancel(-1);
		} else {
			// Rebuilds the whole RemoteViews from audioModel, artwork and paused on each call.
			RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.notification_music);
			contentView.setTextViewText(R.id.musicNotifyName, audioModel.getName());
			if (artwork != null) {
				contentView.setImageViewBitmap(R.id.musicNotifyIcon, artwork);
			} else {
				contentView
						.setImageViewBitmap(
								R.id.musicNotifyIcon,
								BitmapFactory
										.decodeResource(getResources(),
												R.drawable.icon_fang));
			}
			contentView.setViewVisibility(R.id.musicPlay, View.VISIBLE);
			contentView.setViewVisibility(R.id.musicClose, View.VISIBLE);
			// 设置播发事件
			Intent buttonPlayIntent = new Intent();
			// 图标设置
			if (paused) {
				contentView.setImageViewResource(R.id.musicPlay,
						R.drawable.notification_play);
				buttonPlayIntent.setAction("gkfb.action.MUSIC_PLAY");
				buttonPlayIntent.putExtra("sign", "notificationPlay");
			} else {
				contentView.setImageViewResource(R.id.musicPlay,
						R.drawable.notification_pause);
				buttonPlayIntent.setAction("gkfb.action.MUSIC_PAUSE");
				buttonPlayIntent.putExtra("sign", "notificationPlay");
			}
			// The play and next intents share request code 0 but differ in action, so they stay
			// distinct PendingIntents; FLAG_UPDATE_CURRENT refreshes their extras.
			PendingIntent pendButtonPlayIntent = PendingIntent.getBroadcast(
					this, 0, buttonPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			contentView.setOnClickPendingIntent(R.id.musicPlayLay,
					pendButtonPlayIntent);
			// 下一首
			Intent buttonNextIntent = new Intent();
			buttonNextIntent.setAction("gkfb.action.MUSIC_NEXT");
			buttonNextIntent.putExtra("sign", "notificationPlay");
			PendingIntent pendButtonNextIntent = PendingIntent.getBroadcast(
					this, 0, buttonNextIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			contentView.setOnClickPendingIntent(R.id.musicNextLay,
					pendButtonNextIntent);
			// 关闭
			Intent buttonCloseIntent = new Intent();
			buttonCloseIntent.setAction("gkfb.action.MUSIC_SERVICE_STOP");
			buttonCloseIntent.putExtra("sign", "notificationPlay");
			PendingIntent pendButtonCloseIntent = PendingIntent.getBroadcast(
					this, 1, buttonCloseIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			contentView.setOnClickPendingIntent(R.id.musicCloseLay,
					pendButtonCloseIntent);
			notification.tickerText = audioModel.getName();
			notification.icon = R.drawable.playing_notificion_icon;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			// Tapping the notification body opens LyricActivity.
			Intent intent = new Intent(MusicPlayRemoteService.this,
					LyricActivity.class);
			PendingIntent pendIntent = PendingIntent.getActivity(
					MusicPlayRemoteService.this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendIntent;
			notification.contentView = contentView;
			// Posts under id -1 both as the foreground notification and through notify;
			// stopPlayback and exitService cancel the same id.
			startForeground(-1, notification);
			notificationManager.notify(-1, notification);
		}
	}

	@SuppressLint("NewApi")
	private void exitService() {
		if (mediaPlayer != null) {
			stopForeground(true);
			notificationManager.cancel(-1);
			sendToClient(Message.obtain(null, 106, 1, 0));
			paused = true;
			prepared = false;
			sendToClient(Message.obtain(null, 107));
			// The player is stopped and released only if it is currently playing.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			Handler handler = new Handler(getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Zeroes the client's progress (104) and buffering (105); these posts run
					// before the delayed exit below.
					sendToClient(Message.obtain(null, 104, 0, 0));
					sendToClient(Message.obtain(null, 105, 0, 0));
				}
			});
			PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
			playbackstateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, 0,
					1.0f);
			mediaSession.setPlaybackState(playbackstateBuilder.build());
			mediaSession.release();
		}
		// 延时终止进程
		Handler mHandler = new Handler(Looper.getMainLooper());
		// Posted two seconds later, so the reset messages already posted to the main looper go out
		// first.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				System.exit(0);
			}
		}, 2000);
	}

	/**
	 * 停止播发事件
	 * 
	 */
	@SuppressLint("NewApi")
	private void stopPlayback() {
		// Keeps the player allocated and the session alive but inactive; playUrl resets the player
		// and reactivates the session for the next item.
		if (mediaPlayer != null) {
			stopForeground(true);
			notificationManager.cancel(-1);
			sendToClient(Message.obtain(null, 106, 1, 0));
			paused = true;
			// Clearing prepared makes the next command 1002 load the item again instead of
			// resuming.
			prepared = false;
			sendToClient(Message.obtain(null, 107));
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			Handler handler = new Handler(getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					sendToClient(Message.obtain(null, 104, 0, 0));
					sendToClient(Message.obtain(null, 105, 0, 0));
				}
			});
			PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
			playbackstateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, 0,
					1.0f);
			mediaSession.setPlaybackState(playbackstateBuilder.build());
			mediaSession.setActive(false);
		}
	}

	/**
	 * 发送指令回传数据给客户端
	 * 
	 */
	private void sendToClient(Message msg) {
		// Drops messages until clientMessenger is known; a RemoteException, e.g. when the client
		// process is gone, is only printed.
		if (clientMessenger != null) {
			try {
				clientMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private void conditionalLink4Lockscreen() {
		// 媒体按钮接收组件
		mediaButtonComponent = new ComponentName(getPackageName(),
				MediaButtonReceiver.class.getName());
		// 这个用来显式启用上面的Receiver。
		getPackageManager().setComponentEnabledSetting(mediaButtonComponent,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		// 媒体按钮广播的PendingIntent
		Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaButtonIntent.setComponent(mediaButtonComponent);
		// Qualified with the outer this because the local variable of the same name hides the
		// field.
		MusicPlayRemoteService.this.mediaButtonIntent = PendingIntent
				.getBroadcast(this, 0, mediaButtonIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
	}

}
