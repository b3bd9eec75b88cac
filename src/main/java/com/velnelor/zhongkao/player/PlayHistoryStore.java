/*
 * Keeps each user's recently played audios as one Gson-serialised list in that user's preferences
 * file; record reads the whole list, reorders it and writes it back.
 */
package com.velnelor.zhongkao.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnelor.models.model.AudioModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录：每个用户一个SharedPreferences文件"play_history_" + uid（service.ClientService
 * 清空它），音频列表存为json，最近播放的在前
 */
public class PlayHistoryStore {

    /**
     * 最多保留的音频数
     */
    private static final int MAX_AUDIOS = 100;

    public static List<AudioModel> load(Context context, int uid) {
        String json = prefs(context, uid).getString("audios", null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<AudioModel> audios = new Gson().fromJson(json, new TypeToken<List<AudioModel>>() {
        }.getType());
        // Gson can give null for the stored text, so an empty list is returned instead.
        return audios == null ? new ArrayList<AudioModel>() : audios;
    }

    /**
     * 记一次播放：音频放到最前，同一音频只留一条
     */
    public static void record(Context context, int uid, AudioModel audio) {
        List<AudioModel> audios = load(context, uid);
        // Removal uses AudioModel.equals: recording B over [A, B, C] gives [B, A, C].
        audios.remove(audio);
        audios.add(0, audio);
        // Only the oldest entries at the tail are dropped once the list exceeds 100.
        while (audios.size() > MAX_AUDIOS) {
            audios.remove(audios.size() - 1);
        }
        prefs(context, uid).edit().putString("audios", new Gson().toJson(audios)).apply();
    }

    private static SharedPreferences prefs(Context context, int uid) {
        return context.getSharedPreferences("play_history_" + uid, Context.MODE_PRIVATE);
    }
}
