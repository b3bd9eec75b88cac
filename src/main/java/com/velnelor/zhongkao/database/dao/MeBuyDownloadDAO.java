/*
 * Keeps per-item download records in the SQLite table tb_mebuydownload, one row per goods detail
 * keyed by its id and grouped by iid, and maps rows to and from MeBuyGoodsDetailModel. Most
 * methods get the shared database from DatabaseHelper, run one query, and release it with
 * closeDatabase before returning. Adding a record goes through insertDetail, which first calls
 * checkExists. checkExists can zero the stored progress of an existing entry by way of
 * DownloadFiles.hasDownloaded, getDownloadStatus and updateProgress. Progress changes later are
 * written back through updateProgress.
 */
package com.velnelor.zhongkao.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.database.DatabaseHelper;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.download.mebuy.DownloadFiles;

import java.util.ArrayList;
import java.util.List;

public class MeBuyDownloadDAO implements DAO {
    public static final String TAG = "MeBuyDownloadDAO";
    /**
     * Projection for every query in this class; the getColumnIndex lookups below depend on these
     * names matching the table's columns.
     */
    private String[] columns={"id","iid","detail_name","detail_avatar","url","url2","album_id","create_time","ext","downloadStatus","downloadSize","totalSize"};

    @Override
    public void loadFromCache() {

    }

    @Override
    public void loadFromNet(Object... params) {

    }

    @Override
    public void postToNet(Object... params) {

    }

    /**
     * The cast throws ClassCastException for any IModel that is not a MeBuyGoodsDetailModel;
     * otherwise the result is whatever cacheDetail returns, which is false.
     */
    @Override
    public boolean cache(IModel model) {
        MeBuyGoodsDetailModel detail=(MeBuyGoodsDetailModel)model;
        return cacheDetail(detail);
    }

    @Override
    public boolean cacheAll(List items) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    /**
     * Same cast rule as cache; the result comes from clearDetailCache, which returns false.
     */
    @Override
    public boolean clearCache(IModel model) {
        MeBuyGoodsDetailModel detail=(MeBuyGoodsDetailModel)model;
        return clearDetailCache(detail);
    }

    /**
     * Rewrites only create_time and the three progress columns of the row whose id matches the
     * model. It returns the number of rows changed, so 0 means no row exists yet; this method
     * never inserts one.
     */
    public int updateProgress(MeBuyGoodsDetailModel detail){
        SQLiteDatabase db=DatabaseHelper.getInstance(App.appContext).openDatabase();
        // SQLite selection arguments are strings, so the int id is turned into text with string
        // concatenation.
        String[] args={detail.getId()+""};
        ContentValues values=new ContentValues();
        values.put("create_time",detail.getCreateTime());
        values.put("downloadSize",detail.getAndroidDownloadedSize());
        values.put("downloadStatus",detail.getAndroidDownloadstatus());
        values.put("totalSize",detail.getAndroidTotalSize());

        int flag=db.update("tb_mebuydownload",values,"id=?",args);
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return flag;
    }


    /**
     * Returns -1 when a row with this id already exists. Otherwise it returns the row id from
     * insert, which is also -1 if the insert fails. The iid stored comes from the parameter, not
     * from detail.getIid().
     */
    public long insertDetail(int iid,MeBuyGoodsDetailModel detail){
        long rowId=-1;
        // checkExists opens and closes the database on its own and may reset a stale entry, so it
        // runs before this method opens the database.
        if(checkExists(detail)){
            return rowId;
        }
        SQLiteDatabase database=DatabaseHelper.getInstance(App.appContext).openDatabase();
        ContentValues ct=new ContentValues();

        ct.put("id",detail.getId());
        ct.put("iid",iid);
        ct.put("detail_name",detail.getDetailName());
        ct.put("detail_avatar",detail.getDetailAvatar());
        ct.put("url",detail.getUrl());
        ct.put("url2",detail.getUrl2());
        ct.put("album_id",detail.getAlbumId());
        ct.put("create_time",detail.getCreateTime());
        ct.put("ext",detail.getExt());
        ct.put("downloadStatus",detail.getAndroidDownloadstatus());
        ct.put("downloadSize",detail.getAndroidDownloadedSize());
        ct.put("totalSize",detail.getAndroidTotalSize());

        rowId=database.insert("tb_mebuydownload", null, ct);
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return rowId;
    }

    /**
     * Lists stored downloads, skipping the excluded statuses. When no row passes the filter, the
     * result is null rather than an empty list, so callers must check for null.
     */
    public List<MeBuyGoodsDetailModel> getAllDownloads(){
        List<MeBuyGoodsDetailModel> downloads=new ArrayList<>();
        try{
            SQLiteDatabase database=DatabaseHelper.getInstance(App.appContext).openDatabase();
            Cursor cursor=database.query("tb_mebuydownload",columns,null,null,null,null,null);
            if(cursor!=null){
                int ct=cursor.getColumnIndex("create_time");
                int id=cursor.getColumnIndex("id");
                int iid=cursor.getColumnIndex("iid");
                int detail_name=cursor.getColumnIndex("detail_name");
                int detail_avatar=cursor.getColumnIndex("detail_avatar");
                int url=cursor.getColumnIndex("url");
                int url2=cursor.getColumnIndex("url2");
                int album_id=cursor.getColumnIndex("album_id");
                int create_time=cursor.getColumnIndex("create_time");
                int ext=cursor.getColumnIndex("ext");
                int downloadStatus=cursor.getColumnIndex("downloadStatus");
                int downloadSize=cursor.getColumnIndex("downloadSize");
                int totalSize=cursor.getColumnIndex("totalSize");
                // moveToNext starts before the first row, so every row is visited, including the
                // first.
                while(cursor.moveToNext()){
                    MeBuyGoodsDetailModel d=new MeBuyGoodsDetailModel();
                    // rows in status 0, 3 or 4 are left out
                    if(cursor.getInt(downloadStatus)==0||cursor.getInt(downloadStatus)==3||cursor.getInt(downloadStatus)==4){
                        continue;
                    }
                    d.setId(cursor.getInt(id));
                    d.setIid(cursor.getInt(iid));
                    d.setDetailName(cursor.getString(detail_name));
                    d.setDetailAvatar(cursor.getString(detail_avatar));
                    d.setUrl(cursor.getString(url));
                    d.setUrl2(cursor.getString(url2));
                    d.setAlbumId(cursor.getInt(album_id));
                    d.setCreateTime(cursor.getString(create_time));
                    d.setExt(cursor.getString(ext));
                    d.setAndroidDownloadedSize(cursor.getLong(downloadSize));
                    d.setAndroidDownloadstatus(cursor.getInt(downloadStatus));
                    d.setAndroidTotalSize(cursor.getLong(totalSize));
                    downloads.add(d);
                }
                cursor.close();
            }
            DatabaseHelper.getInstance(App.appContext).closeDatabase();
        }catch (Exception e){

        }finally {
            // A return inside finally means any exception from the query is discarded by the empty
            // catch. The caller then gets the rows gathered so far, or null if there are none.
            return downloads.size()>0?downloads:null;
        }

    }

    /**
     * Deletes by id only and returns the count removed, which is 0 when no row has that id.
     */
    public int deleteDownload(MeBuyGoodsDetailModel model){
        SQLiteDatabase db=DatabaseHelper.getInstance(App.appContext).openDatabase();
        int  flag=db.delete("tb_mebuydownload", "id=?", new String[]{model.getId() + ""});
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return flag;
    }

    /**
     * Unlike getAllDownloads, this applies no status filter. It returns an empty list when the iid
     * has no rows and null only when the query yields no cursor.
     */
    public List<MeBuyGoodsDetailModel> getDownloadsByIid(int iid){
        SQLiteDatabase db=DatabaseHelper.getInstance(App.appContext).openDatabase();
        String[] args={iid+""};
        Cursor cursor=db.query("tb_mebuydownload", columns, "iid=? ", args, null, null, null);
        List<MeBuyGoodsDetailModel> modelList=null;
        if(cursor!=null){
            modelList=new ArrayList<>();
            int ct=cursor.getColumnIndex("create_time");
            int id=cursor.getColumnIndex("id");
            int iiid=cursor.getColumnIndex("iid");
            int detail_name=cursor.getColumnIndex("detail_name");
            int detail_avatar=cursor.getColumnIndex("detail_avatar");
            int url=cursor.getColumnIndex("url");
            int url2=cursor.getColumnIndex("url2");
            int album_id=cursor.getColumnIndex("album_id");
            int create_time=cursor.getColumnIndex("create_time");
            int ext=cursor.getColumnIndex("ext");
            int downloadStatus=cursor.getColumnIndex("downloadStatus");
            int downloadSize=cursor.getColumnIndex("downloadSize");
            int totalSize=cursor.getColumnIndex("totalSize");
            while(cursor.moveToNext()){
                MeBuyGoodsDetailModel d=new MeBuyGoodsDetailModel();
                d.setId(cursor.getInt(id));
                d.setIid(cursor.getInt(iiid));
                d.setDetailName(cursor.getString(detail_name));
                d.setDetailAvatar(cursor.getString(detail_avatar));
                d.setUrl(cursor.getString(url));
                d.setUrl2(cursor.getString(url2));
                d.setAlbumId(cursor.getInt(album_id));
                d.setCreateTime(cursor.getString(create_time));
                d.setExt(cursor.getString(ext));
                d.setAndroidDownloadedSize(cursor.getLong(downloadSize));
                d.setAndroidDownloadstatus(cursor.getInt(downloadStatus));
                d.setAndroidTotalSize(cursor.getLong(totalSize));
                modelList.add(d);
            }
            cursor.close();
        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return modelList;
    }

    /**
     * Reads downloadStatus from the first row matching the model's id. The default of 0 is
     * returned only when the query gives back no cursor.
     */
    public int getDownloadStatus(MeBuyGoodsDetailModel model){
        int status=0;
        SQLiteDatabase database=DatabaseHelper.getInstance(App.appContext).openDatabase();
        String[] args={model.getId()+""};
        Cursor cursor=database.query("tb_mebuydownload",columns,"id=? ",args,null,null,null);
        if(cursor!=null){
            cursor.moveToFirst();
            int status_index=cursor.getColumnIndex("downloadStatus");
            status=cursor.getInt(status_index);
            cursor.close();
        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return status;
    }

    /**
     * Returns true when the stored create_time differs from the model's, compared with
     * String.equals. A differing value returns immediately after the cursor is closed.
     */
    public boolean isCreateTimeChanged(MeBuyGoodsDetailModel model){
        SQLiteDatabase database=DatabaseHelper.getInstance(App.appContext).openDatabase();
        String[] args={model.getId()+""};
        Cursor cursor=database.query("tb_mebuydownload",columns,"id=?",args,null,null,null);
        if(cursor!=null){
            cursor.moveToFirst();
            int create_time=cursor.getColumnIndex("create_time");
            String createTime=cursor.getString(create_time);
            cursor.close();
            if(!(createTime.equals(model.getCreateTime()))){
                return true;
            }
        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return false;
    }

    public boolean cacheDetail(MeBuyGoodsDetailModel detail){return false;}
    public boolean clearDetailCache(MeBuyGoodsDetailModel detail){return false;}



    /**
     * Reports whether a row with the model's id exists, since moveToFirst returns true only when
     * the cursor has at least one row.
     */
    public boolean checkExists(MeBuyGoodsDetailModel model){
        boolean flag=false;
        SQLiteDatabase database=DatabaseHelper.getInstance(App.appContext).openDatabase();
        String[] args={model.getId()+""};

        Cursor cursor=database.query("tb_mebuydownload",columns,"id=?",args,null,null,null);
        if(cursor!=null){
            flag=cursor.moveToFirst();
            cursor.close();
        }
        // a stored entry in status 3 whose file is not downloaded gets its progress reset
        if(flag&&!DownloadFiles.hasDownloaded(model)&&getDownloadStatus(model)==3) {
                // The passed-in model is changed as well as the row. For example, a stored row in
                // status 3 whose file is missing ends up with sizes 0 and status 0 in both places,
                // and checkExists still returns true. insertDetail then skips the insert, and
                // getAllDownloads leaves the row out because its status is now 0.
                model.setAndroidDownloadedSize(0);
                model.setAndroidDownloadstatus(0);
                model.setAndroidTotalSize(0);
                updateProgress(model);

        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return flag;
    }
}
