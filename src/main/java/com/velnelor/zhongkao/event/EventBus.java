/*
 * Wraps codes and values in EventMessage and posts them to the default greenrobot EventBus, so
 * subscribers receive an EventMessage whichever overload is used.
 */
package com.velnelor.zhongkao.event;

import java.util.List;

/**
 * 发送EventMessage到默认的greenrobot EventBus
 */
public class EventBus {

    public static void post(int code) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(code));
    }

    public static void post(int code, int arg) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(code, arg));
    }

    /**
     * Integer放进arg，String放进text，List放进list，其余放进payload
     */
    @SuppressWarnings("unchecked")
    public static void post(int code, Object value) {
        EventMessage message;
        // Types are checked in order: an Integer becomes the int arg, the same as post(code, int),
        // and null matches no instanceof, so it goes to the payload branch.
        if (value instanceof Integer) {
            message = new EventMessage(code, ((Integer) value).intValue());
        } else if (value instanceof String) {
            message = new EventMessage(code, (String) value);
        } else if (value instanceof List) {
            message = new EventMessage(code, (List) value);
        } else {
            message = new EventMessage<>(code, value);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(message);
    }
}
