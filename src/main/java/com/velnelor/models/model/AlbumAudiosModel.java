/*
 * Groups one album's id, avatar, name, size and android_album_rank with the AudioModel list of its
 * audios.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

import java.util.List;

/**
 * 专辑声音列表Model
 * <p/>
 *
 */
public class AlbumAudiosModel implements IModel{
    private int album_id;
    private String album_avatar;
    private String album_name;
    private int album_size;
    private int android_album_rank;
    private List<AudioModel> audio_list;
}
