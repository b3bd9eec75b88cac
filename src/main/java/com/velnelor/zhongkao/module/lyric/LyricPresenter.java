/*
 * Backs the playback page by following the singleton MusicPlayer's current audio. loadData either
 * fetches the Intent's audio_id and adds it to the player, shows the current audio, or closes the
 * page when there is nothing to show. showAudio renders title and text, toolbar, download and
 * collect states and records shownAudioId; refreshPlayback and resumeFromBackground compare
 * against that id so the same audio is not rendered twice. Audio without text triggers a second
 * audio_get, whose result is dropped if another audio has been shown meanwhile. Event codes 103,
 * 200015 and 200016 refresh only the download or collect state.
 */
package com.velnelor.zhongkao.module.lyric;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AudioModel;
import com.velnelor.models.response.AudioAdResponse;
import com.velnelor.models.response.AudioGetResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.AudioApi;
import com.velnelor.zhongkao.customview.dialog.ShareDialog2;
import com.velnelor.zhongkao.dao.AudioDao;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.player.MusicPlayer;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.google.common.base.Preconditions;

import java.io.File;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import okhttp3.Call;
import okhttp3.Response;

/**
 * 播放页：显示播放器当前音频的文稿、收藏和下载状态，音频广告（audio_ad），分享。
 * Intent 带 audio_id 时先取这个音频（audio_get）加入播放列表，autoplay 为 true 时播放它
 */
public class LyricPresenter implements LyricContract.Presenter {

    private LyricContract.View2 view;
    /**
     * From the audio_id extra; 0 when absent or when there is no Intent, which loadData treats as
     * no request.
     */
    private int audioId;
    private boolean autoPlay;
    // 最后显示的音频
    private int shownAudioId = -1;

    public LyricPresenter(LyricContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        audioId = intent == null ? 0 : intent.getIntExtra("audio_id", 0);
        autoPlay = intent != null && intent.getBooleanExtra("autoplay", false);
        view.setPresenter(this);
    }

    /**
     * The player is looked up on each call rather than kept in a field.
     */
    private MusicPlayer player() {
        return MusicPlayer.getInstance(App.AppContext);
    }

    @Override
    public void loadData() {
        AudioModel current = player().getCurrentAudio();
        // A positive audio_id that is not already current is fetched; with id 42 and 42 already
        // current, the else branch only shows it.
        if (audioId > 0 && (current == null || current.getId() != audioId)) {
            OkHttpUtils.post(AudioApi.audioGet)
                    .params("audio_id", audioId)
                    .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                    .execute(new StringCallback() {
                        @Override
                        protected void onSuccess(String body, Call call, Response response) {
                            AudioGetResponse result = JsonUtils.fromJson(body, AudioGetResponse.class);
                            if (result == null || result.getResponse() == null) {
                                closeIfNothing();
                                return;
                            }
                            // addAudio returns the position used by play; without autoplay the
                            // audio is only added and refreshPlayback shows whatever is current.
                            int index = player().addAudio(result.getResponse());
                            if (autoPlay) {
                                player().play(index);
                            }
                            refreshPlayback();
                        }

                        @Override
                        protected void onFailure(String body, Call call, Response response, String msg) {
                            closeIfNothing();
                        }

                        @Override
                        protected void onParseError(String body, Call call, Response response, Exception e) {
                            closeIfNothing();
                        }

                        @Override
                        protected void onError(Call call, Response response, Exception e) {
                            closeIfNothing();
                        }
                    });
        } else if (current != null) {
            showAudio(current);
        } else {
            // No audio requested and none current: the page is closed.
            view.registerEventBus();
        }
    }

    /**
     * 列表里的音频不带文稿，取一次（audio_get）；回来时仍显示这个音频才显示
     */
    private void loadContent(final AudioModel audio) {
        OkHttpUtils.post(AudioApi.audioGet)
                .params("audio_id", audio.getId())
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        AudioGetResponse result = JsonUtils.fromJson(body, AudioGetResponse.class);
                        // The id check drops a late response when another audio has been shown
                        // since the request; an empty content is also ignored, leaving the text as
                        // it was.
                        if (result != null && result.getResponse() != null && !TextUtils.isEmpty(result.getResponse().getContent())
                                && audio.getId() == shownAudioId) {
                            // Content is written into the model itself, so the next showAudio of
                            // it finds text and does not fetch again, which ends the showAudio and
                            // loadContent cycle.
                            audio.setContent(result.getResponse().getContent());
                            showAudio(audio);
                        }
                    }

                    // Errors are ignored; the audio stays shown without text.
                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * Every failed fetch for the Intent's audio lands here: the page closes only if the player has
     * no current audio, otherwise that audio is shown.
     */
    private void closeIfNothing() {
        if (player().getCurrentAudio() == null) {
            view.registerEventBus();
        } else {
            showAudio(player().getCurrentAudio());
        }
    }

    @Override
    public void loadAd() {
        AudioModel current = player().getCurrentAudio();
        // The ad is looked up for the current audio, or the Intent's audio_id when nothing is
        // current; errors and empty responses show nothing.
        OkHttpUtils.post(AudioApi.audioAd)
                .params("audio_id", current != null ? current.getId() : audioId)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        AudioAdResponse result = JsonUtils.fromJson(body, AudioAdResponse.class);
                        if (result != null && result.getResponse() != null) {
                            view.showAd(result.getResponse());
                        }
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * 当前音频换了才重新显示
     */
    @Override
    public void refreshPlayback() {
        AudioModel current = player().getCurrentAudio();
        // Repeated calls for the audio already shown do nothing, so its text is not re-rendered or
        // re-fetched.
        if (current != null && current.getId() != shownAudioId) {
            showAudio(current);
        }
    }

    /**
     * 回到页面时收藏和下载状态可能已在别处改变
     */
    @Override
    public void resumeFromBackground() {
        AudioModel current = player().getCurrentAudio();
        if (current == null) {
            return;
        }
        if (current.getId() != shownAudioId) {
            showAudio(current);
        } else {
            // Same audio: only the download and collect states are refreshed, the text is left
            // alone.
            view.showDownloadButton(current, isDownloaded(current));
            view.showCollectState(current);
        }
    }

    @Override
    public void share(Activity activity) {
        // The audio is captured when the dialog opens, so every share option shares it even if
        // playback moves on.
        final AudioModel current = player().getCurrentAudio();
        if (current == null) {
            return;
        }
        final ShareHelper shareHelper = ShareHelper.getInstance(activity);
        new ShareDialog2(activity, new ShareDialog2.ShareDialogListener() {
            @Override
            public void onShareQQ() {
                shareTo(QQ.NAME);
            }

            @Override
            public void onShareQZone() {
                shareTo(QZone.NAME);
            }

            @Override
            public void onShareSinaWeibo() {
                shareTo(SinaWeibo.NAME);
            }

            @Override
            public void onShareWechat() {
                shareTo(Wechat.NAME);
            }

            @Override
            public void onShareWechatMoments() {
                shareTo(WechatMoments.NAME);
            }

            @Override
            public void onShareOther() {
                shareHelper.setAudioShare(current.getName(), current.getId(), null);
                shareHelper.shareToOthers();
            }

            // Each platform share sets the audio's name and id before handing the platform name to
            // ShareHelper.
            private void shareTo(String platform) {
                shareHelper.setAudioShare(current.getName(), current.getId(), null);
                shareHelper.share(platform);
            }
        }).show();
    }

    @Override
    public void onEventComming(EventMessage event) {
        AudioModel current = player().getCurrentAudio();
        if (current == null) {
            return;
        }
        switch (event.getCode()) {
            // 下载状态 "id,状态"
            case 103:
                // The trailing comma stops prefix collisions: for current id 12, "12,3" matches
                // but "123,3" does not.
                if (event.getText() != null && event.getText().startsWith(current.getId() + ",")) {
                    view.showDownloadButton(current, isDownloaded(current));
                }
                break;
            // 下载记录有增删
            case 200015:
                view.showDownloadButton(current, isDownloaded(current));
                break;
            // 收藏有变化
            case 200016:
                view.showCollectState(current);
                break;
            default:
                break;
        }
    }

    private void showAudio(AudioModel audio) {
        // Set first, so loadContent's stale-response check and later refreshPlayback calls see
        // this audio.
        shownAudioId = audio.getId();
        String content = audio.getContent() == null ? "" : audio.getContent();
        // The title is prepended as bold 24px HTML ahead of the content.
        String lyric = "<span style=\"font-size:24px;\"><strong>" + audio.getName() + "</strong></span>" + content;
        // 有背书标记（##…#%% 或黄色高亮）时可以背书
        boolean hasRecite = (content.indexOf("##") >= 0 && content.indexOf("#%%") > content.indexOf("##"))
                || content.toUpperCase().contains("#FFE500") || content.contains("background:yellow");
        // hasRecite needs a "#%%" whose first occurrence comes after the first "##": in "a##b#%%"
        // they sit at 1 and 4, so it is true; "#FFE500" is matched in any case,
        // "background:yellow" only exactly as written.
        view.showLyric(lyric, hasRecite);
        // 试听的音频不能收藏和下载
        boolean full = audio.getIsTry() != 1;
        // Share is always shown; collect and download are hidden when isTry is 1.
        view.setToolbarVisibility(true, full, full);
        view.showDownloadButton(audio, isDownloaded(audio));
        view.showCollectState(audio);
        // Checks the model's own content, not the empty-string fallback above, to decide whether
        // to fetch the text.
        if (TextUtils.isEmpty(audio.getContent())) {
            loadContent(audio);
        }
    }

    /**
     * 下载完成且文件还在
     */
    private boolean isDownloaded(AudioModel audio) {
        // A new AudioDao queries the saved row on each call; the stored status must equal 3 and
        // the stored path must name an existing file.
        AudioModel saved = new AudioDao(App.AppContext).query(audio.getId());
        return saved != null && saved.getAndroidDownloadStatus() == 3
                && saved.getAndroidDownloadPath() != null && new File(saved.getAndroidDownloadPath()).exists();
    }
}
