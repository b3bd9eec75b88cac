package com.velnelor.models.model;

import com.velnelor.models.IModel;

/**
 * A tappable action made of an action code, a title, and a target given as a jump id or a URL with
 * a browser flag. The getters rename the underscored fields to camelCase.
 */
public class PostActionModel implements IModel {
    private int action;
    private String title;
    private int jump_id;
    private int browser;
    private String jump_url;

    public int getBrowser() {
        return browser;
    }

    public String getTitle() {
        return title;
    }

    public int getAction() {
        return action;
    }

    public int getJumpId() {
        return jump_id;
    }

    public String getJumpUrl() {
        return jump_url;
    }
}
