/*
 * Builds the track rows of an album screen and carries out each track's menu actions. A row shows
 * a 1-based number, the name, a downloaded marker when a file exists for the track's URL, and a
 * bar when refreshSelected returns true. Tapping a row posts event 400140 with the position as
 * text. The more button opens AudioMoreDialog, whose callbacks hand off to favorites, sharing,
 * downloads, the play queue and the playlist API. Sharing casts the context to AlbumActivity, so
 * the adapter must be built with that activity for those actions.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;
import com.velnelor.zhongkao.support.manager.FavoriteManager;
import com.velnelor.zhongkao.support.manager.PlaylistApi;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.dialog.AudioMoreDialog;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.ShareDialog;
import com.velnelor.zhongkao.support.dialog.StorageDialog;
import com.velnelor.zhongkao.support.download.DownloadManager;
import com.velnelor.zhongkao.support.download.DownloadService;
import com.velnelor.zhongkao.support.player.PlayList;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.util.List;

public class AudioListAdapter extends MutableModelAdapter<AudioModel> {

    // 是否处于编辑模式
    private boolean editMode = false;

    public AudioListAdapter(Context context, List<AudioModel> items) {
        super(context, items);
    }

    // 显示分享的对话框
    private void showShareDialog(final AudioModel audio) {
        // Every callback stores the audio in ShareHelper and then shares or copies the link. The
        // unconditional cast throws ClassCastException if the adapter's context is not an
        // AlbumActivity.
        ShareDialog shareDialog = new ShareDialog(context, new ShareDialog.ShareListener() {
            @Override
            public void onWeixinShare() {
                // setAudioShare runs first so that share, which gets only the platform name, acts
                // on this audio.
                ShareHelper.getInstance((AlbumActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((AlbumActivity)context).share(Wechat.NAME);
            }

            @Override
            public void onMomentsShare() {
                ShareHelper.getInstance((AlbumActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((AlbumActivity)context).share(WechatMoments.NAME);
            }

            @Override
            public void onQQShare() {
                ShareHelper.getInstance((AlbumActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((AlbumActivity)context).share(QQ.NAME);
            }

            @Override
            public void onQZoneShare() {
                ShareHelper.getInstance((AlbumActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((AlbumActivity)context).share(QZone.NAME);
            }

            @Override
            public void onWeiboShare() {
                ShareHelper.getInstance((AlbumActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((AlbumActivity)context).share(SinaWeibo.NAME);
            }

            @Override
            public void onCopyLinkShare() {
                // The link is copied for the audio set just before.
                ShareHelper.getInstance((AlbumActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((AlbumActivity)context).copyShareLink();
            }
        });

        shareDialog.show();
    }

    // 将某一条音频放置到播放队列下一个
    private void enqueueAudio(AudioModel audio, int position) {
        // A null audio does nothing. If the queue is empty, the track is played at once. Otherwise
        // it is wrapped in a TrackModel and inserted right after the current track. The toast and
        // the list refresh follow either branch.
        if (audio != null) {
            if (PlayList.getInstance().isEmpty()) {
                // This compares exact classes, so a subclass of AlbumActivity does not match and
                // nothing is played.
                if (context.getClass() == AlbumActivity.class) {
                    ((AlbumActivity)context).playAudio(audio);
                }
            } else {
                TrackModel track = new TrackModel(audio);
                PlayList.getInstance().insertNext(track);
            }

            MessageToast toast = new MessageToast("成功加入下一首播放", Toast.LENGTH_SHORT);
            toast.show();

            // Rebinding lets rows pick up any change in selection state.
            this.notifyDataSetChanged();
        }
    }

    @Override
    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        AudioViewHolder holder = null;

        // New rows inflate and cache their views in a holder; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_audiolist, null);
            holder = new AudioViewHolder();

            holder.title = (TextView)convertView.findViewById(R.id.txtAudioTitle);
            holder.id = (TextView)convertView.findViewById(R.id.txtAudioId);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.layAudio);
            holder.bar = (ImageView)convertView.findViewById(R.id.imgAudioBar);
            holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.layAudioMore);
            holder.downloaded = (ImageView)convertView.findViewById(R.id.imgAudioDownloaded);
            convertView.setTag(holder);
        } else {
            holder = (AudioViewHolder)convertView.getTag();
        }

        // 根据编辑模式，显示更多按钮
        if (editMode) {
            // Checked on every bind, so a recycled row follows the current mode.
            holder.moreLayout.setVisibility(View.GONE);
        } else {
            holder.moreLayout.setVisibility(View.VISIBLE);
        }

        // Final so the row listener below can capture it.
        final AudioModel audio = items.get(position);
        holder.title.setText(audio.getName());
        // The shown number is 1-based: position 0 reads "1".
        holder.id.setText(Integer.toString(position + 1));

        // 点击更多
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is fetched again at click time using the position captured at bind.
                // This audio shadows the outer one for every dialog callback below.
                final AudioModel audio = items.get(position);

                // Each menu choice is routed to a manager or helper for this track.
                AudioMoreDialog moreDialog = new AudioMoreDialog(context, audio, new AudioMoreDialog.AudioMoreListener() {
                    @Override
                    public void onCollect() {
                        FavoriteManager.getInstance().addFavorite(audio);
                    }

                    @Override
                    public void onUncollect() {
                        FavoriteManager.getInstance().removeFavorite(audio);
                    }

                    @Override
                    public void onShare() {
                        showShareDialog(audio);
                    }

                    @Override
                    public void onDownload() {

                        // If "gHasSelectSDCard" is unset or empty, no storage has been chosen yet.
                        // The StorageDialog is shown, and the task is queued only in
                        // onStorageSelected. Otherwise the task is queued at once. Both paths log
                        // a "download" event with the audio id.
                        if (audio != null) {
                            if (AppConfig.getInstance().lookup("gHasSelectSDCard") == null ||
                                    AppConfig.getInstance().lookup("gHasSelectSDCard").equals("")) {
                                StorageDialog dialog = new StorageDialog(context, new StorageDialog.StorageSelectListener() {
                                    @Override
                                    public void onStorageSelected() {
                                        TbDownloadModel task = new TbDownloadModel(audio);
                                        DownloadService.addDownload(context, task);
                                        AnalyticsLogger.getInstance().log("download", "audio_id", audio.getId());
                                    }
                                });
                                dialog.show();

                            } else {
                                TbDownloadModel task = new TbDownloadModel(audio);
                                DownloadService.addDownload(context, task);
                                AnalyticsLogger.getInstance().log("download", "audio_id", audio.getId());
                            }
                        }
                    }

                    @Override
                    public void onCancelDownload() {
                        String title = "确定将该音频从已下载列表中删除吗？";

                        // Removal happens only after the user confirms.
                        ConfirmDialog confirmDialog = new ConfirmDialog(context,
                                "提醒",
                                title,
                                new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        TbDownloadModel task = new TbDownloadModel(audio);
                                        DownloadManager.getInstance(context).removeTask(task);
                                        // The refresh rebinds rows, so the downloaded marker is
                                        // computed again from file existence.
                                        notifyDataSetChanged();
                                    }

                                    // Declining leaves the download untouched.
                                    @Override
                                    public void onCancel(ConfirmDialog dialog) {
                                    }
                                });
                        confirmDialog.show();
                    }

                    @Override
                    public void onDelete() {
                        String title = "确定将该音频从已下载列表中删除吗？";

                        // Same confirm-and-remove flow as onCancelDownload.
                        ConfirmDialog confirmDialog = new ConfirmDialog(context,
                                "提醒",
                                title,
                                new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm(ConfirmDialog dialog) {
                                        TbDownloadModel task = new TbDownloadModel(audio);
                                        DownloadManager.getInstance(context).removeTask(task);
                                        // Rebinding clears the downloaded marker for the removed
                                        // file.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onCancel(ConfirmDialog dialog) {
                                    }
                                });
                        confirmDialog.show();
                    }

                    @Override
                    public void onAddNext() {
                        // Queues this track to play next, or plays it if the queue is empty.
                        enqueueAudio(audio, position);
                    }

                    @Override
                    public void onAddToPlan() {
                        // Only the audio id is passed to the playlist API.
                        PlaylistApi.addToPlaylist(audio.getId());
                    }
                });

                moreDialog.show();
            }
        });

        // The listener is replaced on each bind so a recycled row reports its current position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is sent as text: position 2 posts "2". The refresh that follows
                // redraws the selection bars.
                EventPoster.post(400140, "" + position);
                notifyDataSetChanged();
            }
        });

        // Checked on every bind with the application context. INVISIBLE keeps the marker's space,
        // so the row layout does not shift.
        if (DownloadManager.getInstance(App.appContext).isFileExists(audio.getUrl())) {
            holder.downloaded.setVisibility(View.VISIBLE);
        } else {
            holder.downloaded.setVisibility(View.INVISIBLE);
        }

        // Whatever refreshSelected returns on this bind decides the bar.
        if (audio.refreshSelected()) {
            holder.bar.setVisibility(View.VISIBLE);
        } else {
            holder.bar.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Only the field changes; the more buttons update on the next bind, for example after
     * notifyDataSetChanged.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private static class AudioViewHolder {
        TextView title;
        TextView id;
        RelativeLayout layout;
        RelativeLayout moreLayout;
        ImageView bar;
        ImageView downloaded;
    }
}
