/*
 * Adds a ReadingLotteryInnerResponse in response, with no getter, to the inherited status fields.
 */
package com.velnelor.models.response;

//抽取书签
public class ReadingLotteryResponse extends BaseResponse {
    private ReadingLotteryInnerResponse response;
}
