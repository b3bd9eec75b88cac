/*
 * Reads and deletes rows of tb_subscription, each keyed by an album id and the update time
 * recorded for it. A lookup counts as a match only when both the id and the time match a stored
 * row.
 */
package com.velnelor.zhongkao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.database.DatabaseHelper;

/**
 * 订阅专辑的更新记录（tb_subscription：专辑id和最新更新时间）
 */
public class AlbumDao {

    private final DatabaseHelper helper;

    public AlbumDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * 是否记录了这个专辑在maxTime的更新
     */
    public boolean isSubscribed(int albumId, String maxTime) {
        // A null maxTime returns false without opening the database.
        if (maxTime == null) {
            return false;
        }
        SQLiteDatabase db = helper.openDatabase();
        // Both columns must match. A row recorded for the same album at a different time gives
        // false.
        Cursor cursor = db.query("tb_subscription", new String[]{"subscription_id"},
                "subscription_id=? and subscription_maxtime=?", new String[]{String.valueOf(albumId), maxTime},
                null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        helper.closeDatabase();
        return found;
    }

    /**
     * Deletes every row for the album id, whatever time was recorded.
     */
    public void remove(AlbumModel album) {
        SQLiteDatabase db = helper.openDatabase();
        db.delete("tb_subscription", "subscription_id=?", new String[]{String.valueOf(album.getId())});
        helper.closeDatabase();
    }
}
