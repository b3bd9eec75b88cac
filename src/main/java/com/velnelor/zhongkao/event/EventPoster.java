/*
 * Static helpers that wrap a code and optional data in an EventMessage and send it on the default
 * greenrobot EventBus. Every overload checks only the first element of its trailing boolean
 * varargs: true posts sticky, and anything else, including no flag at all, posts normally. The
 * numbered helpers and postWithData always post non-sticky, while postData forwards the sticky
 * flag.
 */
package com.velnelor.zhongkao.event;

import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.respBean.IBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {




    public static void post (int code,IModel payload, String message, boolean... stick)
    {
        // EventBus keeps one sticky event per event class, and every post here uses EventMessage,
        // so a sticky post of any code replaces the previous sticky message of any other code.
        if(stick.length>0 && stick[0])
            EventBus.getDefault().postSticky(new EventMessage<>(code,payload,message));
        else
            EventBus.getDefault().post(new EventMessage<>(code,payload,message));
    }

    public static void post (int code,IModel payload, boolean... stick)
    {
        if(stick.length>0&&stick[0])
            EventBus.getDefault().postSticky(new EventMessage<>(code,payload));
        else
            EventBus.getDefault().post(new EventMessage<>(code,payload));
    }

    /**
     * This is the only overload that carries both a bean and an int arg; the text field stays
     * null.
     */
    public static void post (int code,IBean payload, int arg, boolean... stick)
    {
        if(stick.length>0&&stick[0])
            EventBus.getDefault().postSticky(new EventMessage<>(code,payload,arg));
        else
            EventBus.getDefault().post(new EventMessage<>(code,payload,arg));
    }

    public static void post (int code,IBean payload, boolean... stick)
    {
        if(stick.length>0&&stick[0])
            EventBus.getDefault().postSticky(new EventMessage<>(code,payload));
        else
            EventBus.getDefault().post(new EventMessage<>(code,payload));
    }

    /**
     * For example, post(5, 2) builds an EventMessage with code 5, arg 2 and null text, payload and
     * list.
     */
    public static void post (int code,int arg, boolean... stick)
    {
        if(stick.length>0&&stick[0])
            EventBus.getDefault().postSticky(new EventMessage<>(code,arg));
        else
            EventBus.getDefault().post(new EventMessage<>(code,arg));
    }

    public static void post (int code,String message,boolean... stick)
    {
        if(stick.length>0&&stick[0])
            EventBus.getDefault().postSticky(new EventMessage<>(code,message));
        else
            EventBus.getDefault().post(new EventMessage<>(code,message));
    }

    public static void post (int code,List payload, boolean... stick)
    {
        if(stick.length>0&&stick[0])
            EventBus.getDefault().postSticky(new EventMessage<>(code,payload));
        else
            EventBus.getDefault().post(new EventMessage<>(code,payload));
    }



    /**
     * Carries only the code; the DAOs use it for their failure events, such as post(100450).
     */
    public static void post (int code, boolean... stick) {

        if(stick.length>0&&stick[0])
            EventBus.getDefault().postSticky(new EventMessage<>(code));
        else
            EventBus.getDefault().post(new EventMessage<>(code));
    }

    public static void post3(int code) {
        post(code);
    }

    public static void post4(int code, String message) {
        post(code, message);
    }

    public static void post6(int code, IModel payload) {
        post(code, payload);
    }

    public static void post9(int code, IBean payload) {
        post(code, payload);
    }

    public static void post9(int code, List payload) {
        post(code, payload);
    }

    /**
     * Forwards stick unchanged, so postData(c, m, true) posts sticky.
     */
    public static void postData(int code, IModel payload, boolean... stick) {
        post(code, payload, stick);
    }

    public static void postData(int code, IBean payload, boolean... stick) {
        post(code, payload, stick);
    }

    public static void postData(int code, List payload, boolean... stick) {
        post(code, payload, stick);
    }

    public static void postWithData(int code, IModel payload) {
        post(code, payload);
    }
}
