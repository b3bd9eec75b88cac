/*
 * Holds an int lottery switch, an AlbumModel, and a title and content pair, each returned
 * unchanged by its getter.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.AlbumModel;

public class ReadingConfigInnerRespBean implements IBean {
    private int islottery;      //int 是否开启抽奖
    private AlbumModel album;   //obj 听读物对象
    private String title;       //string 听读计划页文案标题
    private String content;     //string 听读计划页文案内容

    /**
     * Returns the raw int, not a boolean, so callers decide which values mean enabled.
     */
    public int getIslottery() {
        return islottery;
    }

    public AlbumModel getAlbum() {
        return album;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
