/*
 * Holds one audio track's metadata and download URLs and delegates caching, downloading and
 * network calls to an AudioDAO. It also works out whether it is the track the player currently
 * holds. Caching goes through cacheAudio and clearAudio rather than the generic save and remove
 * names. The selected flag is set by setSelected or recomputed by refreshSelected, which reads the
 * PlayList singleton.
 */
package com.velnelor.zhongkao.model;

import com.velnelor.zhongkao.database.dao.AudioDAO;
import com.velnelor.zhongkao.support.player.PlayList;

import java.util.List;

public class AudioModel implements IModel {

    private int id;
    private String name;
    private String url;
    private double size;
    private int hours;

    private int album_id;
    private String album_name;
    private String album_avatar;
    private int is_rechargeable;
    private String content;
    private String[] urls;
    private boolean selected;

    private AudioDAO dao;

    public AudioModel() {
        dao = new AudioDAO();
    }

    @Override
    public void loadFromCache() {
        dao.loadFromCache();
    }

    @Override
    public void loadFromNet(Object... params) {
        dao.loadFromNet(params);
    }

    @Override
    public void postToNet(Object... params) {
        dao.postToNet(params);
    }

    @Override
    public boolean cache(IModel data) {
        // A non-AudioModel argument throws ClassCastException, and a matching one is passed to the
        // DAO's cacheAudio.
        return addToCache((AudioModel) data);
    }

    @Override
    public boolean cacheAll(List datas) {
        return dao.cacheAll(datas);
    }

    @Override
    public boolean clearAllCache() {
        // Returns false without touching the DAO.
        return false;
    }

    @Override
    public boolean clearCache(IModel data) {
        return removeFromCache((AudioModel) data);
    }

    public int getId() {
        return id;
    }

    public void loadForDownload(int id){
        // Uses the id argument, not this model's own id, so any track can be fetched from one
        // instance.
        dao.loadAudioForDownload(id);
    }

    public int getAlbumId() {
        return album_id;
    }

    public int getIsRechargeable() {
        return is_rechargeable;
    }

    public int getHours() {
        return hours;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public double getSize() {
        return size;
    }

    public String[] getUrls() {
        return urls;
    }

    public boolean addToCache(AudioModel model) {
        return dao.cacheAudio(model);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setAlbumId(int albumId) {
        this.album_id = albumId;
    }

    public void setIsRechargeable(int is_rechargeable) {
        this.is_rechargeable = is_rechargeable;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the array reference as given, so later changes the caller makes to that array show
     * through getUrls.
     */
    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean removeFromCache(AudioModel model) {
        return dao.clearAudio(model);
    }

    // Selected when this audio is the track currently held by the player.
    public boolean refreshSelected() {
        // The player is asked on every call, so the flag follows the player rather than any value
        // set earlier with setSelected.
        TrackModel current = PlayList.getInstance().getCurrentTrack();
        // The null check covers an empty player: with no current track, the audio is never
        // selected. For example, current track id 42 and this id 42 gives true, while id 7 gives
        // false.
        if (current != null && current.getIdValue() == id) {
            selected = true;
        } else {
            selected = false;
        }
        return selected;
    }

}
