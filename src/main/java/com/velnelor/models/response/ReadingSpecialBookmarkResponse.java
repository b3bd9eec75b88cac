/*
 * Adds a ReadingSpecialBookmarkInnerResponse in response, with no getter, to the inherited status
 * fields.
 */
package com.velnelor.models.response;

public class ReadingSpecialBookmarkResponse extends BaseResponse {
    private ReadingSpecialBookmarkInnerResponse response;
}
