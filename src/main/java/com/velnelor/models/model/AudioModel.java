/*
 * Audio record holding its own id, name, size, url strings and content, along with album fields,
 * an anchor id, and the Android download path, status and bag id. Identity is its int id: equals
 * and hashCode both use only that value, so two objects with the same id count as one in sets,
 * maps and list searches.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

/**
 * 声音Model
 * <p/>
 *
 */
public class AudioModel implements IModel {
    private int id;
    private int rank;
    private String name;
    private int album_id;
    private String album_name;
    private String album_avatar;
    private int is_rechargeable;
    /**
     * Starts at -1, so getAnchorId returns -1 rather than 0 when nothing was stored.
     */
    private int anchor_id = -1;
    private double size;
    private int hours;
    private String url;
    private String[] urlsHttps;
    private String content;

    private int isTry;
    private String androidDownloadPath;
    private int androidDownloadStatus; // for Android
    private long downloadBagBid;  // 对应下载歌单的id

    private int album_count;

    public int getAlbumCount() {
        return album_count;
    }

    public String getAndroidDownloadPath() {
        return androidDownloadPath;
    }

    public void setAndroidDownloadPath(String androidDownloadPath) {
        this.androidDownloadPath = androidDownloadPath;
    }

    /**
     * Takes a long, the same type that BaseBagModel.getId returns, so a bag id can be passed
     * without narrowing.
     */
    public void setDownloadBagBid(long downloadBagId) {
        this.downloadBagBid = downloadBagId;
    }

    public long getDownloadBagBid() {
        return downloadBagBid;
    }

    public int getAnchorId() {
        return anchor_id;
    }

    public void setAlbumId(int album_id) {
        this.album_id = album_id;
    }

    public void setAlbumName(String album_name) {
        this.album_name = album_name;
    }

    public void setAlbumAvatar(String album_avatar) {
        this.album_avatar = album_avatar;
    }

    public void setIsRechargeable(int is_rechargeable) {
        this.is_rechargeable = is_rechargeable;
    }

    public int getAndroidDownloadStatus() {
        return androidDownloadStatus;
    }

    public void setAndroidDownloadStatus(int androidDownloadStatus) {
        this.androidDownloadStatus = androidDownloadStatus;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this model.
     */
    public String[] getUrlsHttps() {
        return urlsHttps;
    }

    public void setUrlsHttps(String[] urlsHttps) {
        this.urlsHttps = urlsHttps;
    }

    public int getAlbumId() {
        return album_id;
    }

    public String getAlbumName() {
        return album_name;
    }

    public String getAlbumAvatar() {
        return album_avatar;
    }

    public int getIsRechargeable() {
        return is_rechargeable;
    }

    public int getIsTry() {
        return isTry;
    }

    public void setIsTry(int isTry) {
        this.isTry = isTry;
    }

    /**
     * Returns false for null and for any object that is not an AudioModel. Matching ids return
     * true; for example, two models with id 42 but different urls are equal. Otherwise it falls
     * back to Object.equals, which is true only for the same instance, and that instance would
     * already have matched on id.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioModel)) {
            return false;
        }
        AudioModel model = (AudioModel) o;
        if (model.getId() == id) {
            return true;
        }
        return super.equals(o);
    }

    /**
     * Returns id, which keeps it consistent with equals because equal models share an id. Changing
     * id through setId while the model sits in a HashSet, or is used as a HashMap key, leaves it
     * filed under the old hash.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
