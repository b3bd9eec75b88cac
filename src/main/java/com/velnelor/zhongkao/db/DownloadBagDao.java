package com.velnelor.zhongkao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnelor.zhongkao.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下载集合（tb_download_bag）和集合里的音频（tb_download_bag_audio）。
 * type 1 是一个专辑的集合，下载时自动建立；type 0 是用户建的集合
 */
public class DownloadBagDao {

    private final DatabaseHelper helper;

    public DownloadBagDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * 专辑的下载集合id，没有时新建
     */
    public long getAlbumBagId(int albumId, String albumName, String albumAvatar) {
        SQLiteDatabase db = helper.openDatabase();
        long bagId;
        Cursor cursor = db.query("tb_download_bag", new String[]{"bag_id"}, "type=? and album_id=?",
                new String[]{"1", String.valueOf(albumId)}, null, null, null);
        if (cursor.moveToFirst()) {
            bagId = cursor.getLong(0);
        } else {
            ContentValues values = new ContentValues();
            values.put("type", 1);
            values.put("name", albumName);
            values.put("avatar", albumAvatar);
            values.put("album_id", albumId);
            values.put("create_time", now());
            bagId = db.insert("tb_download_bag", null, values);
        }
        cursor.close();
        helper.closeDatabase();
        return bagId;
    }

    /**
     * 把音频加入集合，已在集合里则不变
     */
    public void addAudio(long bagId, int audioId) {
        SQLiteDatabase db = helper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("bag_id", bagId);
        values.put("audio_id", audioId);
        values.put("create_time", now());
        db.insertWithOnConflict("tb_download_bag_audio", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        helper.closeDatabase();
    }

    public void removeAudio(long bagId, int audioId) {
        SQLiteDatabase db = helper.openDatabase();
        db.delete("tb_download_bag_audio", "bag_id=? and audio_id=?",
                new String[]{String.valueOf(bagId), String.valueOf(audioId)});
        helper.closeDatabase();
    }

    /**
     * 清空集合里的音频条目（音频记录本身不动）
     */
    public void removeAllAudios(long bagId) {
        SQLiteDatabase db = helper.openDatabase();
        db.delete("tb_download_bag_audio", "bag_id=?", new String[]{String.valueOf(bagId)});
        helper.closeDatabase();
    }

    /**
     * 删除已经没有音频的专辑集合
     */
    public void removeEmptyAlbumBags() {
        SQLiteDatabase db = helper.openDatabase();
        db.delete("tb_download_bag", "type=? and bag_id not in (select bag_id from tb_download_bag_audio)",
                new String[]{"1"});
        helper.closeDatabase();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
