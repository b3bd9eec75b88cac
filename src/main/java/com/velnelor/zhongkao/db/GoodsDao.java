/*
 * Writes a material's download state into tb_mebuydownload, one row per material id. Status,
 * progress and create_time are always written. The descriptive columns are written only when the
 * row is first created.
 */
package com.velnelor.zhongkao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.zhongkao.database.DatabaseHelper;

/**
 * 资料下载记录，与旧版共用 tb_mebuydownload（按资料id一行）。
 * 状态：0未下载 1出错 2等待 3完成 4有更新 5暂停 6下载中
 */
public class GoodsDao {

    private final DatabaseHelper helper;

    public GoodsDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * 写入下载状态和进度；还没有这一行时整行加入
     */
    public void update(MaterialGoodsModel goods) {
        SQLiteDatabase db = helper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("create_time", goods.getCreateTime());
        values.put("downloadStatus", goods.getAndroidDownloadstatus());
        values.put("downloadSize", goods.getAndroidDownloadedSize());
        values.put("totalSize", goods.getAndroidTotalSize());
        // The update sets only create_time, status and sizes, so the stored name, urls, ext and
        // album id of an existing row stay as first inserted.
        int rows = db.update("tb_mebuydownload", values, "id=?", new String[]{String.valueOf(goods.getId())});
        // Zero updated rows means no row for this id. The identity columns are added to the same
        // values and the whole row is inserted.
        if (rows == 0) {
            values.put("id", goods.getId());
            values.put("iid", goods.getIid());
            values.put("detail_name", goods.getDetailName());
            values.put("detail_avatar", goods.getDetailAvatar());
            values.put("url", goods.getUrl());
            values.put("url2", goods.getUrl2());
            values.put("album_id", goods.getAlbumId());
            values.put("ext", goods.getExt());
            db.insert("tb_mebuydownload", null, values);
        }
        helper.closeDatabase();
    }
}
