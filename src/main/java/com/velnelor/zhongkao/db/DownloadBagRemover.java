/*
 * Deletes one bag row from tb_download_bag.
 */
package com.velnelor.zhongkao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velnelor.zhongkao.database.DatabaseHelper;

/**
 * 删除一个下载集合。集合里的音频由DownloadBagUpdater处理
 */
public class DownloadBagRemover {

    private final DatabaseHelper helper;

    public DownloadBagRemover(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public void remove(long bagId) {
        SQLiteDatabase db = helper.openDatabase();
        // Links in tb_download_bag_audio are not touched here. They are cleared separately through
        // DownloadBagUpdater.
        db.delete("tb_download_bag", "bag_id=?", new String[]{String.valueOf(bagId)});
        helper.closeDatabase();
    }
}
