/*
 * Keeps, per album id, a last-known "maxtime" string in the tb_subscription table, using the
 * shared DatabaseHelper. isMaxTimeChanged reads the stored value and compares it with a new one,
 * and updateMaxTime writes a new value back, so a caller checks first and updates afterwards. Both
 * open the database and close it again when the work succeeds. Of the DAO interface methods, cache
 * and clearCache forward to saveAlbum and removeAlbum; the rest return false or do nothing.
 */
package com.velnelor.zhongkao.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.database.DatabaseHelper;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.IModel;

import java.util.List;

public class SubscriptionDAO implements DAO {


    /**
     * Only the id and maxtime columns are read, and the query looks the maxtime column up by name,
     * so the order here does not matter.
     */
    private String[] columns = {"subscription_id",
            "subscription_maxtime"};



    /**
     * 判断最新更新时间是否发生变化
     */
    public boolean isMaxTimeChanged(int aid, String aMaxTime) {
        boolean flag = false;
        try {
            // A null or empty incoming value never counts as a change, and no query is run for it.
            if (aMaxTime == null || aMaxTime.equals("")) {
                flag = false;
            } else {
                SQLiteDatabase db = DatabaseHelper.getInstance(App.appContext).openDatabase();
                String selection = "subscription_id=?";
                String[] selectionArgs = new String[]{aid + ""};
                Cursor cursor = db.query("tb_subscription", columns, selection, selectionArgs, null, null, null);
                // An album with no stored row is reported as unchanged; when rows exist, only the
                // first matching row is compared.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int maxTimeCol = cursor.getColumnIndex("subscription_maxtime");
                    String oldMaxTime = cursor.getString(maxTimeCol);
                    // A stored NULL makes getString return null, and equals(null) is false, so the
                    // result is true. For example, stored "a" with incoming "b" gives true, and
                    // incoming "a" gives false.
                    flag = !aMaxTime.equals(oldMaxTime);
                } else {
                    flag = false;
                }
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseHelper.getInstance(App.appContext).closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }


    /**
     * 增加专辑
     */
    public boolean saveAlbum(AlbumModel aAlbumModel) {
        return false;
    }

    /**
     * 删除专辑
     */
    public boolean removeAlbum(AlbumModel aAlbumModel) {
        return false;
    }

    /**
     * 更新是最新更新时间
     */
    public void updateMaxTime(AlbumModel aAlbumModel) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(App.appContext).openDatabase();
            String whereClause = "subscription_id=?";
            // The int id is turned into a string because the where arguments are passed as
            // strings.
            String[] whereArgs = new String[]{aAlbumModel.getId() + ""};
            ContentValues values = new ContentValues();
            values.put("subscription_maxtime", aAlbumModel.getMaxTime());
            // This only updates: if no row has this id, nothing is written and no row is created.
            db.update("tb_subscription", values, whereClause, whereArgs);
            DatabaseHelper.getInstance(App.appContext).closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean cache(IModel aModel) {
        // The cast throws ClassCastException for any model that is not an AlbumModel.
        return saveAlbum((AlbumModel) aModel);
    }


    @Override
    public boolean cacheAll(List aModels) {
        return false;
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public void postToNet(Object... aArgs) {

    }

    @Override
    public void loadFromNet(Object... aArgs) {

    }

    @Override
    public boolean clearCache(IModel aModel) {
        return removeAlbum((AlbumModel) aModel);
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }
}
