/*
 * Bundles an AudioModel with default slogan and name strings, a total page count, a SloganBean
 * list, three share strings and a DailyRankBean list. The class declares fields only.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.bean.DailyRankBean;
import com.velnelor.models.bean.SloganBean;
import com.velnelor.models.model.AudioModel;

import java.util.List;

public class GraduateFloorInnerResponse implements IBean{
    private AudioModel audio;
    private String default_slogan;
    private String default_fname;// 添加轮播图的声音前缀
    /**
     * total_pages is a primitive int, so it reads 0 whenever it was never set.
     */
    private int total_pages; // 总页数
    private List<SloganBean> slogan_list; // 标语的列表

    private String share_icon;// 分享图标
    private String share_title;// 分享标题
    private String share_content;// 分享内容

    private List<DailyRankBean> dailyrank_list;// 天级排行榜列表
}
