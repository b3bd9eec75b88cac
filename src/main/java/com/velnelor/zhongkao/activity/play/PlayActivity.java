/*
 * Drives the audio player screen. It takes an audio item from the launching intent, hands it to
 * the shared PlayList and MusicPlayer singletons, and renders the track's text as HTML lyrics in a
 * WebView, where highlighted passages can be masked with underscores for recitation practice.
 * State comes back through PlayerReceiver broadcasts (progress, play, pause, stop, refresh) and
 * through onEventComming results (audio details, favorites, download completion, red package
 * config). Each of these updates the isPause, isLive and mTrack fields and then redraws the
 * buttons, seek bar and lyrics. init registers the receiver before playFromIntent sends its
 * refresh broadcast, and onResume calls refreshPlayback so the screen matches the singletons
 * whenever it comes back to the front.
 */
package com.velnelor.zhongkao.activity.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.RedPackageConfigModel;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.model.respBean.AudioAdRespBean;
import com.velnelor.zhongkao.model.respBean.RedPackageConfigRespBean;
import com.velnelor.zhongkao.support.common.ActionJumper;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.PlaylistDialog;
import com.velnelor.zhongkao.support.dialog.RedPackageDialog;
import com.velnelor.zhongkao.support.dialog.ShareDialog;
import com.velnelor.zhongkao.support.dialog.StorageDialog;
import com.velnelor.zhongkao.support.download.DownloadManager;
import com.velnelor.zhongkao.support.download.DownloadService;
import com.velnelor.zhongkao.support.manager.FavoriteManager;
import com.velnelor.zhongkao.support.player.MusicPlayHelper;
import com.velnelor.zhongkao.support.player.MusicPlayer;
import com.velnelor.zhongkao.support.player.PlayList;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 音乐播放主界面
 */
public class PlayActivity extends BaseActivity {

    /**
     * Log tag, also passed as the request tag to loadFromNet calls and to ActionJumper.share.
     */
    public static final String TAG = "PlayActivity";


    private WebView webPlayLrc; // 歌词显示视图
    private PlayerReceiver playerReceiver = null; // 播放通知广播接收器
    private MusicPlayer musicPlayHolder; // 音乐播放器
    private PlayList mPlayList; // 播放列表
    /**
     * Track currently shown. refreshPlayback and the previous/next handlers reload it from
     * mPlayList, and it becomes null when the list is empty or a next/previous lookup returns
     * nothing.
     */
    private TrackModel mTrack = null;

    private ImageView btnPlayPlay; // 播放按钮
    private ImageView btnPlayPause; // 暂停按钮
    private ImageView btnPlayPrevious; // 上一首按钮
    private ImageView btnPlayNext; // 下一首按钮
    private ImageView btnPlayOrderly; // 顺序播放按钮
    private ImageView btnPlaySingle; // 单曲播放按钮
    private ImageView btnPlayList; // 播放列表
    private ImageView btnPlayCollect; // 收藏按钮
    private ImageView btnPlayCollected; // 已收藏按钮
    private ImageView btnPlayShare; // 分享按钮
    private ImageView btnPlayDownload; // 下载按钮
    private ImageView btnPlayDownloaded; // 已下载按钮
    private TextView txtPlayCurrentTime; // 当前时间
    private TextView txtPlayTotalTime; // 总时间
    private TextView txtPlayAd; // 广告文字
    private RelativeLayout layPlayAd; // 广告条
    private ToggleButton tgPlayRecite; // 背书显示切换按钮
    private SeekBar sbPlay;
    private LinearLayout layPlayEmptyLrc; //歌词空布局
    private RelativeLayout layPlayBack; // 返回
    private ProgressBar loadingView;

    /**
     * Set to true only as the last step of initUI. Until then the play/pause, play-mode, download,
     * progress and lyrics updaters return without touching views, so broadcasts that arrive before
     * the views are bound do no harm.
     */
    private boolean isUiInited = false; // UI初始化标志


    /**
     * Starts true. It is reloaded from the PlayList state in refreshPlayback and from the
     * MUSIC_PLAY, MUSIC_PAUSE and MUSIC_SERVICE_STOP broadcasts, and updatePlayPauseButtons reads
     * it to choose which of the two buttons to show.
     */
    private boolean isPause = true;

    /**
     * Set true by every player broadcast except MUSIC_SERVICE_STOP, which clears it. The play
     * button resumes when it is true and restarts the track through play when it is false.
     */
    private boolean isLive = false; // 音乐播放器是否处于打开的状态

    /**
     * Registers the receiver before playFromIntent runs, because playFromIntent ends by sending
     * the playing.notify broadcast that this receiver turns into refreshPlayback.
     */
    @Override
    protected void init() {
        musicPlayHolder = MusicPlayer.getInstance();

        mPlayList = PlayList.getInstance();

        registerPlayerReceiver();

        playFromIntent();


    }

    // 将高亮内容替换为下划线（用于背书）
    private String maskHighlights(String ss) {
        // Runs three passes in sequence, each taking the previous pass's output: "##...#%%" marker
        // pairs, spans whose tag contains #FFE500, and spans with background:yellow. Each pass
        // copies the text before a match, adds an underscore mask, and appends the remainder once
        // no further match is found. A pass that finds nothing returns its input unchanged.
        String result = "";
        int startPos = ss.indexOf("##");
        int endPos = ss.indexOf("#%%", startPos);
        // The loop needs both markers in order; a "##" with no later "#%%" ends the pass and stays
        // as text. Worked example: "ab##hello#%%cd" gives startPos 2 and endPos 9, so text is
        // "##hello" (length 7) and the output is "ab", seven underscores, then "cd". The mask
        // length counts the two "#" characters.
        while (startPos >= 0 && endPos > startPos) {
            // 先取出标记之前的内容
            result += ss.substring(0, startPos);

            // 处理高亮文字
            String text = ss.substring(startPos, endPos);
            // Text longer than ten characters still gets ten underscores.
            int textLen = clampToTen(text.length());
            String textMask = "";
            for (int i = 0; i < textLen; i++)
                textMask += "_";

            result += textMask;

            // Skips the three-character "#%%" closer and searches only the remainder, so every
            // index is relative to the shrinking ss.
            ss = ss.substring(endPos + 3);
            startPos = ss.indexOf("##");
            endPos = ss.indexOf("#%%", startPos);
        }

        result += ss;
        ss = result;
        result = "";
        // If "#FFE500" is absent, startPos is -1 and the loop body is skipped.
        startPos = ss.indexOf("#FFE500");
        // Finds the end of the opening tag and then the following closing tag, so only the span
        // body is replaced.
        int tagEndPos = ss.indexOf(">", startPos);
        endPos = ss.indexOf("</span>", tagEndPos);
        // Worked example: in a span opened with color #FFE500 around "word", tagEndPos is the '>'
        // before "word" and endPos is the start of "</span>". textLen is 4+1=5, so the output
        // keeps the opening tag, writes five underscores and " </span>", then resumes after the
        // seven-character closer.
        while (startPos >= 0 && endPos > tagEndPos) {
            // 先取出到标签结束符为止的内容
            result += ss.substring(0, tagEndPos + 1);

            // 处理高亮文字
            int textLen = clampToTen(endPos - tagEndPos);
            String textMask = "";
            for (int i = 0; i < textLen; i++)
                textMask += "_";

            result += textMask;
            result += " </span>";

            // endPos + 7 steps past the "</span>" that the added " </span>" already replaces.
            ss = ss.substring(endPos + 7);
            startPos = ss.indexOf("#FFE500");
            tagEndPos = ss.indexOf(">", startPos);
            endPos = ss.indexOf("</span>", tagEndPos);
        }

        result += ss;
        ss = result;
        result = "";
        // Third pass, same logic as the second but keyed on an inline yellow background.
        startPos = ss.indexOf("background:yellow");
        tagEndPos = ss.indexOf(">", startPos);
        endPos = ss.indexOf("</span>", tagEndPos);
        while (startPos >= 0 && endPos > tagEndPos) {
            // 先取出到标签结束符为止的内容
            result += ss.substring(0, tagEndPos + 1);

            // 处理高亮文字
            int textLen = clampToTen(endPos - tagEndPos);
            String textMask = "";
            for (int i = 0; i < textLen; i++)
                textMask += "_";

            result += textMask;
            result += " </span>";

            ss = ss.substring(endPos + 7);
            startPos = ss.indexOf("background:yellow");
            tagEndPos = ss.indexOf(">", startPos);
            endPos = ss.indexOf("</span>", tagEndPos);
        }

        result += ss;
        return result;
    }

    // 控制_显示的最大数量
    private int clampToTen(int n) {
        // Caps the underscore run at ten, e.g. 25 becomes 10 and 6 stays 6, so the mask only
        // roughly suggests how long the hidden text is.
        return ((n >= 10) ? 10 : n);
    }

    // 设置收藏状态
    private void setCollectedState(boolean favorite) {
        // Shows exactly one of the two collect buttons. Unlike the other updaters it does not
        // check isUiInited, so it expects initUI to have bound both buttons.
        if (favorite) {
            btnPlayCollect.setVisibility(View.GONE);
            btnPlayCollected.setVisibility(View.VISIBLE);
        } else {
            btnPlayCollect.setVisibility(View.VISIBLE);
            btnPlayCollected.setVisibility(View.GONE);
        }
    }

    // 设置下载状态
    private void setDownloadedState(boolean downloaded) {
        // Skipped until initUI has bound both download buttons; otherwise it shows exactly one of
        // them.
        if (isUiInited) {
            if (downloaded) {
                btnPlayDownload.setVisibility(View.GONE);
                btnPlayDownloaded.setVisibility(View.VISIBLE);
            } else {
                btnPlayDownload.setVisibility(View.VISIBLE);
                btnPlayDownloaded.setVisibility(View.GONE);
            }

        }
    }

    private void playFromIntent() {
        // Only an audio extra with a non-empty URL is logged and played. The log records "local"
        // if that URL already exists as a downloaded file and "online" otherwise, and uses
        // "unknown" when no "refer" extra is given.
        try {
            Intent intent = getIntent();
            AudioModel audio = (AudioModel) intent.getSerializableExtra("audio");
            String from = intent.getStringExtra("refer");
            if (audio != null && !TextUtils.isEmpty(audio.getUrl())) {
                if (TextUtils.isEmpty(from))
                    from = "unknown";
                String type = "online";
                if (DownloadManager.getInstance(App.appContext).isFileExists(audio.getUrl()))
                    type = "local";
                AnalyticsLogger.getInstance().log("play", "type", type, "refer", from, "audio_id", audio.getId());
                // A "player" referrer leaves the playlist and player alone, so the track already
                // playing continues. Any other referrer adds the track, clears the pause flag,
                // resets the played count and starts it.
                if (from.compareTo("player") != 0) {
                    TrackModel track = new TrackModel(audio);
                    mPlayList.addAndPlay(track);
                    isPause = false;
                    mPlayList.resetPlayedCount();
                    musicPlayHolder.play(App.appContext, track, MusicPlayHelper.PlayingType.PlayingType_Other);
                }

                // Sent in both cases so that receivers, including this activity's PlayerReceiver,
                // refresh from the playlist state.
                Intent i = new Intent();
                i.setAction("com.zkfb.action.playing.notify");
                sendBroadcast(i);
            }
        } catch (Exception e) {
            // Any failure while reading extras or starting playback is printed and swallowed,
            // leaving the screen on whatever the playlist already holds.
            e.printStackTrace();
        }
    }

    // 刷新播放相关状态
    private void refreshPlayback() {
        // Rebuilds the screen from the PlayList singleton. It is called from onResume, the
        // playing.notify broadcast, track changes and a tap on the empty-lyrics view.
        isPause = (PlayList.getInstance().getState() == PlayList.STATE_PAUSED);

        // 添加完音频后更新音频状态
        if (!mPlayList.isEmpty()) {
            mTrack = mPlayList.getCurrentTrack();
            // A non-empty list can still report no current track. In that case only the play/pause
            // buttons are refreshed and everything else keeps its previous state.
            if (mTrack == null) {
                updatePlayPauseButtons();
                return;
            }

            // If the file is already downloaded, the track is marked offline (state 1), the
            // downloaded button is shown and the lyrics are drawn from the track's stored content
            // before any network step.
            if (DownloadManager.getInstance(App.appContext).isFileExists(mTrack.toAudioModel().getUrl())) {
                setDownloadedState(true);
                mTrack.setOfflineState(1);
                DownloadManager.getInstance(App.appContext).removeTrack(mTrack);
                updateLyrics();
            } else setDownloadedState(false);
            // Details are fetched unless the track is offline; a config value "isForceRefresh" of
            // "true" fetches anyway. The reply arrives as event 100360 or 100370 in
            // onEventComming, which hides the spinner shown here.
            if (mTrack.getOfflineState() != 1 || "true".equals(AppConfig.getInstance().lookup("isForceRefresh"))) {
                showLoading();
                AudioModel audio = new AudioModel();
                audio.loadFromNet(TAG, mTrack.getId());
            }
        } else {
            // With an empty list mTrack is cleared, so later callbacks and click handlers see
            // null.
            mTrack = null;
            updatePlayPauseButtons();
            setDownloadedState(false);
            updateLyrics();
        }

        updatePlayPauseButtons();

        // Reads the mode back from the list so the mode buttons match it even after another screen
        // changed it.
        updatePlayModeButtons(mPlayList.getPlayMode());

        // 当前音频收藏状态设置
        if (mTrack != null) {
            boolean isFavorite = FavoriteManager.getInstance().isFavorite(mTrack.toAudioModel());
            setCollectedState(isFavorite);

        }
    }

    // 更新播放界面播放按钮状态
    private void updatePlayPauseButtons() {
        // Exactly one of the play and pause buttons is visible after this runs.
        if (isUiInited) {
            if (isPause) {
                btnPlayPlay.setVisibility(View.VISIBLE);
                btnPlayPause.setVisibility(View.GONE);
            } else {
                btnPlayPlay.setVisibility(View.GONE);
                btnPlayPause.setVisibility(View.VISIBLE);
            }
        }
    }

    // 播放模式更新
    private void updatePlayModeButtons(int playMode) {
        if (isUiInited) {
            // Modes are compared with the literals 1 and 2; any other value leaves both buttons as
            // they were.
            if (playMode == 1) {
                btnPlayOrderly.setVisibility(View.VISIBLE);
                btnPlaySingle.setVisibility(View.GONE);
            } else if (playMode == 2) {
                btnPlayOrderly.setVisibility(View.GONE);
                btnPlaySingle.setVisibility(View.VISIBLE);
            }
        }
    }

    // 更新歌词内容
    private void updateLyrics() {
        // Builds the HTML from the track name, as a bold 24px title, followed by the track content
        // when present.
        if (isUiInited && mTrack != null) {
            String lyrics = "<span style=\"font-size:24px;font-family:SimSun;\">" + "<strong>" + mTrack.getName() + "</strong>" + "</span>";
            if (mTrack.getContent() != null)
                lyrics += mTrack.getContent();

            // 设置播放界面歌词内容
            if (!TextUtils.isEmpty(lyrics) && mTrack.getContent() != null) {
                // Converts the lowercase colour to uppercase so that maskHighlights, which
                // searches case-sensitively for "#FFE500", also finds spans written in lowercase.
                lyrics = lyrics.replace("#ffe500", "#FFE500");

                // 背书效果
                int startPos = lyrics.indexOf("##");
                int endPos = lyrics.indexOf("#%%");
                int startReadPos = lyrics.indexOf("#FFE500");
                int startReadPos1 = lyrics.indexOf("background:yellow");

                String masked = "";
                // The toggle is offered only when something can be masked: a complete "##...#%%"
                // pair or either highlight style.
                if ((startPos >= 0 && endPos > startPos) || (startReadPos >= 0) || (startReadPos1 >= 0)) {
                    tgPlayRecite.setVisibility(View.VISIBLE);
                    masked = maskHighlights(lyrics);
                } else {
                    tgPlayRecite.setVisibility(View.INVISIBLE);
                    // Unchecking a checked toggle fires its listener, which calls updateLyrics
                    // again. That nested call takes this same branch without firing again, so the
                    // page is loaded twice but the recursion ends.
                    tgPlayRecite.setChecked(false);
                }

                // The unmasked view removes only the "##" and "#%%" markers and keeps the
                // highlight spans, so highlighted text stays visible.
                String lyric = lyrics.replace("##", "").replace("#%%", "");
                String mask = "";
                if (tgPlayRecite.isChecked()) {
                    mask = masked;
                } else {
                    mask = lyric;
                }

                // The asset base URL lets the relative Lyric.css link load from the app's assets
                // folder.
                webPlayLrc.loadDataWithBaseURL("file:///android_asset/", "<link rel=\"stylesheet\" type=\"text/css\" href=\"Lyric.css\" />"
                        + "<div>" + mask + "</div>", "text/html", "utf-8", null);
            } else
                tgPlayRecite.setVisibility(View.INVISIBLE);
        }
    }


    private void playNextTrack() {
        // Clearing recite first means the next track starts unmasked. If it was checked, the
        // toggle listener redraws the old track's lyrics before the switch.
        tgPlayRecite.setChecked(false);
        // 更改当前播放状态
        if (mPlayList.getPlayMode() == PlayList.MODE_SEQUENTIAL) {
            // Sequential and single-loop modes both call playNext, and only random mode picks
            // differently. If the mode is none of the three, mTrack keeps its old value and that
            // track is played again.
            mTrack = mPlayList.playNext(); // 播放下一首
        } else if (mPlayList.getPlayMode() == PlayList.MODE_SINGLE_LOOP) {
            mTrack = mPlayList.playNext(); // 播放下一首
        } else if (mPlayList.getPlayMode() == PlayList.MODE_RANDOM) {
            mTrack = mPlayList.playRandom();
        }

        // A null result leaves playback untouched, with mTrack null and no broadcast sent.
        if (mTrack != null) {
            mPlayList.resetPlayedCount();
            musicPlayHolder.play(App.appContext, mTrack, MusicPlayHelper.PlayingType.PlayingType_Other);
            refreshPlayback();
            // 发送播放状态更改广播
            Intent i = new Intent();
            i.setAction("com.zkfb.action.playing.notify");
            sendBroadcast(i);
        }
    }

    private void playPreviousTrack() {
        // Mirrors playNextTrack using playPrevious, with random mode still choosing a random
        // track.
        tgPlayRecite.setChecked(false);
        // 更改当前播放状态
        if (mPlayList.getPlayMode() == PlayList.MODE_SEQUENTIAL) {
            mTrack = mPlayList.playPrevious(); // 播放上一首
        } else if (mPlayList.getPlayMode() == PlayList.MODE_SINGLE_LOOP) {
            mTrack = mPlayList.playPrevious(); // 播放上一首
        } else if (mPlayList.getPlayMode() == PlayList.MODE_RANDOM) {
            mTrack = mPlayList.playRandom();
        }

        if (mTrack != null) {
            mPlayList.resetPlayedCount();
            musicPlayHolder.play(App.appContext, mTrack, MusicPlayHelper.PlayingType.PlayingType_Other);
            refreshPlayback();
            // 发送播放状态更改广播
            Intent i = new Intent();
            i.setAction("com.zkfb.action.playing.notify");
            sendBroadcast(i);
        }
    }

    /**
     * Turns player broadcasts into field updates and UI refreshes. It handles the five actions
     * registered in registerPlayerReceiver and compares them with action.equals, so it expects a
     * non-null action.
     */
    private class PlayerReceiver extends BroadcastReceiver { // 播放通知广播接收者
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zkfb.action.MUSIC_CURRENT")) {
                // 获取当前进度事件
                int currentTime = intent.getIntExtra("currentTime", -1);
                int duration = intent.getIntExtra("duration", -1);
                // 更新进度条和时间
                updateProgress(currentTime, duration);
                isLive = true;
            } else if (action.equals("com.zkfb.action.MUSIC_PLAY")) {
                // 更改当前状态为正在播放
                isPause = false;
                isLive = true;
                Log.d("播放器状态变更", "点击了音乐播放器上的播放按钮");
                updatePlayPauseButtons();
            } else if (action.equals("com.zkfb.action.MUSIC_PAUSE")) {
                // 更改当前状态为暂停播放
                isPause = true;
                isLive = true;
                Log.d("播放器状态变更", "点击了音乐播放器上的暂停按钮");
                updatePlayPauseButtons();
            } else if (action.equals("com.zkfb.action.playing.notify")) {
                // 刷新播放状态
                isLive = true;
                refreshPlayback();
            } else if (action.equals("com.zkfb.action.MUSIC_SERVICE_STOP")) {
                // 更改当前状态为停止，恢复相关控件到播放前的状态
                isPause = true;
                isLive = false;
                Log.d("播放器状态变更", "音乐播放器停止");
                updatePlayPauseButtons();
                // Zero time and zero duration reset both time labels and put the seek bar at 0 out
                // of 100.
                updateProgress(0, 0);
            }
        }
    }

    /**
     * 注册广播接收者，注册广播过滤器（action:播放器开始播放，暂停播放，正在播放，停止）
     */
    private void registerPlayerReceiver() {
        // 注册广播收听器,用来接收播放服务发送过来的状态通知
        playerReceiver = new PlayerReceiver();
        // Only these five actions reach onReceive; the clearplaylist action sent by
        // clearPlayListAndExit is not among them. The registration is undone in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zkfb.action.MUSIC_CURRENT");
        filter.addAction("com.zkfb.action.playing.notify");
        filter.addAction("com.zkfb.action.MUSIC_PLAY");
        filter.addAction("com.zkfb.action.MUSIC_PAUSE");
        filter.addAction("com.zkfb.action.MUSIC_SERVICE_STOP");
        registerReceiver(playerReceiver, filter);
    }

    //显示等待框
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the lyrics WebView with the empty placeholder; tapping the placeholder retries
     * refreshPlayback.
     */
    public void setLrcEmptyState(boolean isEmpty) {
        if (isEmpty) {
            webPlayLrc.setVisibility(View.GONE);
            layPlayEmptyLrc.setVisibility(View.VISIBLE);
        } else {
            webPlayLrc.setVisibility(View.VISIBLE);
            layPlayEmptyLrc.setVisibility(View.GONE);
        }
    }

    //隐藏等待框
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void clearPlayListAndExit() {
        // Broadcasts the clearplaylist action for any listener to handle, then closes this screen
        // without waiting for a response.
        Intent i = new Intent();
        i.setAction("com.zkfb.action.playing.clearplaylist");
        sendBroadcast(i);
        this.finish();
    }

    private class PlayProgressListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores every change while the playlist is empty.
            if (mPlayList == null || mPlayList.size() == 0) {
                return;
            }

            // 设置当前进度位置
            if (musicPlayHolder.getCurrentTrack() == null) {
                musicPlayHolder.play(App.appContext, mTrack, MusicPlayHelper.PlayingType.PlayingType_Other);
            } else if (fromUser && mTrack != null) {
                musicPlayHolder.updateProgress(PlayActivity.this, progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private void updateProgress(int currentTime, int duration) {
        if (isUiInited) {
            // Formatting is done by MusicPlayHelper, in whatever units the broadcast supplies. For
            // example, current 30000 with duration 180000 sets max 180000 and progress 30000,
            // while a duration of 0 or -1 sets max 100.
            txtPlayCurrentTime.setText(MusicPlayHelper.getInstance().formatDuration(currentTime)); // 切换时间显示
            txtPlayTotalTime.setText(MusicPlayHelper.getInstance().formatDuration(duration));
            // duration 无效时使用默认最大值
            if (duration > 0)
                sbPlay.setMax(duration);
            else
                sbPlay.setMax(100);
            sbPlay.setProgress(currentTime); // 设置当前进度到进度条
        }
    }

    /**
     * 初始化ui视图
     */
    @Override
    protected void initUI() {
        // 设置当前的视图
        setContentView(R.layout.activity_play);

        layPlayBack = (RelativeLayout) findViewById(R.id.layPlayBack);
        btnPlayPlay = (ImageView) findViewById(R.id.btnPlayPlay);
        btnPlayPause = (ImageView) findViewById(R.id.btnPlayPause);
        btnPlayPrevious = (ImageView) findViewById(R.id.btnPlayPrevious);
        btnPlayNext = (ImageView) findViewById(R.id.btnPlayNext);
        btnPlayOrderly = (ImageView) findViewById(R.id.btnPlayOrderly);
        btnPlaySingle = (ImageView) findViewById(R.id.btnPlaySingle);
        btnPlayList = (ImageView) findViewById(R.id.btnPlayList);
        btnPlayCollect = (ImageView) findViewById(R.id.btnPlayCollect);
        btnPlayCollected = (ImageView) findViewById(R.id.btnPlayCollected);
        btnPlayShare = (ImageView) findViewById(R.id.btnPlayShare);
        btnPlayDownload = (ImageView) findViewById(R.id.btnPlayDownload);
        btnPlayDownloaded = (ImageView) findViewById(R.id.btnPlayDownloaded);
        txtPlayAd = (TextView) findViewById(R.id.txtPlayAd);
        layPlayAd = (RelativeLayout) findViewById(R.id.layPlayAd);
        tgPlayRecite = (ToggleButton) findViewById(R.id.tgPlayRecite);
        sbPlay = (SeekBar) findViewById(R.id.sbPlay);
        // Removing the padding lets the bar's track use the full width set below.
        sbPlay.setPadding(0, 0, 0, 0);
        layPlayEmptyLrc = (LinearLayout) findViewById(R.id.layPlayEmptyLrc);
        txtPlayCurrentTime = (TextView) findViewById(R.id.txtPlayCurrentTime);
        txtPlayTotalTime = (TextView) findViewById(R.id.txtPlayTotalTime);
        webPlayLrc = (WebView) findViewById(R.id.webPlayLrc);
        // A WebChromeClient is set so the lyrics WebView has a client for browser-chrome
        // callbacks.
        webPlayLrc.setWebChromeClient(new WebChromeClient());
        loadingView = (ProgressBar) findViewById(R.id.loadingProgressBar);

        // 注册进度条拖动监听事件
        sbPlay.setOnSeekBarChangeListener(new PlayProgressListener());
        // 根据屏幕宽度决定进度条的长度
        int screenWidth = AppConfig.getInstance().get((Object) "screenwidth") == null ? 0 : Integer.parseInt(AppConfig.getInstance()
                .lookup("screenwidth"));
        // Two thirds of the configured screen width, rounded: 1080 gives 720.5, which truncates to
        // 720. Without a "screenwidth" entry the width is 0.
        int progressWidth = (int) (screenWidth * (2.0 / 3) + 0.5);
        android.widget.RelativeLayout.LayoutParams trackLayout = (android.widget.RelativeLayout.LayoutParams) sbPlay
                .getLayoutParams();
        trackLayout.width = progressWidth;
        sbPlay.setLayoutParams(trackLayout);

        // 歌词空布局的点击事件,刷新状态
        layPlayEmptyLrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-lyrics view retries the whole refresh, including the network
                // fetch of details.
                refreshPlayback();
            }
        });

        layPlayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnPlayPlay.setOnClickListener(new View.OnClickListener() { // 开始播放
            @Override
            public void onClick(View v) {
                // The played count is reset before any kind of start.
                PlayList.getInstance().resetPlayedCount();
                // If the player holds a track, isLive decides: true resumes it, false restarts
                // mTrack through play. If the player holds no track, mTrack is started, or a toast
                // asks the user to add audio when there is none.
                if (musicPlayHolder.getCurrentTrack() != null) {
                    if (!isLive) {
                        musicPlayHolder.play(App.appContext, mTrack, MusicPlayHelper.PlayingType.PlayingType_Other);
                    } else {
                        musicPlayHolder.resume(PlayActivity.this);
                    }
                } else {
                    if (mTrack != null) {
                        musicPlayHolder.play(App.appContext, mTrack, MusicPlayHelper.PlayingType.PlayingType_Other);
                    } else {
                        MessageToast toast = new MessageToast("请添加音频到播放器", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        });

        btnPlayPause.setOnClickListener(new View.OnClickListener() {// 暂停播放
            @Override
            public void onClick(View v) {
                // Only asks the player to pause; the button swap happens when the MUSIC_PAUSE
                // broadcast arrives.
                musicPlayHolder.pause(PlayActivity.this);
            }
        });

        btnPlayNext.setOnClickListener(new View.OnClickListener() {// 播放下一首
            @Override
            public void onClick(View v) {
                playNextTrack();
            }
        });

        btnPlayPrevious.setOnClickListener(new View.OnClickListener() { // 播放上一首
            @Override
            public void onClick(View v) {
                playPreviousTrack();
            }
        });

        // The orderly button switches to single loop and the single button switches to sequential.
        // updatePlayModeButtons is given the new mode directly instead of reading it back from the
        // list.
        btnPlayOrderly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayList.setPlayMode(PlayList.MODE_SINGLE_LOOP);
                updatePlayModeButtons(PlayList.MODE_SINGLE_LOOP);
            }
        });

        btnPlaySingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayList.setPlayMode(PlayList.MODE_SEQUENTIAL);
                updatePlayModeButtons(PlayList.MODE_SEQUENTIAL);
            }
        });

        btnPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playlist dialog is created fresh on each tap.
                PlaylistDialog dialog = new PlaylistDialog(PlayActivity.this);
                dialog.show();
            }
        });

        btnPlayCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the collected state at once; the FavoriteManager event 100120 may set it
                // again later.
                if (mTrack != null) {

                    AudioModel audio = mTrack.toAudioModel();
                    FavoriteManager.getInstance().addFavorite(audio);
                    setCollectedState(true);
                }
            }
        });

        btnPlayCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a favorite does not swap the buttons here. They switch back only when
                // event 100140 reaches onEventComming.
                if (mTrack != null) {
                    AudioModel audio = mTrack.toAudioModel();
                    FavoriteManager.getInstance().removeFavorite(audio);
                }
            }
        });

        btnPlayShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTrack != null) {
                    // The audio is captured when the dialog opens, so a track change while it is
                    // open still shares the earlier track. Every target first sets this audio on
                    // the shared ShareHelper and then shares to that platform, or copies a link
                    // for the last option.
                    final AudioModel audio = mTrack.toAudioModel();
                    ShareDialog dialog = new ShareDialog(PlayActivity.this, new ShareDialog.ShareListener() {
                        @Override
                        public void onQQShare() {
                            ShareHelper.getInstance(PlayActivity.this).setAudioShare(audio);
                            ShareHelper.getInstance(PlayActivity.this).share(QQ.NAME);
                        }

                        @Override
                        public void onQZoneShare() {
                            ShareHelper.getInstance(PlayActivity.this).setAudioShare(audio);
                            ShareHelper.getInstance(PlayActivity.this).share(QZone.NAME);
                        }

                        @Override
                        public void onWeiboShare() {
                            ShareHelper.getInstance(PlayActivity.this).setAudioShare(audio);
                            ShareHelper.getInstance(PlayActivity.this).share(SinaWeibo.NAME);
                        }

                        @Override
                        public void onWeixinShare() {
                            ShareHelper.getInstance(PlayActivity.this).setAudioShare(audio);
                            ShareHelper.getInstance(PlayActivity.this).share(Wechat.NAME);
                        }

                        @Override
                        public void onMomentsShare() {
                            ShareHelper.getInstance(PlayActivity.this).setAudioShare(audio);
                            ShareHelper.getInstance(PlayActivity.this).share(WechatMoments.NAME);
                        }

                        @Override
                        public void onCopyLinkShare() {
                            ShareHelper.getInstance(PlayActivity.this).setAudioShare(audio);
                            ShareHelper.getInstance(PlayActivity.this).copyShareLink();
                        }
                    });
                    dialog.show();
                }
            }
        });


        btnPlayDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTrack != null) {
                    // With no storage location chosen (config value null or empty), a
                    // StorageDialog is shown and the download starts from its callback; otherwise
                    // it starts immediately. Both paths log a "download" event with the audio id.
                    if (AppConfig.getInstance().get((Object) "gHasSelectSDCard") == null || AppConfig.getInstance().get((Object) "gHasSelectSDCard").equals("")) {
                        StorageDialog dialog = new StorageDialog(PlayActivity.this, new StorageDialog.StorageSelectListener() {
                            @Override
                            public void onStorageSelected() {
                                // mTrack is read when a storage location is chosen, not when the
                                // button was tapped.
                                final AudioModel audio = mTrack.toAudioModel();
                                TbDownloadModel download = new TbDownloadModel(audio);
                                // Lyrics are cleared in both branches, since TbDownloadDAO.save inserts only blank-content rows.
                                download.setContent(null);
                                DownloadService.addDownload(PlayActivity.this, download);
                                AnalyticsLogger.getInstance().log("download", "audio_id", audio.getId());
                            }
                        });
                        dialog.show();
                    } else {
                        final AudioModel audio = mTrack.toAudioModel();
                        TbDownloadModel download = new TbDownloadModel(audio);
                        download.setContent(null);
                        DownloadService.addDownload(PlayActivity.this, download);
                        AnalyticsLogger.getInstance().log("download", "audio_id", audio.getId());
                    }
                }
            }
        });

        btnPlayDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation the download task is removed and the download button shown
                // again; cancelling does nothing.
                ConfirmDialog dialog = new ConfirmDialog(PlayActivity.this, "提醒", "确定删除已下载音频？", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        final AudioModel audio = mTrack.toAudioModel();
                        TbDownloadModel download = new TbDownloadModel(audio);
                        DownloadManager.getInstance(PlayActivity.this).removeTask(download);
                        setDownloadedState(false);
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                });
                dialog.show();
            }
        });

        tgPlayRecite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching recite redraws the lyrics either masked or unmasked.
                updateLyrics();
            }
        });

        // The ad bar is filled only when the config value "gAudioAd" holds JSON that parses and
        // includes ad text, which is rendered as HTML.
        String audioAd = AppConfig.getInstance().lookup("gAudioAd");
        if (audioAd != null) {
            final AudioAdRespBean adResp = (AudioAdRespBean) JsonUtil.fromJsonToBean(audioAd, AudioAdRespBean.class);
            if (adResp != null) {
                if (adResp.getResponse().getAd() != null) {
                    txtPlayAd.setText(Html.fromHtml(adResp.getResponse().getAd()));
                    layPlayAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dispatches on the ad's action code; a code not listed here does
                            // nothing on tap.
                            switch (adResp.getResponse().getAction()) {
                                case 8:
                                    // Requests the red package config for today's date formatted
                                    // as yyyy-MM-dd; the result comes back as event 100920.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String today = simpleDateFormat.format(new Date());
                                    RedPackageConfigModel configModel = new RedPackageConfigModel();
                                    configModel.loadFromNet(TAG, today);
                                    break;
                                case 0:
                                    // Opens the album only when its id is positive.
                                    if (adResp.getResponse().getAlbumId() > 0)
                                        ActionJumper.getInstance(PlayActivity.this).openAlbum(adResp.getResponse().getAlbumId(), null);
                                    break;
                                case 14:
                                    ActionJumper.getInstance(PlayActivity.this).openReading();
                                    break;
                                case 5:
                                    ActionJumper.getInstance(PlayActivity.this).share(adResp.getResponse().getUrl(), TAG, new String[]{"audioad"});
                                    break;
                                case 1:
                                    ActionJumper.getInstance(PlayActivity.this).openLottery(null);
                                    break;
                                case 2:
                                    // A browser value of 0 goes through share, 1 opens a browser,
                                    // and any other value does nothing.
                                    if (adResp.getResponse().getBrowser() == 0)
                                        ActionJumper.getInstance(PlayActivity.this).share(adResp.getResponse().getUrl(), TAG, new String[]{"audioad"});
                                    else if (adResp.getResponse().getBrowser() == 1)
                                        ActionJumper.getInstance(PlayActivity.this).openBrowser(adResp.getResponse().getUrl(), null);
                                    break;
                                case 9:
                                    ActionJumper.getInstance(PlayActivity.this).openInviteCampaign();
                                    break;
                                case 19:
                                    ActionJumper.getInstance(PlayActivity.this).openInviteCampaign();
                                    break;
                            }

                        }
                    });
                }
            }
        }

        // Set last, so the guarded updaters run only after every view above is bound and
        // configured.
        isUiInited = true;
    }

    /**
     * 处理事件消息
     */
    @Override
    protected void onEventComming(EventMessage ms) {


        // Handles results posted by the favorite, audio detail, download and red package code
        // paths that this screen starts.
        switch (ms.getCode()) {
            case 100120: // 已收藏
                setCollectedState(true);
                break;
            case 100140: // 已取消收藏
                setCollectedState(false);
                break;
            case 100360: // 音频详情加载完成
                hideLoading();
                setLrcEmptyState(false);
                AudioModel audio = (AudioModel) ms.getPayload();
                // A reply that arrives after mTrack was cleared is ignored.
                if (mTrack == null)
                    break;
                // Copies content and album id into the current track and redraws the lyrics. It
                // then rechecks the file, so a track that is now local is marked offline and
                // stored through saveTrack.
                mTrack.setContent(audio.getContent());
                mTrack.setAlbumId(audio.getAlbumId());
                updateLyrics();
                mTrack.setOfflineState(DownloadManager.getInstance(App.appContext).isFileExists(audio.getUrl()) ? 1 : 0);
                if (mTrack.getOfflineState() == 1)
                    DownloadManager.getInstance(App.appContext).saveTrack(mTrack);
                break;
            case 100370: // 音频详情为空
                hideLoading();
                setLrcEmptyState(true);
                break;
            case 400060: // 下载完成
                setDownloadedState(true);
                // A finished download also broadcasts playing.notify, so receivers, this screen
                // included, refresh from the playlist.
                Intent i = new Intent();
                i.setAction("com.zkfb.action.playing.notify");
                sendBroadcast(i);
                break;
            case 100920: // 红包配置加载完成
                RedPackageConfigRespBean configRespBean = (RedPackageConfigRespBean) ms.getPayload();
                if (configRespBean != null) {
                    // The event's arg is passed on as the status that picks the red package
                    // dialog's first page.
                    int status = ms.getArg();
                    // An isPopup of 1 opens the red package dialog. Any other value shows a
                    // single-button notice whose callbacks do nothing.
                    if (configRespBean.getResponse().getIsPopup() == 1) {
                        showRedPackageDialog(status, configRespBean.getResponse());
                    } else {
                        ConfirmDialog dialog = new ConfirmDialog(PlayActivity.this, "提示", "目前不在活动时间内哦！", "确定", "", false, new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {

                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        });
                        dialog.show();
                    }
                }
                break;
        }
    }


    private void showRedPackageDialog(int status, RedPackageConfigModel configModel) {
        // All four callbacks return true, so every check the dialog makes through them passes.
        RedPackageDialog dialog = new RedPackageDialog(PlayActivity.this, configModel, new RedPackageDialog.RedPackageCallback() {
            @Override
            public boolean canOpen() {
                return true;
            }

            @Override
            public boolean canShareWechatMoment() {
                return true;
            }

            @Override
            public boolean canShareQZone() {
                return true;
            }

            @Override
            public boolean canOpenStore() {
                return true;
            }
        });
        // Status 0 opens on page 1, and any other status opens on page 3.
        if (status == 0) {
            dialog.setCurrentPage(1);
        } else {
            dialog.setCurrentPage(3);
        }
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // 解除广播接收者
        if (playerReceiver != null) {
            // Unregisters the receiver and nulls the field; the null check keeps a second
            // unregister from running.
            unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }

        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and just finishes the screen; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Nothing is paused here; the screen keeps its receiver registered until onDestroy.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resyncs with the playlist each time the screen comes back to the front, picking up
        // changes made while it was hidden.
        refreshPlayback();
    }

}
