/*
 * Holds the ordered track list behind playback as a lazily created shared instance, along with the
 * current track, play mode, playing state and a played count. The constructor restores tracks from
 * the "play" disk cache and the mode from the "gPlayMode" config entry. Navigation and addAndPlay
 * move the current track through play, which marks only that track selected and writes the whole
 * list back to the cache, so the selected flag is what a later load uses to find the current
 * track. The list-changing and navigation methods are synchronized on the instance.
 */
package com.velnelor.zhongkao.support.player;

import android.text.TextUtils;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.TrackModel;
import com.velnelor.zhongkao.model.TracksModel;
import com.velnelor.zhongkao.support.common.DiskCache;
import com.velnelor.zhongkao.support.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class PlayList
{
    public static int   MODE_SEQUENTIAL   = 1            ;
    public static int   MODE_SINGLE_LOOP  = 2             ;
    public static int   MODE_RANDOM       = 3           ;
    public static int   STATE_PLAYING     = 1         ;
    public static int   STATE_PAUSED      = 2          ;
    private static PlayList instance            = null;

    private int                  playMode       = MODE_SEQUENTIAL;
    private int                  state          = STATE_PAUSED;
    /**
     * Incremented and reset by callers; MusicPlayer reads it to choose between a track's first and
     * second URL.
     */
    private int                  playedCount    = 0            ;
    private List<TrackModel> tracks         = new ArrayList<TrackModel>();
    private TrackModel           currentTrack   = null;

    public static PlayList getInstance() {
        if (instance == null) instance = new PlayList();
        return instance;
    }

    private Boolean isSameTrack(TrackModel track1, TrackModel track2) {
        if ( track1 != null && track2 != null){
            // Tracks match only when both are non-null with non-empty URLs and are either the same
            // object or have equal URLs, so even one object compared with itself does not match if
            // its URL is empty.
            if (TextUtils.isEmpty(track1.getUrl()) || TextUtils.isEmpty(track2.getUrl())) return false;
            else if (track1 == track2) return true;
            else if (track1.getUrl().equals(track2.getUrl())) return true;
            else return false;
        }else{
            return false;
        }
    }

    private synchronized void loadTracks(){
        DiskCache cache = DiskCache.open(App.appContext, "play");

        if( cache != null ) {
            TracksModel tracksModel = (TracksModel) cache.getObject("trackList");
            if (tracksModel != null) {
                tracks = tracksModel.getTracks();
                // Each track's type is set to 1 when its file exists locally, else 0. The loop
                // stops at the first selected track, so later tracks keep their stored type, and
                // if no track is selected the first one becomes current.
                if (tracks.size() != 0) {
                    for (int i = 0; i < tracks.size(); i++) {
                        TrackModel track = tracks.get(i);
                        if (DownloadManager.getInstance(App.appContext).isFileExists(track.getUrl())) {
                            track.setTrackType(1);
                        } else {
                            track.setTrackType(0);
                        }
                        if (tracks.get(i).isSelected()) {
                            currentTrack = tracks.get(i);
                            play(currentTrack);
                            break;
                        }
                        if (i == tracks.size() - 1) {
                            currentTrack = tracks.get(0);
                            play(currentTrack);
                        }
                    }
                } else {
                    currentTrack = null;
                }
            }
        }
    }

    private synchronized  void saveTracks(){
        DiskCache cache = DiskCache.open(App.appContext, "play");
        if( cache != null ) {
            cache.put("trackList", new TracksModel(tracks));
        }
    }

    private PlayList() {
        loadTracks();

        String tmp;
        tmp = AppConfig.getInstance().lookup("gPlayMode");

        // A missing entry or the literal text "null" means no saved mode; that case and any value
        // of 0 or less fall back to MODE_SEQUENTIAL.
        if(tmp == null || tmp.equals("null"))
        {
            playMode = 0;
        }
        else
        {
            playMode=Integer.parseInt(tmp);
        }

        if(playMode <= 0)
        {
            playMode = MODE_SEQUENTIAL;
        }
    }

    public void setPlayMode(int playMode){
        this.playMode = playMode ;

        AppConfig.getInstance().setValue("gPlayMode", playMode) ;
    }

    public synchronized void insertNext(TrackModel track){
        if ( track == null ) return;
        // Re-adding the current track does nothing. Other copies with the same URL are removed,
        // then the track is inserted right after the current track, or at index 0 when the current
        // track is not in the list.
        if( !isSameTrack( track, currentTrack) ) {
            for (int i = 0; i<  tracks.size();i++) {
                TrackModel track1 = tracks.get(i);
                if (isSameTrack(track1, track)) {
                    tracks.remove(track1);
                }
            }
            int currentIndex =  tracks.indexOf(currentTrack);
            tracks.add(currentIndex+1, track);
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public synchronized void addAndPlay(TrackModel track) {
        if (track == null) return;
        // A track already present by URL is played as the stored object and is not added again; a
        // new track goes to the front.
        for ( int i = 0;i <  tracks.size();i++) {
            TrackModel track1 = tracks.get(i);
            if (isSameTrack(track1, track)) {
                play(track1);
                return;
            }
        }
        tracks.add(0, track);
        play(track);
    }

    public int getState() {
        return state;
    }

    public synchronized TrackModel getTrack(int position) {
        return  tracks.get(position);
    }

    public synchronized void removeTrack(TrackModel track){
        if ( track == null ) return;
        for ( int i = 0;i<  tracks.size();i++) {
            TrackModel track1 = tracks.get(i);
            if (isSameTrack(track1, track)) {
                // Moves off the current track before removing it, so playNext still finds its
                // index: with [A, B, C] and B current, C becomes current and the list ends as [A,
                // C].
                if ( isSameTrack( track, currentTrack)) {
                    if ( tracks.size() > 1 ) playNext();
                    else currentTrack = null;
                }
                tracks.remove(track1);
                saveTracks();
                break;
            }
        }
    }

    public int getPlayedCount()
    {
        return playedCount;
    }

    public synchronized void play(TrackModel track){
        for ( int i = 0; i <  tracks.size(); i++) {
            tracks.get(i).setSelected(false);
        }
        track.setSelected(true);
        currentTrack = track;
        saveTracks();
    }


    public void resetPlayedCount()
    {
        playedCount = 0;
    }

    public int  incrementPlayedCount()
    {
        return ++playedCount;
    }


    public synchronized int size() {
        return tracks.size();
    }

    public synchronized Boolean isEmpty() {
        return tracks.isEmpty();
    }

    public synchronized void clear() {
        tracks.clear();
        currentTrack = null;
        saveTracks();
    }

    public TrackModel getCurrentTrack() {
        return currentTrack;
    }

    public synchronized TrackModel playNext() {
        if ( tracks.size() > 0 ) {
            int currentIndex =  tracks.indexOf(currentTrack);
            // Wraps at the end, so index 2 of 3 goes to 0; a current track missing from the list
            // gives index -1 and so starts at 0.
            currentIndex = (currentIndex + 1) % tracks.size();
            currentTrack =  tracks.get(currentIndex);
            play(currentTrack);
            return currentTrack;
        } else {
            return null;
        }
    }



    public synchronized TrackModel playPrevious() {
        if ( tracks.size() > 0 ) {
            int currentIndex =  tracks.indexOf(currentTrack);
            // Adding the size keeps the operand non-negative: index 0 of 3 gives (0 - 1 + 3) % 3 =
            // 2.
            currentIndex = (currentIndex - 1 +  tracks.size()) % tracks.size();
            currentTrack =  tracks.get(currentIndex);
            play(currentTrack);
            return currentTrack;
        } else {
            return null;
        }
    }

    public synchronized TrackModel playRandom() {
        if ( tracks.size() > 0 ) {
            // The index comes from the clock modulo the size, so the same track can be picked
            // again.
            int currentIndex = (int)(System.currentTimeMillis() % tracks.size());
            currentTrack =  tracks.get(currentIndex);
            play(currentTrack);
            return currentTrack;
        } else {
            return null;
        }
    }
}
