/*
 * Splits messages into userMessages and broadcastMessages, two independent MessageModel lists that
 * each have their own getter.
 */
package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.MessageModel;

import java.util.List;

public class MessageBoxGetInnerResponse implements IBean {
    /**
     * The two lists are never merged here, so a caller showing every message must read both, and
     * either may be null.
     */
    private List<MessageModel> userMessages;
    private List<MessageModel> broadcastMessages;

    public List<MessageModel> getUserMessages() {
        return userMessages;
    }

    public List<MessageModel> getBroadcastMessages() {
        return broadcastMessages;
    }
}
