/*
 * Bundles an AudioModel with a total_pages count, a default slogan, a SloganBean list, three share
 * strings and default_fname. The class declares fields only.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.bean.SloganBean;
import com.velnelor.models.model.AudioModel;

import java.util.List;

public class SendSongInnerResponse implements IBean {
    private AudioModel audio;
    private int total_pages;
    /**
     * default_slogan is a separate field from slogan_list, so nothing here keeps it equal to the
     * first list entry.
     */
    private String default_slogan; //第一个标语

    private List<SloganBean> slogan_list; //标语列表
    private String share_icon; // 分享图标
    private String share_title; //分享标题
    private String share_content; //分享内容
    private String default_fname;
}
