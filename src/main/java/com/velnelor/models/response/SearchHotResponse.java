/*
 * Here response is a String array, and getResponse returns that same array rather than a copy.
 */
package com.velnelor.models.response;

//热门搜索词
public class SearchHotResponse extends BaseResponse {
    private String[] response;

    public String[] getResponse() {
        return response;
    }
}
