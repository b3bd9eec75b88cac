/*
 * Holder for backpic, btn1, btn2 and an int version, exposed through getters only; the class
 * offers no way to set them.
 */
package com.velnelor.models.bean;

import com.velnelor.models.IBean;

/**
 * 邀请弹框
 * <p>
 */
public class InviteDialogBean implements IBean {

    private String backpic;
    private String btn1;
    private String btn2;
    private int version;

    public String getBtn1() {
        return btn1;
    }
    public String getBtn2() {
        return btn2;
    }
    public int getVersion() {
        return version;
    }
    public String getBackpic() { return backpic; }
}
