/*
 * Persists download records in the tb_download table, matched by url, and maps rows back to
 * TbDownloadModel objects. save writes either an audio record (a full row, inserted or updated) or
 * a subtitle record (only the content column of an existing row). deleteDownload removes up to two
 * files on disk and then the row. Both post one event code on success and another on failure. Two
 * list methods split rows by whether their status equals the DOWNED code, ordered by creation
 * time, while loadContent and exists look up a single url. Each database method opens the database
 * through the DatabaseHelper singleton and closes it before returning normally. The url array is
 * packed into one text column by joinUrls and unpacked by splitUrls.
 */
package com.velnelor.zhongkao.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.database.DatabaseHelper;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.TbDownloadModel;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.support.common.StringUtils;
import com.velnelor.zhongkao.support.download.DownloadUtil;
import com.velnelor.zhongkao.support.download.EnumDownloadStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 下载数据库操作类
 */
public class TbDownloadDAO implements DAO {

    public TbDownloadDAO() {

    }

    /**
     * Every query reads all of these columns, and rows are mapped by looking each index up by
     * name. A new column has to be added here, in both list mappers and in save.
     */
    private String[] columns = {"createTime", "downloadSize", "name", "size", "status", "subject", "totalSize", "url", "_id", "tid", "albumName", "albumPic", "content", "recite", "timeLen", "urls",
            "album_id", "album_name", "album_avatar", "is_rechargeable", "rank"};


    /**
     * Packs the url array into one string using the separator "##,%%". For example, {"a","b"}
     * becomes "a##,%%b", a one-element array becomes that element, and null or an empty array
     * becomes the empty string.
     */
    private String joinUrls(String[] aUrls){
        String s = "";
        if (aUrls == null){
            s ="";
        }else{
            int index = 0;
            for (String url:aUrls){
                if (index++>0){
                    s+="##,%%";
                }
                s+=url;
            }
        }
        return s;
    }

    /**
     * Reverses joinUrls with String.split, which treats its argument as a regex; none of the
     * separator's characters are special, so it matches literally. A null or empty column gives a
     * one-element array holding "", not an empty array. Trailing empty entries are dropped, so
     * "a##,%%" gives {"a"}.
     */
    private String[] splitUrls(String aUrls){
        if (aUrls == null){
            aUrls = "";
        }
        String[] ary = aUrls.split("##,%%");
        return ary;
    }

    /**
     * 返回所有未下载完成的记录
     */
    public List<TbDownloadModel> getUnfinishedDownloads() {
        // Returns null only if the query produces no cursor; when no rows match it returns an
        // empty list.
        List<TbDownloadModel> list = null;
        SQLiteDatabase db = DatabaseHelper.getInstance(App.appContext).openDatabase();
        // This holds the DOWNED status code, not a size; every row whose status differs counts as
        // unfinished. Because it is an int, it can be concatenated into the selection without a
        // bind argument.
        int totalSize = EnumDownloadStatus.DOWNED.getCode();
        String selection = "status!=" + totalSize;
        // createTime is stored as "yyyy-MM-dd HH:mm:ss" by save, so ascending text order is also
        // oldest-first time order.
        Cursor cursor = db.query("tb_download", columns, selection, null, null, null, "createTime ASC");
        if (cursor != null) {
            list = new ArrayList<TbDownloadModel>();
            int _create = cursor.getColumnIndex("createTime");
            int downloadSize = cursor.getColumnIndex("downloadSize");
            int _id = cursor.getColumnIndex("_id");
            int name = cursor.getColumnIndex("name");
            int size = cursor.getColumnIndex("size");
            int status = cursor.getColumnIndex("status");
            int subject = cursor.getColumnIndex("subject");
            int totalSize_ = cursor.getColumnIndex("totalSize");
            int url = cursor.getColumnIndex("url");
            int urls = cursor.getColumnIndex("urls");
            int tid = cursor.getColumnIndex("tid");
            int albumName = cursor.getColumnIndex("albumName");
            int albumPic = cursor.getColumnIndex("albumPic");
            int content = cursor.getColumnIndex("content");
            int recite = cursor.getColumnIndex("recite");
            int timeLen = cursor.getColumnIndex("timeLen");
            int albumId = cursor.getColumnIndex("album_id");
            int albumName2 = cursor.getColumnIndex("album_name");
            int albumAvatar = cursor.getColumnIndex("album_avatar");
            int isRechargeableIndex= cursor.getColumnIndex("is_rechargeable");
            int rankIndex= cursor.getColumnIndex("rank");
            // Column indexes are resolved once before the loop. Each row becomes a new model, with
            // its urls unpacked by splitUrls.
            while (cursor.moveToNext()) {
                TbDownloadModel downloadModel = new TbDownloadModel();
                downloadModel.setName(cursor.getString(name));
                downloadModel.setUrl(cursor.getString(url));
                downloadModel.setUrls(splitUrls(cursor.getString(urls)));
                downloadModel.setTotalSize(cursor.getLong(totalSize_));
                downloadModel.setDownloadSize(cursor.getLong(downloadSize));
                downloadModel.setStatus(cursor.getInt(status));
                downloadModel.setId(cursor.getLong(_id));

                downloadModel.setTid(cursor.getInt(tid));
                downloadModel.setSubject(cursor.getString(subject));
                downloadModel.setSize(cursor.getDouble(size));
                downloadModel.setAlbumName(cursor.getString(albumName));
                downloadModel.setAlbumPic(cursor.getString(albumPic));
                downloadModel.setContent(cursor.getString(content));
                downloadModel.setRecite(cursor.getString(recite));
                downloadModel.setTimeLen(cursor.getLong(timeLen));
                downloadModel.setAlbumId(cursor.getInt(albumId));
                downloadModel.setAlbum_name(cursor.getString(albumName2));
                downloadModel.setAlbum_avatar(cursor.getString(albumAvatar));
                downloadModel.setIs_rechargeable(cursor.getInt(isRechargeableIndex));
                downloadModel.setRank(cursor.getInt(rankIndex));
                list.add(downloadModel);
            }
            cursor.close();

        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return list;
    }

    /**
     * 读取最新内容
     */
    public void loadContent(TrackModel aTrackModel) {
        // Copies the content column of rows whose url matches the track's url into the track. With
        // several matches the last row read wins, and with none the track is left unchanged.
        SQLiteDatabase db = DatabaseHelper.getInstance(App.appContext).openDatabase();
        String selection = "url=?";
        String[] selectionArgs = new String[]{aTrackModel.getUrl()};
        Cursor cursor = db.query("tb_download", columns, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            int content = cursor.getColumnIndex("content");
            while (cursor.moveToNext()) {
                aTrackModel.setContent(cursor.getString(content));
            }
            cursor.close();
        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
    }


    /**
     * url是否已经存在
     */
    public boolean exists(TbDownloadModel aDownloadModel) {
        SQLiteDatabase db = DatabaseHelper.getInstance(App.appContext).openDatabase();
        String selection = "url=?";
        String[] selectionArgs = new String[]{aDownloadModel.getUrl()};
        Cursor cursor = db.query("tb_download", columns, selection, selectionArgs, null, null, null);
        boolean existsResult = false;
        if (cursor != null) {
            // moveToFirst succeeds only when at least one row matches the url, so the result says
            // whether a row with this url is stored.
            existsResult = cursor.moveToFirst();
            cursor.close();
        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return existsResult;
    }

    /**
     * 返回已下载列表
     */
    public List<TbDownloadModel> getDownloadedList() {
        // Uses the same mapping as getUnfinishedDownloads but keeps only rows whose status equals
        // the DOWNED code. Returns null only when no cursor is produced, and an empty list when
        // nothing matches.
        List<TbDownloadModel> list = null;
        SQLiteDatabase db = DatabaseHelper.getInstance(App.appContext).openDatabase();
        int totalSize = EnumDownloadStatus.DOWNED.getCode();
        String selection = "status=" + totalSize;
        Cursor cursor = db.query("tb_download", columns, selection, null, null, null, "createTime ASC");
        if (cursor != null) {
            list = new ArrayList<TbDownloadModel>();
            int _create = cursor.getColumnIndex("createTime");
            int downloadSize = cursor.getColumnIndex("downloadSize");
            int _id = cursor.getColumnIndex("_id");
            int name = cursor.getColumnIndex("name");
            int size = cursor.getColumnIndex("size");
            int status = cursor.getColumnIndex("status");
            int subject = cursor.getColumnIndex("subject");
            int totalSize_ = cursor.getColumnIndex("totalSize");
            int url = cursor.getColumnIndex("url");
            int urls = cursor.getColumnIndex("urls");
            int tid = cursor.getColumnIndex("tid");
            int albumName = cursor.getColumnIndex("albumName");
            int albumPic = cursor.getColumnIndex("albumPic");
            int content = cursor.getColumnIndex("content");
            int recite = cursor.getColumnIndex("recite");
            int timeLen = cursor.getColumnIndex("timeLen");
            int albumId = cursor.getColumnIndex("album_id");
            int albumName2 = cursor.getColumnIndex("album_name");
            int albumAvatar = cursor.getColumnIndex("album_avatar");
            int isRechargeableIndex= cursor.getColumnIndex("is_rechargeable");
            int rankIndex= cursor.getColumnIndex("rank");
            while (cursor.moveToNext()) {
                TbDownloadModel downloadModel = new TbDownloadModel();
                downloadModel.setName(cursor.getString(name));
                downloadModel.setUrl(cursor.getString(url));
                downloadModel.setUrls(splitUrls(cursor.getString(urls)));
                downloadModel.setTotalSize(cursor.getLong(totalSize_));
                downloadModel.setDownloadSize(cursor.getLong(downloadSize));
                downloadModel.setStatus(cursor.getInt(status));
                downloadModel.setId(cursor.getLong(_id));

                downloadModel.setTid(cursor.getInt(tid));
                downloadModel.setSubject(cursor.getString(subject));
                downloadModel.setSize(cursor.getDouble(size));
                downloadModel.setAlbumName(cursor.getString(albumName));
                downloadModel.setAlbumPic(cursor.getString(albumPic));
                downloadModel.setContent(cursor.getString(content));
                downloadModel.setRecite(cursor.getString(recite));
                downloadModel.setTimeLen(cursor.getLong(timeLen));
                downloadModel.setAlbumId(cursor.getInt(albumId));
                downloadModel.setAlbum_name(cursor.getString(albumName2));
                downloadModel.setAlbum_avatar(cursor.getString(albumAvatar));
                downloadModel.setIs_rechargeable(cursor.getInt(isRechargeableIndex));
                downloadModel.setRank(cursor.getInt(rankIndex));
                list.add(downloadModel);
            }
            cursor.close();

        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return list;
    }

    /**
     * 新增下载记录
     */
    public boolean save(TbDownloadModel aDownloadModel) {

        SQLiteDatabase db = DatabaseHelper.getInstance(App.appContext).openDatabase();
        ContentValues values = new ContentValues();
        // A blank content marks an audio download: the whole row is prepared, with createTime set
        // to now in the format the list queries sort on. A non-blank content marks a subtitle
        // download, for which only the content column is prepared.
        if (StringUtils.isBlank(aDownloadModel.getContent())) {//没有content字段，表示是音频
            Log.d(TAG, "下载音频");
            values.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            values.put("downloadSize", aDownloadModel.getDownloadSize());
            values.put("name", aDownloadModel.getName());
            values.put("size", aDownloadModel.getSize());
            values.put("status", aDownloadModel.getStatus());
            values.put("subject", aDownloadModel.getSubject());
            values.put("totalSize", aDownloadModel.getTotalSize());
            values.put("url", aDownloadModel.getUrl());
            values.put("tid", aDownloadModel.getTid());
            values.put("albumName", aDownloadModel.getAlbumName());
            values.put("albumPic", aDownloadModel.getAlbumPic());
            values.put("content", aDownloadModel.getContent());
            values.put("recite", aDownloadModel.getRecite());
            values.put("timeLen", aDownloadModel.getTimeLen());
            values.put("urls", joinUrls(aDownloadModel.getUrls()));

            values.put("album_id", aDownloadModel.getAlbumId());
            values.put("album_name", aDownloadModel.getAlbum_name());
            values.put("album_avatar", aDownloadModel.getAlbum_avatar());
            values.put("is_rechargeable", aDownloadModel.getIs_rechargeable());
            values.put("rank", aDownloadModel.getRank());
        } else {//有content字段，表示是字幕
            Log.d(TAG, "下载字幕");
            values.put("content", aDownloadModel.getContent());
        }

        // exists runs its own openDatabase and closeDatabase pair inside this method's pair and
        // matches on url only.
        if (exists(aDownloadModel)) {
            String whereClause = "url=?";
            String[] whereArgs = new String[]{aDownloadModel.getUrl()};
            if (StringUtils.isBlank(aDownloadModel.getContent())) {//音频更新时保留已存的字幕内容
                values.remove("content");
            }
            // An audio update also rewrites createTime with the current time, so a re-saved record
            // moves to the end of both createTime-ordered lists.
            int ret = db.update("tb_download", values, whereClause, whereArgs);
            if (ret > 0) {//修改成功
                EventPoster.post3(500020);
            } else {//修改失败
                EventPoster.post3(500030);
            }
        } else {
            if (StringUtils.isBlank(aDownloadModel.getContent())) {//只有音频下载会新增记录，字幕下载只更新已有记录
                long ret = db.insert("tb_download", null, values);
                // insert returns -1 on failure, which selects the failure event. A subtitle for a
                // url that has no row writes nothing and posts no event.
                if (ret != -1) {
                    EventPoster.post3(500000);
                } else {
                    EventPoster.post3(500010);
                }
            }
        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        // The result is true in every branch, including failed writes and skipped subtitles; the
        // outcome is reported only through the posted events.
        return true;
    }


    /**
     * 删除下载记录
     */
    public boolean deleteDownload(TbDownloadModel aDownloadModel) {
        SQLiteDatabase db = DatabaseHelper.getInstance(App.appContext).openDatabase();

        //删除url
        String whereClause = "url=?";
        String[] whereArgs = new String[]{aDownloadModel.getUrl()};

        //删除两个路径的文件
        String[] filePaths = DownloadUtil.getCandidatePaths(aDownloadModel.getUrl());
        // getCandidatePaths is indexed at 0 and 1, so it has to return at least two paths. Each
        // file is deleted only if present, and delete's boolean result is ignored, so a file that
        // stays on disk does not stop the row deletion.
        File f1 = new File(filePaths[0]);
        if (f1.exists()) {
            f1.delete();
        }
        File f2 = new File(filePaths[1]);
        if (f2.exists()) {
            f2.delete();
        }

        // Files are removed first and the row second. Every row with this url is deleted, and the
        // method returns true only if at least one was.
        int ret = db.delete("tb_download", whereClause, whereArgs);
        if (ret > 0) {//删除成功
            EventPoster.post3(500040);
        } else {//删除失败
            EventPoster.post3(500050);
        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();


        return ret > 0;
    }

    @Override
    public boolean cache(IModel aModel) {
        // The cast throws ClassCastException for a model that is not a TbDownloadModel; the result
        // is always true, as save returns.
        return save((TbDownloadModel) aModel);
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
        // Forwards to deleteDownload, which removes both the stored files and the row.
        return deleteDownload((TbDownloadModel) aModel);
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    /**
     * Log tag for the audio and subtitle messages written in save.
     */
    public static final String TAG = "TbDownloadDAO";
}
