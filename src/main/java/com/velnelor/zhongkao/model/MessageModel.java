/*
 * Holds one message: id, type, title and body, a read flag, an ext name and id, an album id, an
 * avatar, a URL with browser and action codes, a param with its param_type, a creation time, and
 * user_id. Every field except user_id has a getter and a setter. The class attaches no meaning to
 * any value; it only stores and returns them. The IModel methods keep nothing: cache, cacheAll and
 * both clear methods return false, and the load and post methods do nothing.
 */
package com.velnelor.zhongkao.model;

import java.util.List;

public class MessageModel implements IModel {

    private int    type;
    private int id;
    private int param_type;
    private String ext_name;
    private String title;
    private String message;
    /**
     * browser and action are plain ints passed through as given; nothing here checks their range.
     */
    private int browser;
    private int action;

    public int getParamType() {
        return param_type;
    }

    public int getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Declared after the first getters, but it is an ordinary field like the rest; declaration
     * order has no effect.
     */
    private String   param;

    /**
     * Kept as an int, and nothing in this class restricts it to 0 or 1.
     */
    private int      is_read;
    private String   url;
    private int      album_id;
    private String   avatar;
    private String   create_time;
    private int      ext_id;
    /**
     * No getter or setter in this class reads or writes user_id.
     */
    private int user_id;

    public int getBrowser() {
        return browser;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getParam() {
        return param;
    }

    public int getIsRead() {
        return is_read;
    }

    public String getUrl() {
        return url;
    }

    public int getAlbumId() {
        return album_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return create_time;
    }

    public String getExtName() {
        return ext_name;
    }

    public int getExtId() {
        return ext_id;
    }

    public String getMessage() {
        return message;
    }

    public void setParamType(int param_type) {
        this.param_type = param_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setParam(final String param) {
        this.param = param;
    }

    public void setIsRead(final int isRead) {
        this.is_read = isRead;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setAlbumId(int albumId) {
        this.album_id = albumId;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(final String createTime) {
        this.create_time = createTime;
    }

    public void setExtName(final String extName) {
        this.ext_name = extName;
    }

    public void setExtId(int extId) {
        this.ext_id = extId;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setBrowser(int browser) {
        this.browser = browser;
    }

    public boolean cacheMessage(MessageModel model) {
        // The flag is never changed, so this always returns false whatever message is passed.
        boolean flag = false;//缓存标志
        return flag;
    }

    @Override
    public boolean cache(IModel model) {
        // A non-MessageModel argument throws ClassCastException here rather than returning false.
        return cacheMessage((MessageModel)model);
    }

    @Override
    public boolean cacheAll(List list) {
        return false;
    }

    public boolean clearMessageCache(MessageModel model) {
        boolean flag = false;
        return flag;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearMessageCache((MessageModel)model);
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public void loadFromNet(Object... Object) {

    }

    @Override
    public void postToNet(Object... Object) {

    }

}
