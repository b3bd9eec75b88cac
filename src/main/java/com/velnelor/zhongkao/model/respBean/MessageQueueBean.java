/*
 * Mutable holder for one message entry: int id and type, avatar, title, content and time as
 * strings, and an int hasNew flag; unlike the response beans, every field has a setter.
 */
package com.velnelor.zhongkao.model.respBean;

public class MessageQueueBean implements IBean {
    private int message_id;
    private String avatar;
    private int message_type;
    private String content;
    private String title;
    private String time;
    /**
     * Stored as an int rather than a boolean, so callers compare against numbers; no range is
     * enforced.
     */
    private int hasNew;

    public int getMessageId() {
        return message_id;
    }

    public void setMessageId(int message_id) {
        this.message_id = message_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMessageType() {
        return message_type;
    }

    public void setMessageType(int message_type) {
        this.message_type = message_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHasNew() {
        return hasNew;
    }

    /**
     * Time is kept as a string, so no parsing or format check happens here.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
