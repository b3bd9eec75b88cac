/*
 * Renders an album's audio rows: a 1-based index, the name coloured when it is the player's
 * current audio, a mark for finished downloads, and a label on the right. Each row queries
 * MusicPlayer and AudioDao when it is drawn, so the marks follow the latest playing and download
 * state whenever the list redraws.
 */
package com.velnelor.zhongkao.module.album.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.dao.AudioDao;
import com.velnelor.zhongkao.player.MusicPlayer;

import java.util.List;

/**
 * 专辑的节目列表。正在播放的节目标出颜色，下载完成的带下载标记；
 * showPrice 时右边是音频大小，否则（专辑未购）标出试听或付费
 */
public class AudioAdapter extends BaseAdapter {

    private Activity activity;
    private List<AudioModel> audios;
    /**
     * Defaults to true, so sizes are shown until setShowPrice(false) switches the label to preview
     * or paid.
     */
    private boolean showPrice = true;

    public AudioAdapter(Activity activity, List<AudioModel> audios) {
        this.activity = activity;
        this.audios = audios;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    @Override
    public int getCount() {
        return audios == null ? 0 : audios.size();
    }

    @Override
    public AudioModel getItem(int position) {
        return audios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return audios.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_newalbum_audio, parent, false);
        }
        TextView indexText = (TextView) convertView.findViewById(R.id.tv_item_audio_index);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_audio_name);
        ImageView downloadedImage = (ImageView) convertView.findViewById(R.id.img_item_audio_downloaded);
        TextView labelText = (TextView) convertView.findViewById(R.id.tv_item_audio_label);

        AudioModel audio = audios.get(position);
        // Position 0 is shown as 1.
        indexText.setText(String.valueOf(position + 1));
        nameText.setText(audio.getName());
        AudioModel current = MusicPlayer.getInstance(App.AppContext).getCurrentAudio();
        // Compared with equals; a null current audio leaves every row in the normal colour.
        nameText.setTextColor(activity.getResources().getColor(
                current != null && audio.equals(current) ? R.color.colorPrimary : R.color.edit_context));

        // Reads the stored record for each row drawn. Only status 3 shows the mark, and unlike
        // DownloadHelper.record this does not check that the file exists.
        AudioModel saved = new AudioDao(App.AppContext).query(audio.getId());
        downloadedImage.setVisibility(saved != null && saved.getAndroidDownloadStatus() == 3 ? View.VISIBLE : View.GONE);

        if (showPrice) {
            // Formatted to one decimal with an M suffix, so a size of 3.456 shows 3.5M; a size of
            // zero or less leaves the label empty.
            labelText.setText(audio.getSize() > 0 ? String.format("%.1fM", audio.getSize()) : "");
        } else if (audio.getIsTry() == 1) {
            labelText.setText("试听");
        } else {
            labelText.setText("付费");
        }
        return convertView;
    }
}
