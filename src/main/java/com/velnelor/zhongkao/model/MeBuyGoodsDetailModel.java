/*
 * Describes one downloadable detail entry and tracks its download progress. Setters fill in the
 * entry's fields, and the three android_ fields record bytes downloaded, download status and total
 * size. getDownloadPercent and the two size-text methods derive display values from those fields.
 * Equality and hashing use only id, so instances with the same id count as one entry in sets and
 * maps. Loading and posting go to a MeBuyGoodsDetailDAO made in the constructor, while the cache
 * and clear methods return false without calling it.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.MeBuyGoodsDetailDAO;

import java.util.List;

public class MeBuyGoodsDetailModel implements IModel {

    private MeBuyGoodsDetailDAO dao;
    private int      id;
    private String   detail_name;
    private String   detail_avatar;
    private String   url;
    private String   url2;
    private int      album_id;
    private String   create_time;
    private String   ext;
    private int      iid;

    /**
     * Bytes downloaded so far, kept as a long so files larger than 2 GB do not overflow.
     */
    private long     android_downloadedSize;

    private int      android_downloadstatus;
    private long     android_totalSize;


    public MeBuyGoodsDetailModel() {
        dao = new MeBuyGoodsDetailDAO();
    }


    public int getId() {
        return id;
    }

    public String getDetailName() {
        return detail_name;
    }

    public String getDetailAvatar() {
        return detail_avatar;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public int getAlbumId() {
        return album_id;
    }

    public String getCreateTime() {
        return create_time;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Synchronized on this instance, the same lock that setAndroidDownloadstatus uses, so two
     * writers never interleave inside these setters.
     */
    public synchronized void setAndroidDownloadedSize(long size) {
        this.android_downloadedSize = size;
    }


    public long getAndroidDownloadedSize() {
        return android_downloadedSize;
    }

    public synchronized void setAndroidDownloadstatus(int status) {
        this.android_downloadstatus = status;
    }

    public int getAndroidDownloadstatus() {
        return android_downloadstatus;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setIid(final int iid) {
        this.iid = iid;
    }

    public void setDetailName(final String detailName) {
        this.detail_name = detailName;
    }

    public void setDetailAvatar(final String detailAvatar) {
        this.detail_avatar = detailAvatar;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setUrl2(final String url2) {
        this.url2 = url2;
    }

    public void setAlbumId(int albumId) {
        this.album_id = albumId;
    }

    public void setCreateTime(final String createTime) {
        this.create_time = createTime;
    }

    public void setExt(final String ext) {
        this.ext = ext;
    }

    public void setAndroidTotalSize(long size) {
        this.android_totalSize = size;
    }

    public long getAndroidTotalSize() {
        return android_totalSize;
    }
    public int getDownloadPercent() {
        // Stays 0 while the total size is 0, which avoids dividing by zero when the size is not
        // yet known.
        int result = 0;
        if (this.android_totalSize != 0) {
            // Divides as double before scaling, so partial progress is not lost to integer
            // division: for example, 1,500,000 of 3,000,000 bytes gives 0.5 * 100 = 50. The checks
            // below clamp the result to 0..100, so a downloaded count above the total shows 100
            // and a negative count shows 0.
            result = (int) (this.android_downloadedSize / (double) this.android_totalSize * 100);
            if (result > 100) {
                result = 100;
            }
            if (result < 0) {
                result = 0;
            }
        }
        return result;
    }

    public String getDownloadedSizeText() {
        // Converts bytes to mebibytes with two decimals: 5,242,880 bytes formats as "5.00M".
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.2fM", android_downloadedSize / 1024.0 / 1024);
    }

    public String getTotalSizeText() {
        return String.format("%.2fM", android_totalSize / 1024.0 / 1024);
    }

    @Override
    public boolean equals(Object o) {
        // Another MeBuyGoodsDetailModel is equal when its id matches. Any other object, including
        // null, falls to Object.equals, which is false because it cannot be this same instance.
        if (o instanceof MeBuyGoodsDetailModel) {
            MeBuyGoodsDetailModel model = (MeBuyGoodsDetailModel) o;
            if (model.getId() == this.id) {
                return true;
            } else {
                return false;
            }
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, which also compares only id.
        return id;
    }


    public boolean cacheDetail(MeBuyGoodsDetailModel model) {
        boolean flag = false;//缓存标志
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        return cacheDetail((MeBuyGoodsDetailModel)model);
    }

    @Override
    public boolean cacheAll(List list) {
        return false;
    }

    public boolean clearDetailCache(MeBuyGoodsDetailModel model) {
        boolean flag = false;
        return flag;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearDetailCache((MeBuyGoodsDetailModel)model);
    }

    @Override
    public void loadFromCache() {
        dao.loadFromCache();
    }

    @Override
    public void loadFromNet(Object... Object) {
        dao.loadFromNet(Object);
    }

    @Override
    public void postToNet(Object... Object) {
        dao.postToNet(Object);
    }
}
