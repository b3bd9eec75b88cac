/*
 * Keeps one row per downloaded audio in tb_download_audio: the audio as JSON, its status, file
 * path and byte progress. Each public method opens the database through the shared helper and
 * closes it before returning. Reads go through read(), which rebuilds the AudioModel and attaches
 * status, a local path for finished downloads, and the bag id when the audio was read through a
 * bag.
 */
package com.velnelor.zhongkao.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.velnelor.models.model.AudioModel;
import com.velnelor.zhongkao.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 下载音频的记录（tb_download_audio）。音频本身存为json，状态、文件路径和进度各占一列。
 * 状态：0未下载 1出错 2等待 3完成 5暂停 6下载中
 */
public class AudioDao {

    private static final String TABLE = "tb_download_audio";
    /**
     * read() reads columns by position (1 json, 2 path, 3 status), so this order and the select
     * list in queryByBag must match.
     */
    private static final String[] COLUMNS = {"audio_id", "json", "path", "status", "downloadSize", "totalSize"};

    private final DatabaseHelper helper;
    private final Gson gson = new Gson();

    public AudioDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * 所有下载记录，先加入的在前
     */
    public List<AudioModel> queryAll() {
        SQLiteDatabase db = helper.openDatabase();
        // create_time is stored as "yyyy-MM-dd HH:mm:ss", so text order is also time order.
        Cursor cursor = db.query(TABLE, COLUMNS, null, null, null, null, "create_time ASC");
        List<AudioModel> audios = read(cursor, 0);
        helper.closeDatabase();
        return audios;
    }

    /**
     * 一个音频的记录，没有时返回null
     */
    public AudioModel query(int audioId) {
        SQLiteDatabase db = helper.openDatabase();
        Cursor cursor = db.query(TABLE, COLUMNS, "audio_id=?", new String[]{String.valueOf(audioId)}, null, null, null);
        List<AudioModel> audios = read(cursor, 0);
        helper.closeDatabase();
        // Only the first row is returned if more than one matches.
        return audios.isEmpty() ? null : audios.get(0);
    }

    /**
     * 一个下载集合里的音频，按加入集合的先后；每个的downloadBagBid为该集合
     */
    public List<AudioModel> queryByBag(long bagId) {
        SQLiteDatabase db = helper.openDatabase();
        // The join goes through tb_download_bag_audio, so an audio appears once per link to this
        // bag. Order is when it joined the bag, not when it was downloaded.
        Cursor cursor = db.rawQuery("select a.audio_id, a.json, a.path, a.status, a.downloadSize, a.totalSize"
                        + " from tb_download_audio a join tb_download_bag_audio b on a.audio_id = b.audio_id"
                        + " where b.bag_id = ? order by b.create_time ASC",
                new String[]{String.valueOf(bagId)});
        List<AudioModel> audios = read(cursor, bagId);
        helper.closeDatabase();
        return audios;
    }

    /**
     * 新音频按给定状态加入；已有记录只更新音频信息，状态和进度不变
     */
    public void save(AudioModel audio, int status) {
        SQLiteDatabase db = helper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("album_id", audio.getAlbumId());
        values.put("json", gson.toJson(audio));
        // The update runs first; only when no row has this audio_id does the insert add the id,
        // the initial status and create_time. For example, save(audio, 2) on an audio already at
        // status 3 refreshes album_id and json, and status stays 3.
        int rows = db.update(TABLE, values, "audio_id=?", new String[]{String.valueOf(audio.getId())});
        if (rows == 0) {
            values.put("audio_id", audio.getId());
            values.put("status", status);
            values.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            db.insert(TABLE, null, values);
        }
        helper.closeDatabase();
    }

    public void updateStatus(int audioId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        update(audioId, values);
    }

    /**
     * 文件保存的位置（下载开始时写入）
     */
    public void updatePath(int audioId, String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        update(audioId, values);
    }

    public void updateProgress(int audioId, long downloadSize, long totalSize) {
        ContentValues values = new ContentValues();
        values.put("downloadSize", downloadSize);
        values.put("totalSize", totalSize);
        update(audioId, values);
    }

    /**
     * 上次没下完（等待或下载中）的记录改为暂停；进程重启后下载队列是空的
     */
    public void pauseUnfinished() {
        SQLiteDatabase db = helper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("status", 5);
        // Turns waiting (2) and downloading (6) into paused (5). Other states, including finished
        // (3) and error (1), are left as they are.
        db.update(TABLE, values, "status=? or status=?", new String[]{"2", "6"});
        helper.closeDatabase();
    }

    /**
     * 删除记录，以及它在各下载集合里的条目
     */
    public void delete(int audioId) {
        SQLiteDatabase db = helper.openDatabase();
        String[] args = new String[]{String.valueOf(audioId)};
        // Bag links are deleted before the audio row, so no tb_download_bag_audio entry points at
        // a removed audio.
        db.delete("tb_download_bag_audio", "audio_id=?", args);
        db.delete(TABLE, "audio_id=?", args);
        helper.closeDatabase();
    }

    /**
     * 记录里的文件路径，没有记录时返回null
     */
    public String queryPath(int audioId) {
        SQLiteDatabase db = helper.openDatabase();
        // Returns the stored path whatever the status, unlike read(), which hides the path unless
        // the status is 3.
        Cursor cursor = db.query(TABLE, new String[]{"path"}, "audio_id=?", new String[]{String.valueOf(audioId)}, null, null, null);
        String path = null;
        if (cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        cursor.close();
        helper.closeDatabase();
        return path;
    }

    /**
     * 下载进度{已下载字节, 总字节}，没有记录时都为0
     */
    public long[] queryProgress(int audioId) {
        SQLiteDatabase db = helper.openDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"downloadSize", "totalSize"}, "audio_id=?", new String[]{String.valueOf(audioId)}, null, null, null);
        // A new long[2] starts as {0, 0}, which is the result when no row matches.
        long[] progress = new long[2];
        if (cursor.moveToFirst()) {
            progress[0] = cursor.getLong(0);
            progress[1] = cursor.getLong(1);
        }
        cursor.close();
        helper.closeDatabase();
        return progress;
    }

    /**
     * Updating a missing audio_id changes zero rows and does nothing else. Status, path and
     * progress updates never create a record; save() must come first.
     */
    private void update(int audioId, ContentValues values) {
        SQLiteDatabase db = helper.openDatabase();
        db.update(TABLE, values, "audio_id=?", new String[]{String.valueOf(audioId)});
        helper.closeDatabase();
    }

    /**
     * Only a finished download gets its file path, so the player plays it locally; the others
     * stream from the url.
     */
    private List<AudioModel> read(Cursor cursor, long bagId) {
        List<AudioModel> audios = new ArrayList<>();
        // Every row is mapped; the cursor is closed here, so callers must not reuse it.
        while (cursor.moveToNext()) {
            AudioModel audio = gson.fromJson(cursor.getString(1), AudioModel.class);
            int status = cursor.getInt(3);
            audio.setAndroidDownloadStatus(status);
            audio.setAndroidDownloadPath(status == 3 ? cursor.getString(2) : null);
            // bagId 0 means "not read through a bag" (queryAll and query pass 0), so
            // downloadBagBid is left as the JSON gave it.
            if (bagId != 0) {
                audio.setDownloadBagBid(bagId);
            }
            audios.add(audio);
        }
        cursor.close();
        return audios;
    }
}
