/*
 * Keeps the list of unfinished audios for the downloading tab and reacts to bus events, download
 * commands and playback requests. start hands the still-empty list to the view's adapter, and
 * refresh rereads the list from DownloadBags and pushes it to the view. Bulk start and pause go
 * through the DownloadManager singleton and then refresh. clearAll needs attach to have supplied
 * an Activity first, because that Activity hosts its confirm dialog.
 */
package com.velnelor.zhongkao.module.download.unable;

import android.app.Activity;
import android.content.Intent;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.customview.dialog.ConfirmDialog;
import com.velnelor.zhongkao.download.manager.DownloadManager;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.download.DownloadBags;
import com.velnelor.zhongkao.player.MusicPlayer;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * 没下载完的音频（本地记录），由download.manager.DownloadManager下载；
 * 103（状态变化）、200015（下载内容变化）时重新读，106（进度）时重画
 */
public class DownloadUnablePresenter implements DownloadUnableContract.Presenter {

    private DownloadUnableContract.View2 view;
    private Activity activity;
    /**
     * Starts empty so initAdapter in start gets a non-null list before the first refresh; refresh
     * replaces this reference instead of filling it.
     */
    private List<AudioModel> audios = new ArrayList<>();

    /**
     * The intent is not read; registering with the view lets the view call back into this
     * presenter.
     */
    public DownloadUnablePresenter(DownloadUnableContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.initAdapter(audios);
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        audios = DownloadBags.unfinishedAudios(App.AppContext);
        view.showAudios(audios);
    }

    @Override
    public void onEventComming(EventMessage event) {
        switch (event.getCode()) {
            case 103:
            case 200015:
                refresh();
                break;
            case 106:
                // Progress events redraw the cached list without rereading it, so only the
                // per-item progress shown for the existing entries changes.
                view.showAudios(audios);
                break;
            default:
                break;
        }
    }

    /**
     * 边下边听：加入播放列表并播放
     */
    @Override
    public void playAudio(AudioModel audio) {
        MusicPlayer player = MusicPlayer.getInstance(App.AppContext);
        // The value returned by addAudio is what play receives, so the audio is queued in the
        // player before it starts.
        player.play(player.addAudio(audio));
        EventBus.post(900000);
    }

    @Override
    public void startAll() {
        DownloadManager.getInstance().startAll();
        refresh();
    }

    @Override
    public void pauseAll() {
        DownloadManager.getInstance().pauseAll();
        refresh();
    }

    /**
     * 确认后删除全部没下载完的音频
     */
    @Override
    public void clearAll() {
        new ConfirmDialog(activity, "提醒", "确定清空下载列表吗？", "确定", "取消", true, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // Reads the unfinished list again at confirm time instead of using the cached
                // field, so audios added after the last refresh are deleted too.
                for (AudioModel audio : DownloadBags.unfinishedAudios(App.AppContext)) {
                    DownloadManager.getInstance().delete(audio);
                }
                refresh();
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        }).show();
    }
}
