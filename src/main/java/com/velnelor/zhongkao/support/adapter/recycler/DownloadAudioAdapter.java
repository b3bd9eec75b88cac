/*
 * Shows audio rows with a selection bar, a downloaded icon and a "more" button. The button opens
 * AudioMoreDialog, whose callbacks route the chosen action to FavoriteManager, DownloadService,
 * DownloadManager, the share dialog or the play list. Removals and play-next insertions end with
 * notifyDataSetChanged, so every row is rebound and its icons are evaluated again.
 */
package com.velnelor.zhongkao.support.adapter.recycler;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.planplay.PlanPlayActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.dialog.AudioMoreDialog;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.ShareDialog;
import com.velnelor.zhongkao.support.dialog.StorageDialog;
import com.velnelor.zhongkao.support.download.DownloadManager;
import com.velnelor.zhongkao.support.download.DownloadService;
import com.velnelor.zhongkao.support.manager.FavoriteManager;
import com.velnelor.zhongkao.support.player.PlayList;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.util.List;

public class DownloadAudioAdapter extends BaseAudioAdapter<AudioModel> {


    public DownloadAudioAdapter(Context context, List<AudioModel> data) {
        super(context, data);
    }

    // 获得分享链接,分享
    private void shareAudio(final AudioModel audio) {
        // Each channel callback first loads this audio into ShareHelper, then shares through the
        // chosen channel.
        new ShareDialog(context, new ShareDialog.ShareListener() {
            @Override
            public void onQQShare() {
                ShareHelper.getInstance(context).setAudioShare(audio);
                ShareHelper.getInstance(context).share(QQ.NAME);
            }

            @Override
            public void onQZoneShare() {

                ShareHelper.getInstance(context).setAudioShare(audio);
                ShareHelper.getInstance(context).share(QZone.NAME);
            }

            @Override
            public void onWeiboShare() {
                ShareHelper.getInstance(context).setAudioShare(audio);
                ShareHelper.getInstance(context).share(SinaWeibo.NAME);
            }

            @Override
            public void onWeixinShare() {
                ShareHelper.getInstance(context).setAudioShare(audio);
                ShareHelper.getInstance(context).share(Wechat.NAME);
            }

            @Override
            public void onMomentsShare() {
                ShareHelper.getInstance(context).setAudioShare(audio);
                ShareHelper.getInstance(context).share(WechatMoments.NAME);
            }

            @Override
            public void onCopyLinkShare() {
                // Copy-link uses the same audio setup, then copies the share link instead of
                // opening a channel.
                ShareHelper.getInstance(context).setAudioShare(audio);
                ShareHelper.getInstance(context).copyShareLink();
            }
        }).show();
    }

    // 添加下一首
    private void playNext(AudioModel audio, int position) {
        // A null audio does nothing: no playback, no toast and no refresh.
        if (audio != null) {
            // With an empty play list, the audio plays at once through the host screen's player
            // (AlbumActivity or PlanPlayActivity); otherwise it is inserted next in the play list.
            // In every case, the toast below is shown.
            if (PlayList.getInstance().isEmpty()) {
                // If the context is neither of these activities, nothing plays, but the toast
                // below is still shown.
                if (context instanceof AlbumActivity) {
                    ((AlbumActivity) context).playAudio(audio);
                } else if (context instanceof PlanPlayActivity) {
                    ((PlanPlayActivity) context).playAudio(audio);
                }
            } else {
                TrackModel track = new TrackModel(audio);
                // Added through insertNext as a TrackModel built from the audio.
                PlayList.getInstance().insertNext(track);
            }
            MessageToast toast = new MessageToast("成功加入下一首播放", Toast.LENGTH_SHORT);
            toast.show();
            // Rebinds every row once the audio has been handled.
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindItem(final AudioViewHolder holder, final int position) {
        final AudioModel audio = (AudioModel) data.get(position);
        holder.titleText.setText(audio.getName());

        // The bar marks the selected audio; INVISIBLE rather than GONE keeps the row layout the
        // same whether or not the bar shows.
        if (audio.refreshSelected()) {
            holder.barView.setVisibility(View.VISIBLE);
        } else {
            holder.barView.setVisibility(View.INVISIBLE);
        }

        // Always shown in this adapter; the click listener is set again on each bind for the
        // current position.
        holder.moreLayout.setVisibility(View.VISIBLE);
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the list again at click time, using the position captured at bind time;
                // this local hides the outer audio.
                final AudioModel audio = (AudioModel) data.get(position);
                new AudioMoreDialog(context, audio, new AudioMoreDialog.AudioMoreListener() {
                    @Override
                    public void onCollect() {
                        FavoriteManager.getInstance().addFavorite(audio);
                    }

                    @Override
                    public void onUncollect() {
                        FavoriteManager.getInstance().removeFavorite(audio);
                    }

                    @Override
                    public void onDownload() {
                        if (audio != null) {
                            // With no stored storage choice (null or empty), the download waits
                            // until the user picks storage in StorageDialog; otherwise it starts
                            // at once. Both paths log the same download analytics event with the
                            // audio id.
                            if (AppConfig.getInstance().lookup("gHasSelectSDCard") == null || AppConfig.getInstance().lookup("gHasSelectSDCard").equals("")) {
                                new StorageDialog(context, new StorageDialog.StorageSelectListener() {
                                    @Override
                                    public void onStorageSelected() {
                                        TbDownloadModel download = new TbDownloadModel(audio);
                                        DownloadService.addDownload(context, download);
                                        AnalyticsLogger.getInstance().log("download", "audio_id", audio.getId());
                                    }
                                }).show();
                            } else {
                                TbDownloadModel download = new TbDownloadModel(audio);
                                DownloadService.addDownload(context, download);
                                AnalyticsLogger.getInstance().log("download", "audio_id", audio.getId());
                            }

                        }
                    }

                    @Override
                    public void onCancelDownload() {
                        // The task is removed only on confirm; cancel does nothing.
                        ConfirmDialog confirmDialog = new ConfirmDialog(context, "提醒", "确定将该音频从已下载列表中删除吗？", new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                TbDownloadModel download = new TbDownloadModel(audio);
                                DownloadManager.getInstance(context).removeTask(download);
                                // Rebinds rows so their downloaded icons are checked again.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        });
                        confirmDialog.show();
                    }

                    @Override
                    public void onShare() {
                        shareAudio(audio);
                    }

                    // Adding to a plan does nothing from this list.
                    @Override
                    public void onAddToPlan() {

                    }

                    @Override
                    public void onAddNext() {
                        // Passes the position this row was bound with.
                        playNext(audio, position);
                    }

                    @Override
                    public void onDelete() {
                        // Same confirmation and removal as onCancelDownload.
                        ConfirmDialog confirmDialog = new ConfirmDialog(context, "提醒", "确定将该音频从已下载列表中删除吗？", new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                TbDownloadModel download = new TbDownloadModel(audio);
                                DownloadManager.getInstance(context).removeTask(download);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        });
                        confirmDialog.show();
                    }
                }).show();
            }
        });

        //显示下载标志
        if (DownloadManager.getInstance(App.appContext).isFileExists(audio.getUrl())) {
            // The icon follows isFileExists for the audio's URL and is evaluated with the
            // application context on each bind.
            holder.downloadedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downloadedIcon.setVisibility(View.INVISIBLE);
        }
    }
}
