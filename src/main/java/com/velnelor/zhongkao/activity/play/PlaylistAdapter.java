/*
 * Binds each entry of the shared PlayList singleton to a row view for a list shown in
 * PlayActivity. Each row highlights the selected track and shows a badge when DownloadManager
 * already has the track's file. Rows are recycled through a ViewHolder kept in the view tag.
 * Tapping the delete icon removes the track from the shared list and refreshes the adapter.
 * Tapping the row marks the track as playing in PlayList, logs a play event as local or online,
 * starts MusicPlayer and sends a playing-notify broadcast.
 */
package com.velnelor.zhongkao.activity.play;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.download.DownloadManager;
import com.velnelor.zhongkao.support.player.MusicPlayHelper;
import com.velnelor.zhongkao.support.player.MusicPlayer;
import com.velnelor.zhongkao.support.player.PlayList;

public class PlaylistAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private PlayList playlistManager;
    private PlayActivity activity;

    public PlaylistAdapter(PlayActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(App.appContext);
        playlistManager = PlayList.getInstance();
    }

    public TrackModel getTrack(int idx) {
        // Returns null without asking PlayList when it is empty, so getItem on an empty playlist
        // yields null.
        return getCount()>0?playlistManager.getTrack(idx):null;
    }

    @Override
    public int getCount() {
        return playlistManager.size();
    }

    @Override
    public Object getItem(int i) {
        return getTrack(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids shift when a track above is removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent view, so the list does not apply the layout params
            // declared on the root of item_playlist.
            convertView = inflater.inflate(R.layout.item_playlist, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.txtPlaylistItemTitle);
            holder.barImage = (ImageView) convertView.findViewById(R.id.imgPlaylistItemBar);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.imgPlaylistItemDel);
            holder.downloadedImage = (ImageView) convertView.findViewById(R.id.imgPlaylistItemDownloaded);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layPlaylistItem);
            // The holder is cached in the tag so recycled views take the else branch and skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TrackModel track = playlistManager.getTrack(position);
        
        holder.titleText.setText(track.getName());
        
        // Both branches set the bar visibility and the text colour, so a recycled row never keeps
        // the state of the row it last showed.
        if (track.isSelected()) {
            holder.barImage.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.playlist_text_2));
        } else {
            holder.barImage.setVisibility(View.INVISIBLE);
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.playlist_text_1));
        }
        
        // Checked on every bind from the track URL, so the downloaded badge reflects files that
        // finished since the last refresh.
        if (DownloadManager.getInstance(App.appContext).isFileExists(track.getUrl())) {
            holder.downloadedImage.setVisibility(View.VISIBLE);
        } else {
            holder.downloadedImage.setVisibility(View.INVISIBLE);
        }

        // Listeners are replaced on each bind and capture this bind's position, so a recycled view
        // acts on the row it currently shows.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackModel removeTrack = playlistManager.getTrack(position);
                playlistManager.removeTrack(removeTrack);
                PlaylistAdapter.this.notifyDataSetChanged();
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackModel track = playlistManager.getTrack(position);
                playlistManager.play(track);

                // The type is "local" when a file for the track URL exists and "online" otherwise;
                // it is logged with refer "playlist" and the track id.
                String playType = "local";
                if (!DownloadManager.getInstance(App.appContext).isFileExists(track.getUrl())) {
                    playType = "online";
                }

                AnalyticsLogger.getInstance().log("play", "type", playType, "refer", "playlist", "audio_id", track.getIdValue());

                // The played count is reset before the track is handed to MusicPlayer with
                // PlayingType_Other.
                playlistManager.resetPlayedCount();
                MusicPlayer.getInstance().play(App.appContext, track, MusicPlayHelper.PlayingType.PlayingType_Other);
                Intent intent = new Intent();
                // The broadcast carries no extras, so receivers of this action only learn that
                // playback changed.
                intent.setAction("com.zkfb.action.playing.notify");
                activity.sendBroadcast(intent);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView titleText;
        ImageView barImage;
        ImageView deleteImage;
        ImageView downloadedImage;
        RelativeLayout itemLayout;
    }
}
