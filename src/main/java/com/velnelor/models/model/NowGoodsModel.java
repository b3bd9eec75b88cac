/*
 * Field-only holder for a goods entry: title, introduction and prices, a discount window given as
 * now, begin and end times, and jump fields such as those in PostActionModel. It declares no
 * methods.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class NowGoodsModel implements IModel {

    private int action;
    private int jump_id;
    private String title;
    private String avatar;
    private int param_type;
    private String introduction;
    private String name;

    private String price_old;
    private String price;
    private int is_new_discount;

    private long discount_now_time;
    private long discount_begin_time;
    private long discount_end_time;

    private int browser;
    private String jump_url;
    private String more_text;
}
