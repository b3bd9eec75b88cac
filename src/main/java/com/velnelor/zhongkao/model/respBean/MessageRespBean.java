/*
 * Carries a list of MessageModel entries after the result code and message inherited from
 * Response.
 */
package com.velnelor.zhongkao.model.respBean;

import com.velnelor.zhongkao.model.MessageModel;

import java.util.List;

public class MessageRespBean extends Response {
    private List<MessageModel> response;

    public List<MessageModel> getResponse() {
        return response;
    }
}
