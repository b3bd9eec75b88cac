package com.velnelor.zhongkao.support.common;

/**
 * One request parameter. The fields are public and changed in place by NameValueList.
 */
public class NameValue {
    public String name;
    public String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
