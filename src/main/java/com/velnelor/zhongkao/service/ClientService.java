/*
 * Clears a user's play history by emptying the same per-user preferences file that
 * PlayHistoryStore writes, so the file names must match.
 */
package com.velnelor.zhongkao.service;

import android.content.Context;

/**
 * 本地用户数据。播放记录按用户保存在SharedPreferences文件"play_history_" + uid中
 */
public class ClientService {

    private final Context context;

    public ClientService(Context context) {
        this.context = context;
    }

    public void clearPlayHistory(int uid) {
        context.getSharedPreferences("play_history_" + uid, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
