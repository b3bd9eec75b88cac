/*
 * Content for an unlock dialog: a URL, description text, labels for the confirm and cancel
 * choices, a jump id and an action code. Only getters are declared.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

public class UnlockDialogModel implements IModel {

    private String url;
    private String desc;
    private String okDesc;
    private String cancelDesc;
    private int jump_id;
    private int action;

    /**
     * The empty constructor leaves every String null and every int zero until the fields are set
     * elsewhere.
     */
    public UnlockDialogModel() {
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getOkDesc() {
        return okDesc;
    }

    public String getCancelDesc() {
        return cancelDesc;
    }

    public int getJumpId() {
        return jump_id;
    }

    public int getAction() {
        return action;
    }
}
