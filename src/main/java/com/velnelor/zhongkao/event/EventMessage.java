/*
 * Carries one event's integer code plus whichever of text, payload, list and arg its constructor
 * was given; fields that are not set stay null or 0, so receivers must switch on the code to know
 * which getter holds data. With no setters, the fields cannot change after construction.
 */
package com.velnelor.zhongkao.event;

import java.util.List;

public class EventMessage<T> {


	private int code = 0;




    private String text;
    private T payload;
    private List<T> list;
    private int arg;



    public EventMessage(int code)
    {
        this.code = code;
    }

    public EventMessage(int code, int arg)
    {
        this.code = code;
        this.arg = arg;
    }

    public EventMessage(int code, T payload)
    {
        this.code = code;
        this.payload = payload;
    }

    public EventMessage (int code, T payload, int arg)
    {
        this.code = code;
        this.payload = payload;
        this.arg=arg;
    }

    public EventMessage(int code, T payload, String text)
    {
        this.code = code;
        this.text=text;
        this.payload = payload;
    }

    public EventMessage(int code, String text)
    {
        this.code = code;
        this.text=text;
    }


    public EventMessage(int code, List<T> list)
    {
        this.code = code;
        this.list = list;
    }




    public String getText() {
        return text;
    }

    public T getPayload() {
        return payload;
    }

    public List<T> getList() {
        return list;
    }

    public int getCode() {
        return code;
    }

    public int getArg() {
        return arg;
    }
}
