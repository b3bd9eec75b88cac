/*
 * Feeds a ListView with downloading audios, reading each audio's progress from AudioDao at bind
 * time and turning the audio's download status into a state label. setData only swaps the
 * reference, so the list is not redrawn until notifyDataSetChanged is called.
 */
package com.velnelor.zhongkao.module.download.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.dao.AudioDao;

import java.util.List;

/**
 * 下载中的音频：名称、进度和状态（等待、下载中、暂停、出错）
 */
public class DownloadAudioAdapter extends BaseAdapter {

    private Activity activity;
    private List<AudioModel> audios;

    public DownloadAudioAdapter(Activity activity, List<AudioModel> audios) {
        this.activity = activity;
        this.audios = audios;
    }

    public void setData(List<AudioModel> audios) {
        this.audios = audios;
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
            // Rows are recycled: a non-null convertView keeps its inflated layout, and every field
            // is overwritten below.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_downloading_audio, parent, false);
        }
        AudioModel audio = audios.get(position);
        long[] progress = new AudioDao(activity).queryProgress(audio.getId());
        // The first value is divided by the second: 3000 and 12000 give 25, and a second value of
        // 0 or less gives 0 instead of dividing by zero; multiplying before dividing keeps the
        // long math from truncating to 0.
        int percent = progress[1] > 0 ? (int) (progress[0] * 100 / progress[1]) : 0;
        ((TextView) convertView.findViewById(R.id.tv_downloading_name)).setText(audio.getName());
        ((ProgressBar) convertView.findViewById(R.id.pb_downloading)).setProgress(percent);
        String state;
        // Any status other than 6, 2 or 1 falls through to the paused label with the percent.
        switch (audio.getAndroidDownloadStatus()) {
            case 6:
                state = "下载中 " + percent + "%";
                break;
            case 2:
                state = "等待下载";
                break;
            case 1:
                state = "下载出错";
                break;
            default:
                state = "已暂停 " + percent + "%";
                break;
        }
        ((TextView) convertView.findViewById(R.id.tv_downloading_state)).setText(state);
        return convertView;
    }
}
