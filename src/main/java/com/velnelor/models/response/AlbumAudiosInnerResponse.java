/*
 * Holds one page of an album's audio listing: four paging counters, the album, its audio list and
 * a separate tryAudio entry. Only list, tryAudio and album have getters, and nothing here assigns
 * any field.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AudioModel;

import java.util.List;

public class AlbumAudiosInnerResponse implements IBean {
    private int totalRow;
    private int pageNumber;
    private int pageSize;
    private int totalPage;
    private AlbumModel album;
    private List<AudioModel> list;
    private AudioModel tryAudio;

    public List<AudioModel> getList() {
        return list;
    }

    public AudioModel getTryAudio() {
        return tryAudio;
    }

    public AlbumModel getAlbum() {
        return album;
    }
}
