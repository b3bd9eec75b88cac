/*
 * Holds a list of URL strings, and getUrls returns that same list reference, or null if it was
 * never set.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;

import java.util.List;

public class ForumUploadPicInnerResponse implements IBean {
    private List<String> urls;

    public List<String> getUrls() {
        return urls;
    }
}
