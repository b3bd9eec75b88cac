/*
 * An ordinary post with author details, a title, abstract text, a list of picture strings, praise,
 * share and reply counts, and a PostActionModel for tapping it. Only some fields have getters; the
 * author fields, star, post_time and is_post have none.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

import java.util.List;

public class PostNormalModel implements IModel {

    private PostActionModel post_action;
    private int post_id;
    private int author_id;
    private int author_type;
    private String post_time;
    private String star;
    private String author_name;
    private String author_avatar;
    private int author_gender;
    private String title;
    private String post_abstract;
    /**
     * getAbstractPicList returns this list itself, so changes made by a caller are visible here.
     */
    private List<String> abstract_piclist;
    private int praise;
    private int share;
    private int reply;
    /**
     * is_post is stored as a String, not as a boolean or an int.
     */
    private String is_post;

    public String getPostAbstract() {
        return post_abstract;
    }

    public int getPostId() {
        return post_id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getAbstractPicList() {
        return abstract_piclist;
    }

    public int getPraise() {
        return praise;
    }

    public int getShare() {
        return share;
    }

    public int getReply() {
        return reply;
    }

    public PostActionModel getPostAction() {
        return post_action;
    }

}
