/*
 * Pairs a display time string with a minute count stored as a long.
 */
package com.velnelor.models.bean;

import com.velnelor.models.IBean;

/**
 * 定时Bean
 * <p/>
 *
 */
public class TimerBean implements IBean{

    private String time;
    private long min;

    public TimerBean() {
    }

    /**
     * The int min is widened to the long field; the no-argument constructor leaves time null and
     * min zero.
     */
    public TimerBean(String time, int min) {
        this.time = time;
        this.min = min;
    }

    public String getTime() {
        return time;
    }

    public long getMin() {
        return min;
    }
}
