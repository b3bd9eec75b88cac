/*
 * Wraps one ReadingLotteryInnerRespBean with the result code and message inherited from Response.
 */
package com.velnelor.zhongkao.model.respBean;

public class ReadingLotteryRespBean extends Response {
    private ReadingLotteryInnerRespBean response;

    public ReadingLotteryInnerRespBean getResponse() {
        return response;
    }
}
