/*
 * Binds each downloaded-audio record to a recycled list row that shows its title, a downloaded
 * marker and a selection bar, and wires the row's two click targets. Tapping the row posts an
 * event carrying the row position and then redraws. Tapping the "more" area opens an
 * AudioMoreDialog, whose callbacks go to favorites, sharing, queueing next, deletion through
 * DownloadManager, or adding to a playlist. The share callbacks cast the context to
 * MeDownloadActivity, so they need the adapter to have been built with that activity as its
 * context. Actions that change state call notifyDataSetChanged so that every row is rebound from
 * items.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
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
import com.velnelor.zhongkao.activity.me.MeDownloadActivity;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.manager.FavoriteManager;
import com.velnelor.zhongkao.support.manager.PlaylistApi;
import com.velnelor.zhongkao.support.dialog.AudioMoreDialog;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.ShareDialog;
import com.velnelor.zhongkao.support.download.DownloadManager;
import com.velnelor.zhongkao.support.player.PlayList;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.util.List;

/**
 * 已下载音频列表适配器
 */
public class DownloadAudioAdapter extends MutableModelAdapter<TbDownloadModel> {


    public DownloadAudioAdapter(Context context, List<TbDownloadModel> items) {
        super(context, items);
    }

    /**
     * Uses the view-holder pattern. A new row inflates item_audiolist and caches its child views
     * in a DownloadAudioHolder stored as the view's tag. A recycled row takes its holder back from
     * the tag, so only the binding below runs for it.
     */
    @Override
    protected View createItemView(final int position, View convertView,
                                  ViewGroup parent) {
        DownloadAudioHolder audioHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_audiolist, null);
            audioHolder = new DownloadAudioHolder();
            audioHolder.titleView = (TextView) convertView.findViewById(R.id.txtAudioTitle);
            audioHolder.idView = (TextView) convertView.findViewById(R.id.txtAudioId);
            audioHolder.audioLayout = (RelativeLayout) convertView.findViewById(R.id.layAudio);
            audioHolder.barImage = (ImageView) convertView.findViewById(R.id.imgAudioBar);
            audioHolder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.layAudioMore);
            audioHolder.downloadedImage = (ImageView) convertView.findViewById(R.id.imgAudioDownloaded);

            convertView.setTag(audioHolder);
        } else {
            audioHolder = (DownloadAudioHolder) convertView.getTag();
        }

        final TbDownloadModel audio = items.get(position);
        audioHolder.titleView.setText(audio.getName());
        // The id text is hidden on every bind, so rows in this list show only the title.
        audioHolder.idView.setVisibility(View.GONE);
        // Converted once per bind for the selection check further down. The click listener
        // converts again when it is tapped.
        final AudioModel audioModel = audio.toAudioModel();

        audioHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at this index when the click happens, not when the row was bound.
                // If the list changed in between, the dialog gets whatever record now sits at that
                // index.
                final AudioModel audioModel = items.get(position).toAudioModel();
                new AudioMoreDialog(context, audioModel, new AudioMoreDialog.AudioMoreListener() {

                    @Override
                    public void onDownload() {

                    }

                    @Override
                    public void onCancelDownload() {

                    }

                    @Override
                    public void onCollect() {
                        FavoriteManager.getInstance().addFavorite(audioModel);
                    }

                    @Override
                    public void onUncollect() {
                        FavoriteManager.getInstance().removeFavorite(audioModel);
                    }

                    @Override
                    public void onShare() {
                        showShareMenu(audioModel);
                    }

                    @Override
                    public void onAddNext() {
                        addToPlayNext(audioModel,position);
                    }

                    @Override
                    public void onDelete() {
                        // Deletion asks for confirmation first, and only onConfirm acts.
                        // Cancelling leaves the task and the list untouched.
                        new ConfirmDialog(context, "提醒", "确定将该音频从已下载列表中删除吗？", new ConfirmDialog.ConfirmDialogListener() {

                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                // A new TbDownloadModel is built from the audio model and passed
                                // to DownloadManager as the task to remove. The redraw that
                                // follows rebinds every row from items.
                                TbDownloadModel task = new TbDownloadModel(audioModel);
                                DownloadManager.getInstance(context).removeTask(task);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {

                            }
                        }).show();
                    }

                    @Override
                    public void onAddToPlan() {
                        PlaylistApi.addToPlaylist(audioModel.getId());
                    }

                }).show();
            }
        });

        audioHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts event code 400160 with the row position as a string, for example "3" for
                // the fourth row. It then redraws every row so their selection bars are evaluated
                // again.
                EventPoster.post4(400160,position + "");
                notifyDataSetChanged();
            }
        });

        // The downloaded icon is shown only when DownloadManager, reached through the application
        // context, reports a local file for this record.
        if (DownloadManager.getInstance(App.appContext).hasLocalFile(audio)) {
            audioHolder.downloadedImage.setVisibility(View.VISIBLE);
        } else {
            audioHolder.downloadedImage.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the bar's layout space, so the row's layout does not
        // shift when selection changes.
        if (audioModel.refreshSelected()) {
            audioHolder.barImage.setVisibility(View.VISIBLE);
        } else {
            audioHolder.barImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    private static class DownloadAudioHolder {
        TextView titleView;
        TextView idView;
        RelativeLayout audioLayout;
        ImageView barImage;
        RelativeLayout moreLayout;
        ImageView downloadedImage;
    }

    /**
     * Each share option calls setAudioShare with this audio just before its share or copy-link
     * call. Both calls go to the ShareHelper obtained from the context cast to MeDownloadActivity.
     */
    private void showShareMenu(final AudioModel audio){
        new ShareDialog(context, new ShareDialog.ShareListener() {
            @Override
            public void onQQShare() {
                ShareHelper.getInstance((MeDownloadActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((MeDownloadActivity)context).share(QQ.NAME);
            }
            @Override
            public void onQZoneShare() {
                ShareHelper.getInstance((MeDownloadActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((MeDownloadActivity)context).share(QZone.NAME);
            }
            @Override
            public void onWeiboShare() {
                ShareHelper.getInstance((MeDownloadActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((MeDownloadActivity)context).share(SinaWeibo.NAME);
            }
            @Override
            public void onWeixinShare() {
                ShareHelper.getInstance((MeDownloadActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((MeDownloadActivity)context).share(Wechat.NAME);
            }
            @Override
            public void onMomentsShare() {
                ShareHelper.getInstance((MeDownloadActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((MeDownloadActivity)context).share(WechatMoments.NAME);
            }
            @Override
            public void onCopyLinkShare() {
                ShareHelper.getInstance((MeDownloadActivity)context).setAudioShare(audio);
                ShareHelper.getInstance((MeDownloadActivity)context).copyShareLink();
            }
        }).show();
    }

    /**
     * A null audio does nothing. With an empty play queue, the audio plays at once, but only when
     * the context's class is exactly MeDownloadActivity, since a subclass fails the == check.
     * Otherwise the audio is wrapped in a TrackModel and inserted after the current track. The
     * success toast and the redraw run in both branches.
     */
    private void addToPlayNext(AudioModel audio,int position){
        if(audio != null){
            if(PlayList.getInstance().isEmpty()){
                if(context.getClass() == MeDownloadActivity.class) {
                    ((MeDownloadActivity) context).playAudio(audio);
                }
            }else{
                TrackModel track = new TrackModel(audio);
                PlayList.getInstance().insertNext(track);
            }
            new MessageToast("成功加入下一首播放",Toast.LENGTH_SHORT).show();
            this.notifyDataSetChanged();
        }
    }


}
