/*
 * Turns a list of AudioModel items into rows showing the title, a 1-based index, a downloaded
 * marker and a playing bar, and routes row actions to playback, favorites, downloads and sharing.
 * createItemView binds each row. Tapping the row posts an event with its position. Tapping the
 * more area opens an AudioMoreDialog whose callbacks call FavoriteManager, DownloadService,
 * DownloadManager, PlaylistApi, showShareDialog or addToNextPlay. The items list and context come
 * from MutableModelAdapter and are read both at bind time and at click time. Sharing casts context
 * to MeCollectActivity, so the adapter expects that activity as its host.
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
import com.velnelor.zhongkao.activity.me.MeCollectActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.manager.FavoriteManager;
import com.velnelor.zhongkao.support.manager.PlaylistApi;
import com.velnelor.zhongkao.support.dialog.AudioMoreDialog;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.support.dialog.ShareDialog;
import com.velnelor.zhongkao.support.dialog.StorageDialog;
import com.velnelor.zhongkao.support.download.DownloadManager;
import com.velnelor.zhongkao.support.download.DownloadService;
import com.velnelor.zhongkao.support.player.PlayList;
import com.velnelor.zhongkao.support.view.MessageToast;

import java.util.List;

public class AudioListAdapter2 extends MutableModelAdapter<AudioModel> {

	public AudioListAdapter2(Context context, List<AudioModel> models) {
		super(context, models);
	}

	/**
	 * Each share target first hands the audio to the activity's ShareHelper through setAudioShare
	 * and only then triggers share or copyShareLink, so that order must be kept. The helper is
	 * looked up again from context, cast to MeCollectActivity, in every callback.
	 */
	private void showShareDialog(final AudioModel audio) {
		new ShareDialog(context, new ShareDialog.ShareListener() {
			@Override
			public void onQQShare() {
				ShareHelper.getInstance((MeCollectActivity) context).setAudioShare(audio);
				ShareHelper.getInstance((MeCollectActivity) context).share(QQ.NAME);
			}

			@Override
			public void onQZoneShare() {
				ShareHelper.getInstance((MeCollectActivity) context).setAudioShare(audio);
				ShareHelper.getInstance((MeCollectActivity) context).share(QZone.NAME);
			}

			@Override
			public void onWeiboShare() {
				ShareHelper.getInstance((MeCollectActivity) context).setAudioShare(audio);
				ShareHelper.getInstance((MeCollectActivity) context).share(SinaWeibo.NAME);
			}

			@Override
			public void onWeixinShare() {
				ShareHelper.getInstance((MeCollectActivity) context).setAudioShare(audio);
				ShareHelper.getInstance((MeCollectActivity) context).share(Wechat.NAME);
			}

			@Override
			public void onMomentsShare() {
				ShareHelper.getInstance((MeCollectActivity) context).setAudioShare(audio);
				ShareHelper.getInstance((MeCollectActivity) context).share(WechatMoments.NAME);
			}

			@Override
			public void onCopyLinkShare() {
				ShareHelper.getInstance((MeCollectActivity) context).setAudioShare(audio);
				ShareHelper.getInstance((MeCollectActivity) context).copyShareLink();
			}
		}).show();
	}

	/**
	 * A null audio does nothing. When the playlist is empty, the audio is played at once instead
	 * of queued, but only if context's class is exactly MeCollectActivity, because a subclass
	 * fails the == check. Otherwise a TrackModel wrapping the audio is inserted after the current
	 * track. The toast shows in either branch, and notifyDataSetChanged lets rows redraw their
	 * playing bar.
	 */
	private void addToNextPlay(AudioModel audio,int position) {
		if (audio != null) {
			if (PlayList.getInstance().isEmpty()) {
				if (context.getClass() == MeCollectActivity.class) {
					((MeCollectActivity) context).playAudio(audio);
				}
			} else {
				TrackModel track = new TrackModel(audio);
				PlayList.getInstance().insertNext(track);
			}
			new MessageToast("成功加入下一首播放", Toast.LENGTH_SHORT).show();
			notifyDataSetChanged();
		}
	}

	@Override
	protected View createItemView(final int position, View convertView, ViewGroup parent) {
		AudioViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_audiolist, null);
			holder = new AudioViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.txtAudioTitle);
			holder.idText = (TextView) convertView.findViewById(R.id.txtAudioId);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layAudio);
			holder.playingBar = (ImageView) convertView.findViewById(R.id.imgAudioBar);
			holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.layAudioMore);
			holder.downloadedIcon = (ImageView) convertView.findViewById(R.id.imgAudioDownloaded);
			convertView.setTag(holder);
		} else {
			holder = (AudioViewHolder) convertView.getTag();
		}

		final AudioModel model = items.get(position);
		holder.titleText.setText(model.getName());
		// The index text is position plus one, so the first row (position 0) shows "1".
		holder.idText.setText(Integer.toString(position + 1));
		holder.moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is fetched again at click time rather than reusing the bound one, so
				// if items changed after binding, the dialog acts on whatever item now sits at
				// this position.
				final AudioModel audio = items.get(position);
				new AudioMoreDialog(context, audio, new AudioMoreDialog.AudioMoreListener() {
					@Override
					public void onCollect() {
						//添加到收藏

						FavoriteManager.getInstance().addFavorite(audio);
					}

					@Override
					public void onUncollect() {
						//从收藏中删除
						FavoriteManager.getInstance().removeFavorite(audio);
					}

					@Override
					public void onDownload() {
						//下载
						if (audio != null) {
							// A null or empty gHasSelectSDCard setting leads to the StorageDialog
							// first. The download is then enqueued and logged only from its
							// onStorageSelected callback. Otherwise both happen straight away.
							if(AppConfig.getInstance().lookup("gHasSelectSDCard") == null || AppConfig.getInstance().lookup("gHasSelectSDCard").equals(""))		{
								new StorageDialog(context,new StorageDialog.StorageSelectListener() {
									@Override public void onStorageSelected() {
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

					@Override public void onCancelDownload() {
						ConfirmDialog dialog = new ConfirmDialog(context, "提醒", "确定将该音频从已下载列表中删除吗？", new ConfirmDialog.ConfirmDialogListener() {
							@Override
							public void onConfirm(ConfirmDialog dialog) {
								// A TbDownloadModel built from the audio identifies the task to
								// remove. The list is then redrawn so each row's downloaded marker
								// is checked again.
								TbDownloadModel download = new TbDownloadModel(audio);
								DownloadManager.getInstance(context).removeTask(download);
								notifyDataSetChanged();
							}

							@Override
							public void onCancel(ConfirmDialog dialog) {

							}
						});
						dialog.show();
					}

					@Override
					public void onShare() {

						//分享
						showShareDialog(audio);
					}

					@Override
					public void onAddNext() {
						//下一首播放
						addToNextPlay(audio,position);
					}

					@Override public void onDelete() {
						ConfirmDialog dialog = new ConfirmDialog(context, "提醒", "确定将该音频从收藏中删除吗？", new ConfirmDialog.ConfirmDialogListener() {
							@Override
							public void onConfirm(ConfirmDialog dialog) {
								//从收藏中删除
								FavoriteManager.getInstance().removeFavorite(audio);
							}

							@Override
							public void onCancel(ConfirmDialog dialog) {

							}
						});
						dialog.show();
					}

					@Override public void onAddToPlan() {
						PlaylistApi.addToPlaylist(audio.getId());
					}
				}).show();
			}
		});
		// Posts event 400180 with the position as a string, then redraws the list so each row's
		// playing bar follows refreshSelected again.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//点击播放
				EventPoster.post(400180, position + "", new boolean[0]);
				notifyDataSetChanged();
			}
		});
		// The marker depends on whether DownloadManager finds a file for the model's URL.
		// INVISIBLE rather than GONE keeps the icon's space in the row in both cases.
		DownloadManager downloadManager = DownloadManager.getInstance(App.appContext);
		if (downloadManager.isFileExists(model.getUrl())) {
			holder.downloadedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.downloadedIcon.setVisibility(View.INVISIBLE);
		}
		if (model.refreshSelected()) {
			holder.playingBar.setVisibility(View.VISIBLE);
		} else {
			holder.playingBar.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private static class AudioViewHolder {
		TextView titleText;
		TextView idText;
		RelativeLayout itemLayout;
		ImageView playingBar;
		RelativeLayout moreLayout;
		ImageView downloadedIcon;
	}
}
