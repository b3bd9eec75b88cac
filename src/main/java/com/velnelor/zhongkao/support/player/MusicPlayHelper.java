/*
 * Holds a lazily created shared instance, a millisecond-to-minutes-and-seconds formatter and an
 * enum marking where audio is played from.
 */
package com.velnelor.zhongkao.support.player;

import android.annotation.SuppressLint;

import java.io.Serializable;

public class MusicPlayHelper
{
    @SuppressLint("DefaultLocale")
    public String formatDuration(int duration)
    {

        // Milliseconds truncate to whole seconds; 125000 gives 2 minutes 5 seconds, "02:05", and
        // minutes are not wrapped at 60.
        int seconds = duration / 1000;
        int minutes = seconds / 60;
        seconds = seconds % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    public enum PlayingType implements Serializable
    {
        PlayingType_Sdcard
        , PlayingType_Online
        , PlayingType_Other
    };

    private static MusicPlayHelper instance = null;

    public static MusicPlayHelper getInstance()
    {
        if (instance == null)
        {
            instance = new MusicPlayHelper();
        }
        return instance;
    }
}
