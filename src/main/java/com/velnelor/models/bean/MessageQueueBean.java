/*
 * One entry of the message queue list, holding an avatar, a new-message count, a title, content, a
 * time string and the type and id of the message, each as a plain field.
 */
package com.velnelor.models.bean;

import com.velnelor.models.IBean;

/**
 * 消息队列BEAN
 * <p>
 */
public class MessageQueueBean implements IBean {
    private String avatar;
    private int newCount;
    private String title;
    private String content;
    private String time;
    /**
     * Stored in snake_case but reached through getMessageType and setMessageType; renaming the
     * field alters the default Serializable form.
     */
    private int message_type;
    private int message_id;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getNewCount() {
        return newCount;
    }

    /**
     * Stores the value as given with no range check, so a negative count is kept as is.
     */
    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMessageType() {
        return message_type;
    }

    public void setMessageType(int type) {
        this.message_type = type;
    }

    public void setMessageId(int id) {
        this.message_id = id;
    }
}
