/*
 * Keeps one shared playback controller that picks a track's source, tells MusicPlayService through
 * intents to start or change progress, and announces play and pause by broadcast. play sets the
 * current track, title, url and source type, starts the service and then calls resume, which flags
 * the play list as playing; pause does the reverse. The start time recorded at play is what the
 * success and error reports subtract from the current time to get their duration.
 */
package com.velnelor.zhongkao.support.player;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.service.MusicPlayService;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.ViewHelper;
import com.velnelor.zhongkao.support.download.DownloadManager;

//音频播放控制
public class MusicPlayer
{
    public MusicPlayHelper.PlayingType playingType = MusicPlayHelper.PlayingType.PlayingType_Other;//用来标记播放的时sdcard 还是播放线上
    public String title;
    public String url;
    private long startTime;//播放统计时间用
    private static MusicPlayer instance = null;
    /**
     * Starts true, so isPaused reports true until the first play or resume.
     */
    private boolean paused = true;
    private TrackModel currentTrack = null;
    /**
     * Holds -1 until play runs; after that it is 0 for an online track and 1 for a local file,
     * sent to the service as "type".
     */
    private int sourceType = -1;

    public static MusicPlayer getInstance(){
        if ( instance == null){
            instance = new MusicPlayer();
        }

        return instance;
    }

    /**
     * Cancels notification id -1 and stops the service by its class. Any failure is only
     * printed.
     */
    public static void stopService(Context context) {
        try {
            NotificationManager notificationmanager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationmanager.cancel(-1);
            Intent intent = new Intent(context, MusicPlayService.class);
            intent.setAction("service.MusicPlayService");
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportPlaySuccess(int id, int type)
    {
        // Elapsed milliseconds since the last markStartTime; if play has never run, startTime is 0
        // and this equals the current epoch milliseconds.
        long duration = (System.currentTimeMillis() - startTime);
        AnalyticsLogger.getInstance().log(
                "play_succ",
                "type", type, //0:在线; 1:本地
                "audio_id", id,
                "duration", duration);

    }

    public void reportPlayError(int id, int type, String url, String errorInfo)
    {
        long duration = (System.currentTimeMillis() - startTime);
        AnalyticsLogger.getInstance().log(
                "play_error",
                "type", type,//0:在线; 1:本地
                "audio_id", id,
                "duration", duration,"path",url,"errorinfo",errorInfo);
    }

    public void resume(Context context){
        try
        {
            paused = false;
            // The shared play list state is set before the broadcast goes out, and any exception
            // here is only printed.
            PlayList.getInstance().setState(PlayList.STATE_PLAYING);

            Intent intent = new Intent();
            intent.setAction("com.zkfb.action.MUSIC_PLAY");
            context.sendBroadcast(intent);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateProgress(Context context, int msec){
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("service.MusicPlayService");
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        // Reads the id from currentTrack, so a track must already be set by play or
        // setCurrentTrack; the service gets the same fields as at start plus the position in
        // milliseconds.
        intent.putExtra("id", currentTrack.getIdValue());
        intent.putExtra("type", sourceType);
        intent.putExtra("MSG", "com.zkfb.action.PROGRESS_CHANGE");
        intent.putExtra("progress", msec);
        context.startService(intent);
    }

    public void play(Context context, TrackModel track, MusicPlayHelper.PlayingType type) {
        playingType = type;
        boolean wasPaused = paused;
        paused = false;
        currentTrack = track;
        title = track.getName();

        if (track.getTrackType() == 0) {
            String[] trackUrls = track.getUrls() ;

            // With two or more URLs, the play list's played count picks the address: counts 0 and
            // 1 use the first, 2 and up the second; with one URL or none, the track's single url
            // is used.
            if (trackUrls != null && trackUrls.length > 1){
                if ( PlayList.getInstance().getPlayedCount() < 2 )
                {
                    url = trackUrls[0];//前2次播放用第一个地址
                }
                else
                {
                    //之后用第二个地址
                    url = trackUrls[1  ]  ;
                }
            }else{
                url = track.getUrl();
            }
            sourceType = 0;
            // Returning here restores paused and leaves the track, url and type already updated,
            // with no service start or resume broadcast.
            if (ViewHelper.blockIfNotWifi(context)) {
                paused = wasPaused;
                return;
            }
        } else {
            // Local tracks play from the file path the download manager maps the track's URL to.
            url = DownloadManager.getInstance(App.appContext).getLocalPath(track.getUrl());
            sourceType = 1;
        }

		/* 启动MusicPlayService */
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("service.MusicPlayService");
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        intent.putExtra("id", currentTrack.getIdValue());
        intent.putExtra("type", sourceType);
        intent.putExtra("MSG", "com.zkfb.action.MUSIC_SERVICE_START");
        context.startService(intent);

        resume(context);

        Log.d("MusicPlayHolder", "初始化MusicPlayHolder");
        // Records the start time on the shared instance, which is this object when play is reached
        // through getInstance.
        getInstance().markStartTime(title, url);
    }

    public void setCurrentTrack(TrackModel trackModel){
        currentTrack = trackModel;
    }

    public void markStartTime( String title,  String url){
        startTime = System.currentTimeMillis();
    }

    public TrackModel getCurrentTrack(){
        return currentTrack;
    }

    public void pause(Context context){
        try {
            paused = true;
            // Mirrors resume: marks the play list paused and broadcasts the pause action, with any
            // failure only printed.
            PlayList.getInstance().setState(PlayList.STATE_PAUSED);

            Intent intent = new Intent();
            intent.setAction("com.zkfb.action.MUSIC_PAUSE");
            context.sendBroadcast(intent);
        }catch ( Exception e ){
            e.printStackTrace();;
        }
    }

    public boolean isPaused(){
        return paused;
    }
}
