/*
 * Adds a ReadingBookmarkInnerResponse in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

public class ReadingBookmarkResponse extends BaseResponse {
    private ReadingBookmarkInnerResponse response;
}
