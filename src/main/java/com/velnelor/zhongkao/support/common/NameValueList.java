/*
 * An ordered list of name/value pairs used to build request parameters. put always appends, so
 * duplicate names can occur, while putOrReplace changes the first match. toString joins the pairs
 * as name=value separated by &.
 */
package com.velnelor.zhongkao.support.common;

import com.velnelor.zhongkao.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class NameValueList extends ArrayList<NameValue> {

    // get a single NameValue by name, or return null if not found, if more than one is found, returns the first.
    NameValue findByName (String target) {
        for (NameValue nv: this) {
            if (nv.name.equals(target)) {
                return nv;
            }
        }
        return null;
    }

    public void urlEncodeValues() {
        try {
            for (NameValue nv: this) {
                // A pair with a null name or value is left untouched. An encoding exception ends
                // the pass, so the values after it stay unencoded.
                if (null != nv.value && null != nv.name) {
                    nv.value = URLEncoder.encode(nv.value, "utf-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, String value) {
        add(new NameValue(key, value));
    }

    public void putConfigValues(String... keys) {
        for (String key: keys) { 
            String value = AppConfig.getInstance().lookup(key);
            // A config key with no value is skipped rather than added as null.
            if (value != null) {
                put(key, value);
            }
        }
    }

    public void putEncoded(String key, String value) {
        try {
            // If encryption throws, nothing is added for this key.
            value = CryptoUtil.encrypt(value);
            put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Change the value of an existing NameValue, or add one if doesn't exist
    public void putOrReplace(String key, String value) {
        // Only the first pair with this name changes, and later duplicates keep their old values.
        NameValue nv = findByName(key);
        if (nv == null) {
            put(key, value);
        } else nv.value = value;
    }

    @Override
    public String toString(){
        if (this.size() == 0) {
            return "";
        }
        
        StringBuilder builder = new StringBuilder();
        for (NameValue nv: this){
            builder.append(nv.name);
            builder.append("=");
            builder.append(nv.value);
            builder.append("&");
        }
        // For the pairs a=1 and b=2 the builder holds a=1&b=2&, and this trims it to a=1&b=2.
        builder.setLength(builder.length() - 1); // no trailing delimiter
        return builder.toString();
    }
}
