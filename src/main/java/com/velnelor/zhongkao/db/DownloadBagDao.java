/*
 * Manages download bags and their audio links. Album bags (type 1) are found or created per album,
 * and user bags (type 0) are created by name. Links live in tb_download_bag_audio, and
 * removeEmptyAlbumBags deletes album bags left with no links. Each method opens and closes the
 * database through the shared helper.
 */
package com.velnelor.zhongkao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
        // Looks up the album's bag first, so repeated downloads from one album reuse a single bag.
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
            // The bag id returned is the new rowid from insert. Android's insert returns -1 if the
            // row cannot be written.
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
        // CONFLICT_IGNORE skips a row that breaks a table constraint instead of replacing it. An
        // existing link therefore keeps its create_time, which sets its place in queryByBag.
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
        // Only type 1 bags are removed. A user bag with no audios stays.
        db.delete("tb_download_bag", "type=? and bag_id not in (select bag_id from tb_download_bag_audio)",
                new String[]{"1"});
        helper.closeDatabase();
    }

    /**
     * 一种集合（type 1专辑，0用户建的），按rank、建立的先后
     */
    public List<DownloadBagModel> queryBags(int type) {
        SQLiteDatabase db = helper.openDatabase();
        Cursor cursor = db.query("tb_download_bag", new String[]{"bag_id", "type", "name", "color", "avatar", "album_id", "create_time", "rank"},
                "type=?", new String[]{String.valueOf(type)}, null, null, "rank ASC, bag_id ASC");
        List<DownloadBagModel> bags = new ArrayList<>();
        while (cursor.moveToNext()) {
            DownloadBagModel bag = new DownloadBagModel();
            bag.setId(cursor.getLong(0));
            bag.setType(cursor.getInt(1));
            bag.setName(cursor.getString(2));
            bag.setColor(cursor.getString(3));
            bag.setAvatar(cursor.getString(4));
            bag.setAlbumId(cursor.getInt(5));
            bag.setCreateTime(cursor.getString(6));
            bag.setRank(cursor.getInt(7));
            bags.add(bag);
        }
        cursor.close();
        helper.closeDatabase();
        return bags;
    }

    /**
     * 新建用户的集合（type 0），返回它的id
     */
    public long createBag(String name) {
        // No rank, color or avatar is written, so those columns take whatever the table supplies.
        SQLiteDatabase db = helper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("type", 0);
        values.put("name", name);
        values.put("create_time", now());
        long bagId = db.insert("tb_download_bag", null, values);
        helper.closeDatabase();
        return bagId;
    }

    public void rename(long bagId, String name) {
        SQLiteDatabase db = helper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.update("tb_download_bag", values, "bag_id=?", new String[]{String.valueOf(bagId)});
        helper.closeDatabase();
    }

    /**
     * This format matches AudioDao's create_time, so text order is time order in both tables.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
