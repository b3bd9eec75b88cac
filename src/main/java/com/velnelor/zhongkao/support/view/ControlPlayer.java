/*
 * A mini player bar that mirrors and drives the shared MusicPlayer and PlayList singletons. The
 * constructor inflates the layout and wires the title area to open PlayActivity. It also connects
 * the play and pause buttons and the seek bar to MusicPlayer, registers a receiver for the
 * player's broadcasts and syncs with whatever the queue already holds. playAudio and playList fill
 * the queue, log an analytics event, start playback and broadcast the notify action, which every
 * registered bar, this one included, receives to refresh itself. The receiver is unregistered on
 * detach or through unregisterReceiver; both clear the field, so the work is done once.
 */
package com.velnelor.zhongkao.support.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.play.PlayActivity;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.download.DownloadManager;
import com.velnelor.zhongkao.support.player.MusicPlayHelper;
import com.velnelor.zhongkao.support.player.MusicPlayer;
import com.velnelor.zhongkao.support.player.PlayList;

import java.util.List;

public class ControlPlayer extends RelativeLayout {

    private android.content.Context context;
    private ImageView cdImage;
    private RelativeLayout clickArea;
    private TextView titleView;
    private ImageView playButton;
    private ImageView pauseButton;
    private SeekBar progressBar;
    private TextView tipsView;
    private String tips;
    /**
     * Starts true, so the play button shows until the queue or a broadcast says otherwise.
     */
    private boolean paused = true;
    private MusicPlayer playbackController;
    private PlayList playQueue;
    private PlayerReceiver receiver;
    // Playing track's info
    private TrackModel currentTrack;
    /**
     * Derived from currentTrack, or set directly by playAudio and playList; while null, a click on
     * the title area does nothing.
     */
    private AudioModel currentAudio;
    /**
     * Becomes true when any broadcast other than MUSIC_SERVICE_STOP arrives, and false again after
     * that one. The play button uses it to choose between starting afresh and resuming.
     */
    private boolean serviceActive = false;

    public ControlPlayer(final android.content.Context context, AttributeSet args) {
        super(context, args);

        // In the layout editor nothing is inflated or registered, so the singletons are never
        // touched there.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        //初始化
        View view = View.inflate(context, R.layout.control_player, this);

        clickArea = (RelativeLayout) view.findViewById(R.id.layPlayerClick);
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentAudio != null) {
                    Intent intent = new Intent(context, PlayActivity.class);
                    intent.putExtra("audio", currentAudio);
                    intent.putExtra("refer", "player");
                    context.startActivity(intent);
                }
            }
        });

        playButton = (ImageView) findViewById(R.id.imgPlayerPlay);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayList.getInstance().resetPlayedCount();
                if (playbackController.getCurrentTrack() != null) {
                    // The controller has a track, but no broadcast has shown the service running,
                    // so this view's currentTrack is played from the start instead of resumed.
                    if (!serviceActive) {
                        playbackController.play(App.appContext, currentTrack, MusicPlayHelper.PlayingType.PlayingType_Other);
                    } else {
                        playbackController.resume(context);
                    }
                } else {
                    // The controller has no track, so this view's own track is handed to it and
                    // then resumed.
                    if (currentTrack != null) {
                        playbackController.play(App.appContext, currentTrack, MusicPlayHelper.PlayingType.PlayingType_Other);
                        playbackController.resume(context);
                    }
            }
        }
        });

        pauseButton = (ImageView) findViewById(R.id.imgPlayerPause);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playbackController.pause(context);
            }
        });

        progressBar = (SeekBar) findViewById(R.id.sbPlayerPlay);
        progressBar.setPadding(0, 0, 0, 0);
        progressBar.setOnSeekBarChangeListener(new ProgressChangeListener());

        tipsView = (TextView) view.findViewById(R.id.txtPlayerTips);
        // Reads the first attribute of the ControlPlayer styleable as the tip text. The array is
        // recycled straight after, and a null tip keeps the layout's text.
        TypedArray arrayOb = context.getTheme().obtainStyledAttributes(args, R.styleable.ControlPlayer, 0, 0);
        tips = arrayOb.getString(0);
        arrayOb.recycle();
        if (tips != null) {
            tipsView.setText(tips);
        }

        titleView = (TextView) findViewById(R.id.txtPlayerTitle);
        cdImage = (ImageView) findViewById(R.id.imgPlayerCd);

        playbackController = MusicPlayer.getInstance();
        playQueue = PlayList.getInstance();
        registerReceiver();
        syncPlayState();
    }

    private void updateProgress(int currentPosition, int duration) {
        // The intents' default of -1 for a missing duration lands here and gives a 0–100 scale.
        if (duration > 0) {
            progressBar.setMax(duration);
        } else {
            progressBar.setMax(100);
        }
        progressBar.setProgress(currentPosition);
    }

    private void setTitle(String text) {
        titleView.setText(text);
        Log.d("ControlPlayer", "更新播放器");
        // Each title change also posts an EventPoster event, including the reset to the
        // placeholder title.
        EventPoster.post3(400360);
    }

    private void registerReceiver() {
        receiver = new PlayerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkfb.action.MUSIC_CURRENT");
        filter.addAction("com.zkfb.action.playing.notify");
        filter.addAction("com.zkfb.action.playing.clearplaylist");
        filter.addAction("com.zkfb.action.MUSIC_PLAY");
        filter.addAction("com.zkfb.action.MUSIC_PAUSE");
        filter.addAction("com.zkfb.action.MUSIC_SERVICE_STOP");
        // Registered on the constructor's context, so unregistering must use the same context,
        // which the field keeps.
        context.registerReceiver(receiver, filter);
    }

    // If the play queue has elements, take the current track's info and
    // update the play/pause buttons to reflect the current play state
    private void syncPlayState() {
        // With an empty queue nothing is read, and the buttons keep their layout defaults.
        if (!playQueue.isEmpty()) {
            paused = PlayList.getInstance().getState() == PlayList.STATE_PAUSED;
            currentTrack = playQueue.getCurrentTrack();
            currentAudio = currentTrack != null ? currentTrack.toAudioModel() : null;
            if (currentTrack != null) {
                setTitle(currentTrack.getName());
            }
            updatePlayButtons();
        }
    }

    private void updatePlayButtons() {
        if (paused) {
            playButton.setVisibility(VISIBLE);
            pauseButton.setVisibility(GONE);
        } else {
            playButton.setVisibility(GONE);
            pauseButton.setVisibility(VISIBLE);
        }
    }

    private void refreshFromService() {
        // Unlike syncPlayState, an empty queue here resets the bar and stops the controller.
        if (!playQueue.isEmpty()) {
            paused = PlayList.getInstance().getState() == PlayList.STATE_PAUSED;
            currentTrack = playQueue.getCurrentTrack();
            currentAudio = currentTrack != null ? currentTrack.toAudioModel() : null;
            updatePlayButtons();
            if (currentTrack != null) {
                setTitle(currentTrack.getName());
            }
        } else {
            paused = true;
            currentTrack = null;
            currentAudio = null;
            playbackController.pause(context);
            playbackController.setCurrentTrack(null);
            updatePlayButtons();
            updateProgress(0, 0);
            setTitle("标题");
        }
    }

    /**
     * Does not set paused itself; the clearplaylist branch sets it to true first, so
     * updatePlayButtons shows the play button.
     */
    private void resetPlayer() {
        currentTrack = null;
        currentAudio = null;
        playbackController.pause(context);
        playbackController.setCurrentTrack(null);
        updatePlayButtons();
        updateProgress(0, 0);
        setTitle("标题");
    }

    /**
     * Clears the field, so a later call or the detach hook does nothing.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    // 播放单个audio
    public void playAudio(AudioModel audio, String refer) {
        try {
            // Assigned before the checks. A null audio clears it, and one without a URL is kept,
            // but neither is played.
            currentAudio = audio;
            if (audio != null && !TextUtils.isEmpty(audio.getUrl())) {
                String referValue = TextUtils.isEmpty(refer) ? "unknown" : refer;
                String playType;
                // Counted as local when the download manager has a file for the URL, otherwise as
                // online; the choice only feeds the analytics event.
                if (DownloadManager.getInstance(App.appContext).isFileExists(audio.getUrl())) {
                    playType = "local";
                } else {
                    playType = "online";
                }
                AnalyticsLogger.getInstance().log("play", "type", playType, "refer", referValue, "audio_id", audio.getId());

                TrackModel audioAsTrack = new TrackModel(audio);
                playQueue.addAndPlay(audioAsTrack);
                paused = false;
                playQueue.resetPlayedCount();
                playQueue.play(audioAsTrack);
                playbackController.play(App.appContext, audioAsTrack, MusicPlayHelper.PlayingType.PlayingType_Other);
                // 广播
                Intent sendIntent = new Intent();
                // Every receiver registered for this action, this view's included, runs
                // refreshFromService and reads the current track back from the queue.
                sendIntent.setAction("com.zkfb.action.playing.notify");
                context.sendBroadcast(sendIntent);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving whatever queue changes had already
            // been made.
            e.printStackTrace();
        }
    }

    public void playList(List<AudioModel> audios, int index, String refer) {
        try {
            // remove all existing elements
            playQueue.clear();
            // add items in reverse order
            AudioModel currentAudioInList = null;
            TrackModel currentAudioAsTrack = null;
            // Null entries are skipped. If audios[index] is null or index is outside the list, no
            // track is kept and nothing plays, though the queue is still rebuilt.
            for (int i = audios.size() - 1; i >= 0; i--) {
                if (audios.get(i) != null) {
                    TrackModel track = new TrackModel(audios.get(i));
                    playQueue.addAndPlay(track);
                    if (i == index) {
                        currentAudioInList = audios.get(i);
                        currentAudioAsTrack = track;
                    }
                }
            }

            currentAudio = currentAudioInList;
            if (currentAudioInList != null && !TextUtils.isEmpty(currentAudioInList.getUrl())) {
                String referValue = TextUtils.isEmpty(refer) ? "unknown" : refer;
                String playType;
                // Only for a downloaded file is the track's type set to 1 and its content copied
                // from the audio; online tracks keep what the TrackModel constructor gave them.
                if (DownloadManager.getInstance(App.appContext).isFileExists(currentAudioInList.getUrl())) {
                    playType = "local";
                    currentAudioAsTrack.setTrackType(1);
                    currentAudioAsTrack.setContent(currentAudioInList.getContent());
                } else {
                    playType = "online";
                }
                AnalyticsLogger.getInstance().log("play", "type", playType, "refer", referValue, "audio_id", currentAudioInList.getId());

                paused = false;
                playQueue.resetPlayedCount();
                playQueue.play(currentAudioAsTrack);
                playbackController.play(App.appContext, currentAudioAsTrack, MusicPlayHelper.PlayingType.PlayingType_Other);
                // 广播
                Intent sendIntent = new Intent();
                sendIntent.setAction("com.zkfb.action.playing.notify");
                context.sendBroadcast(sendIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Does the same work as unregisterReceiver, so whichever runs first unregisters and the
        // other does nothing.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private class PlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zkfb.action.MUSIC_CURRENT")) {
                // Both extras default to -1. Progress is ignored while the queue is empty, but
                // serviceActive is still set.
                int currentPosition = intent.getIntExtra("currentTime", -1);
                int total = intent.getIntExtra("duration", -1);

                if (!playQueue.isEmpty()) {
                    updateProgress(currentPosition, total);
                }
                serviceActive = true;
            } else if (action.equals("com.zkfb.action.MUSIC_PLAY")) {
                paused = false;
                serviceActive = true;
                updatePlayButtons();
            } else if (action.equals("com.zkfb.action.MUSIC_PAUSE")) {
                paused = true;
                serviceActive = true;
                updatePlayButtons();
            } else if (action.equals("com.zkfb.action.playing.notify")) {
                // The queue changed elsewhere, so the whole bar is rebuilt from it.
                serviceActive = true;
                refreshFromService();
            } else if (action.equals("com.zkfb.action.playing.clearplaylist")) {
                serviceActive = true;
                paused = true;
                resetPlayer();
            } else if (action.equals("com.zkfb.action.MUSIC_SERVICE_STOP")) {
                // The service is gone, so the next play press starts the track anew rather than
                // resuming.
                paused = true;
                serviceActive = false;
                updatePlayButtons();
                updateProgress(0, 0);
            }
        }
    }

    private class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is false for the setProgress calls made by updateProgress, so broadcast
            // updates never seek back into the player.
            if (fromUser && currentTrack != null) {
                playbackController.updateProgress(context, progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
