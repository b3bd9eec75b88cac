/*
 * Streams one audio URL at a time through a single MediaPlayer and shows an ongoing notification
 * with play/pause, next and close buttons. onStartCommand copies the track extras into fields,
 * then either takes audio focus and starts async preparation or seeks to a requested position.
 * Control broadcasts, from the notification or elsewhere, go through ControlReceiver to pause,
 * resume or stop, while focus loss and noisy-audio events pause directly. The shared paused flag
 * picks the notification's button icon and the PlayList state. onDestroy unregisters both
 * receivers, cancels the notification and releases the player.
 */
package com.velnelor.zhongkao.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.play.PlayActivity;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.support.player.MusicPlayer;
import com.velnelor.zhongkao.support.player.PlayList;

public class MusicPlayService extends Service 
{
	private MediaPlayer mediaPlayer;
	private Notification notification;
	private AudioManager audioManager;
	private String musicUrl;
	private int musicId;
	private int musicType;
	private String musicName;
	private int currentPosition;//当前播放位置
	private int duration;//音频文件播放时长
	private boolean paused = false;//音频文件是否暂停播放
	private NotificationManager notificationManager;//通知管理
	
	private ControlReceiver controlReceiver;//控制面板广播
//改变进度条，需要播放时间，使用handler实现改变进度条
	private Handler progressHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1 && mediaPlayer != null) {
				currentPosition = mediaPlayer.getCurrentPosition();
				Intent intent = new Intent(); 
	            intent.setAction("com.zkfb.action.MUSIC_CURRENT");
				intent.putExtra("currentTime", currentPosition);
	            intent.putExtra("duration", duration);
	            sendBroadcast(intent);
	            progressHandler.sendEmptyMessageDelayed(1, 1000);
	            
			}
		};
	};
	
	/**
	 * Only permanent loss is handled, so transient focus changes leave playback running.
	 */
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
	{
		public void onAudioFocusChange(int focusChange)
		{
			switch (focusChange)
			{
				case AudioManager.AUDIOFOCUS_LOSS:
					if ((mediaPlayer!= null)&&(mediaPlayer.isPlaying()))
	    			{   
						pausePlayback();
						Intent intent = new Intent();
						intent.setAction("com.zkfb.action.MUSIC_PAUSE");
						PlayList.getInstance().setState(PlayList.STATE_PAUSED);
						// This MUSIC_PAUSE broadcast also reaches ControlReceiver, whose
						// pausePlayback then does nothing because the player has already stopped
						// playing.
						sendBroadcast(intent);
	    			} 
					// Focus is given up here, which is why resumePlayback asks for it again.
					audioManager.abandonAudioFocus(audioFocusListener);
					break;
			}
		}
	};
	
	//初始化通知
	private void initNotification()
    {
    	notificationManager = (NotificationManager)getSystemService(this.NOTIFICATION_SERVICE);
		notification = new Notification();
    	// An ongoing notification cannot be swiped away, and nothing is shown until
    	// updateNotification first posts it.
    	notification.flags = Notification.FLAG_ONGOING_EVENT;
    }
	
	//开始播放
	private void prepareAndPlay(){
		try 
		{
			paused = false;
			// reset returns the player to the idle state, which setDataSource needs before a new
			// URL can be loaded.
			mediaPlayer.reset();
			{
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			mediaPlayer.setDataSource(musicUrl);
			mediaPlayer.setOnPreparedListener(new PreparedListener(0));
			// Preparation is asynchronous, so playback begins in PreparedListener rather than
			// here.
			mediaPlayer.prepareAsync();
			progressHandler.sendEmptyMessage(1);
			
		} 
		catch (Exception e) {
			e.printStackTrace();
			MusicPlayer.getInstance().reportPlayError(musicId, musicType, musicUrl, e.toString());
			Intent intent = new Intent();
			intent.setAction("com.zkfb.action.MUSIC_PLAY_ERROR");
			sendBroadcast(intent);
			stopSelf();
		}
		  
        return;
	}
	
	
	//暂停播放并更新通知
	private void pausePlayback(){
		try {
			// Only acts while the player is sounding, so repeated pause requests do nothing.
			if(mediaPlayer!= null&&mediaPlayer.isPlaying())
			{
				paused = true;
				mediaPlayer.pause();
				updateNotification();
				
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	//恢复播放并更新通知
	private void resumePlayback()
	{
		try 
		{
			// The paused flag gates this, so a MUSIC_PLAY for a track that was never paused is
			// ignored.
			if(mediaPlayer != null&&paused)
			{
				// Focus is asked for again because losing it earlier abandoned the request; the
				// result is not checked before starting.
				audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				paused = false;
				PlayList.getInstance().setState(PlayList.STATE_PLAYING);
				mediaPlayer.start();
				updateNotification();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	//停止播放
	private void stopPlayback()
	{
		try {
			if(mediaPlayer!=null)
			{
				if(mediaPlayer.isPlaying())
					mediaPlayer.stop();
				// The actual stop and release happen in onDestroy once the service ends.
				this.stopSelf();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Rebuilds the whole notification view each time from musicName and the paused flag.
	 */
	private void updateNotification() {
		RemoteViews mRemoteViews = new RemoteViews(getPackageName(),R.layout.notification_music);
		mRemoteViews.setTextViewText(R.id.musicNotifyName, musicName);
		// Below API 16 the play and close buttons are hidden, leaving only the track name.
		if (Build.VERSION.SDK_INT < 16) {
			mRemoteViews.setViewVisibility(R.id.musicPlay, View.GONE);
			mRemoteViews.setViewVisibility(R.id.musicClose, View.GONE);
		} else {
			mRemoteViews.setViewVisibility(R.id.musicPlay, View.VISIBLE);
			mRemoteViews.setViewVisibility(R.id.musicClose, View.VISIBLE);
			Intent intent1 = new Intent();
			// The button shows the opposite action: when paused it shows play and sends
			// MUSIC_PLAY, otherwise it shows pause and sends MUSIC_PAUSE.
			if (paused) {
				mRemoteViews.setImageViewResource(R.id.musicPlay, R.drawable.notification_play);
				intent1.setAction("com.zkfb.action.MUSIC_PLAY");
				PlayList.getInstance().setState(PlayList.STATE_PAUSED);
			} else {
				mRemoteViews.setImageViewResource(R.id.musicPlay,R.drawable.notification_pause);
				intent1.setAction("com.zkfb.action.MUSIC_PAUSE");
				PlayList.getInstance().setState(PlayList.STATE_PLAYING);
			}
			// This shares request code 0 with the next button but uses a different action, so the
			// two PendingIntents stay separate.
			PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 0,intent1, 0);
			mRemoteViews.setOnClickPendingIntent(R.id.musicPlay,pendingIntent1);// 播放暂停

			Intent intent2 = new Intent();
			// MUSIC_COMPLETION is not in this service's own filter, so this button is left to
			// other receivers.
			intent2.setAction("com.zkfb.action.MUSIC_COMPLETION");
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 0,intent2, 0);
			mRemoteViews.setOnClickPendingIntent(R.id.musicNextLay,pendingIntent2);//下一首

			Intent intent3 = new Intent();
			intent3.setAction("com.zkfb.action.MUSIC_SERVICE_STOP");
			PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this, 1,intent3,PendingIntent.FLAG_CANCEL_CURRENT);
			mRemoteViews.setOnClickPendingIntent(R.id.musicCloseLay,pendingIntent3);//关闭

		}

		notification.tickerText = musicName;
		notification.icon = R.drawable.ic_launcher;
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,new Intent(this, PlayActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		notification.contentView = mRemoteViews;
		// Id -1 must match the cancel call in onDestroy.
		notificationManager.notify(-1, notification);
	}

	//注册耳机拔出广播
	private void registerNoisyReceiver(){
	    IntentFilter filter =new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
	    registerReceiver(noisyReceiver, filter);
	}
	
	private BroadcastReceiver noisyReceiver = new BroadcastReceiver() 
	{
		public void onReceive(Context context, Intent intent)
		{
			// The system sends this when audio output is about to switch to the speaker, for
			// example when headphones are unplugged; playback is paused so it does not suddenly
			// play aloud.
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()))
			{
				pausePlayback();
				Intent myintent = new Intent();
				myintent.setAction("com.zkfb.action.MUSIC_PAUSE");
				PlayList.getInstance().setState(PlayList.STATE_PAUSED);
				sendBroadcast(myintent);
			}
		}  
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		controlReceiver = new ControlReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zkfb.action.MUSIC_PLAY");
		filter.addAction("com.zkfb.action.MUSIC_PAUSE");
		filter.addAction("com.zkfb.action.MUSIC_SERVICE_STOP");
		
		registerReceiver(controlReceiver, filter);
		registerNoisyReceiver();
		initNotification();
		
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// On completion the player rewinds to 0 and is marked paused, so a later MUSIC_PLAY
		// replays the track from the start.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
	        @Override
			public void onCompletion(MediaPlayer mp)
	        {
	            currentPosition = 0;    
	            mediaPlayer.seekTo(0);
	            paused = true;
	            updateNotification();
	            MusicPlayer.getInstance().reportPlaySuccess(musicId, musicType);
	            Intent intent = new Intent(); 
		        intent.setAction("com.zkfb.action.MUSIC_COMPLETION");
		        sendBroadcast(intent);  
	        }
		});
		
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				String error = "error what:"+what+" extra:"+extra;
				MusicPlayer.getInstance().reportPlayError(musicId, musicType, musicUrl, error);
				Intent intent = new Intent();
				intent.setAction("com.zkfb.action.MUSIC_PLAY_ERROR");
				sendBroadcast(intent);
				stopSelf();
				return true;
			}
		});
	}


	@Override
	public void onDestroy() 
	{
		unregisterReceiver(controlReceiver);
		unregisterReceiver(noisyReceiver);
		notificationManager.cancel(-1);
		audioManager.abandonAudioFocus(audioFocusListener);
		if (mediaPlayer != null) {
			try {
				// stop can throw when the player never reached a started or prepared state;
				// catching it lets release still run.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			// Clearing the field also stops the progress handler loop.
			mediaPlayer = null;
		}
		
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent gives a result of 0; otherwise the Service default is returned.
		int result = 0;
		if(intent!=null)
		{
       		// Every command replaces the track fields from its extras, including progress-change
       		// commands.
       		musicUrl = intent.getStringExtra("url");
			musicName = intent.getStringExtra("name");
			musicId = intent.getIntExtra("id", 0);
			musicType = intent.getIntExtra("type", -1);
			String msg = intent.getStringExtra("MSG");
			
			if (msg.equals("com.zkfb.action.MUSIC_SERVICE_START"))
	       	{
				// Preparation starts only if focus is granted; a denial leaves the player idle
				// with no error broadcast.
				if(audioManager.requestAudioFocus (audioFocusListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
						== AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
				{
		       		prepareAndPlay();
				}
	       	}
			else if (msg.equals("com.zkfb.action.PROGRESS_CHANGE"))
	       	{
				currentPosition = intent.getIntExtra("progress", 0);
	       		mediaPlayer.seekTo(currentPosition);
	       	}
			result = super.onStartCommand(intent, flags, startId);
		}
		return result;
	}
	
	private class ControlReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals("com.zkfb.action.MUSIC_SERVICE_STOP"))
			{
				stopPlayback();
			} 
			else if (action.equals("com.zkfb.action.MUSIC_PAUSE"))
			{
				pausePlayback();
			} 
			else if (action.equals("com.zkfb.action.MUSIC_PLAY"))
			{
				resumePlayback();
			}
		}

	}

	//准备完成后开始播放
	private final class PreparedListener implements MediaPlayer.OnPreparedListener 
	{
		private int startPosition;
		
		public PreparedListener(int startPosition)
		{
			this.startPosition = startPosition;
		}

		@Override
		public void onPrepared(MediaPlayer mp)
		{
			// Acts only when the callback comes from the service's current player.
			if(mp == mediaPlayer)
			{
	            mp.start();
	            // prepareAndPlay always passes 0, so playback currently starts from the beginning
	            // without seeking.
	            if (this.startPosition > 0)
	            	mp.seekTo(this.startPosition);
	            // Duration is known only once preparation finishes, and the progress broadcasts
	            // carry it from this point on.
	            duration = mp.getDuration();
	            updateNotification();
	            EventPoster.post3(400200);
	            EventPoster.post3(400210);
	            EventPoster.post3(400220);
            }
		}
	}
}
