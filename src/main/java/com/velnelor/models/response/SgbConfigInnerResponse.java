package com.velnelor.models.response;

import com.velnelor.models.IBean;

/**
 * Holds two int flags, is_popup and is_aquired, with no accessors.
 */
public class SgbConfigInnerResponse implements IBean {

    private int is_popup;
    private int is_aquired;

}
