/*
 * Holds a single int, given, which is 0 when never set, and declares no methods.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;

public class SendFlowerInnerResponse implements IBean {
    private int given;
}
