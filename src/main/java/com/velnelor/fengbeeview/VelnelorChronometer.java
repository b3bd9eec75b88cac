/*
 * Counts down to one of two deadlines and shows the remaining days, hours, minutes and seconds in
 * inflated text views. startCountdown picks the target and sets remainingMillis. scheduleTick then
 * runs a java.util.Timer whose background task posts a Runnable to the main looper every second.
 * That Runnable subtracts 1000 ms and redraws, or stops the timer and calls the listener once the
 * time is used up. Detaching from the window cancels the timer, and attaching again restarts
 * ticking while time remains.
 */
package com.velnelor.fengbeeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class VelnelorChronometer extends LinearLayout {

    private Context context;
    private CountdownListener countdownListener;
    private TextView dayText,dayColonText,hourText,minuteText,secondText;
    private Timer timer;
    private TimerTask tickTask;
    /**
     * Milliseconds still to count; each tick takes one second off it on the main thread.
     */
    private long remainingMillis;

    private long deadline,backupDeadline,nowMillis;
    /**
     * 1：计时到 deadline
     * 0：计时到 backupDeadline
     */
    private int mode = 0;

    public VelnelorChronometer(Context context) {
        this(context, null);
    }

    public VelnelorChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        remainingMillis = 0;
        this.context = context;
        initViews();
    }

    private void initViews() {
        View.inflate(context, R.layout.chronometer_layout, this);
        dayText = (TextView) findViewById(R.id.tv_day);
        dayColonText = (TextView) findViewById(R.id.tv_day_colon);
        hourText = (TextView) findViewById(R.id.tv_hour);
        minuteText = (TextView) findViewById(R.id.tv_min);
        secondText = (TextView) findViewById(R.id.tv_second);
        timer = new Timer();
    }

    /**
     * Returns 1 when counting to deadline, 0 when counting to backupDeadline, and -1 when both
     * have passed, which starts nothing. Example: deadline 10000, nowMillis 4000 gives mode 1 and
     * 6000 ms remaining.
     */
    public int startCountdown(long deadline, long backupDeadline, long nowMillis) {
        this.deadline = deadline;
        this.backupDeadline = backupDeadline;
        this.nowMillis = nowMillis;
        // 根据时间，初始化计时器
        if(deadline > nowMillis) {
            mode = 1;
            remainingMillis = deadline - nowMillis;
            scheduleTick();
            return 1;
        } else if(backupDeadline >= nowMillis){
            mode = 0;
            remainingMillis = backupDeadline - nowMillis;
            scheduleTick();
            return 0;
        } else {
            return -1;
        }
    }

    public void setCountingListener(CountdownListener countdownListener){
        this.countdownListener = countdownListener;
    }

    private void scheduleTick() {
        // Only one task is scheduled at a time. A later startCountdown just replaces
        // remainingMillis and mode under the running tick.
        if (tickTask == null) {
            tickTask = new TimerTask() {
                public void run() {
                    // TimerTask.run executes on the Timer's background thread, so the view update
                    // is posted to the main looper, where views may be changed.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The first tick fires with no delay and subtracts at once, so the
                            // display starts one second below the given span.
                            remainingMillis = remainingMillis - 1000L;
                            if (remainingMillis > 0) {
                                Date date = new Date();
                                date.setTime(remainingMillis);
                                // The calendar uses GMT+0 so the fields read the span as a
                                // duration from the epoch, not shifted by a local offset. The
                                // process default zone is left untouched.
                                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
                                c.setTime(date);
                                // Day 1 of the GMT year is day 0 of the span. Example: 90060000 ms
                                // is 1 day, 1 h, 1 min, 0 s, shown as 1, 01, 01, 00.
                                int day = c.get(Calendar.DAY_OF_YEAR) - 1;

                                DecimalFormat df = new DecimalFormat("00");
                                String h = df.format(c.get(Calendar.HOUR_OF_DAY));
                                String m = df.format(c.get(Calendar.MINUTE));
                                String s = df.format(c.get(Calendar.SECOND));
								// Below one full day, the day field and its colon are hidden.
								if (day > 0) {
                                    dayText.setVisibility(VISIBLE);
                                    dayColonText.setVisibility(VISIBLE);
                                    dayText.setText(day + "");
                                } else {
                                    dayText.setVisibility(GONE);
                                    dayColonText.setVisibility(GONE);

                                }
                                hourText.setText(h + "");
                                minuteText.setText(m + "");
                                secondText.setText(s + "");
                            } else {
                                // The timer is stopped before the listener runs, so no further
                                // tick can follow onFinish.
                                stopTick();
                                if (countdownListener != null ) {
                                    countdownListener.onFinish();
                                }
                            }
                        }
                    });
                }
            };
            // stopTick cancels and clears the timer, and a cancelled Timer cannot schedule again,
            // so a new one is built here.
            if (timer == null) {
                timer = new Timer();
            }
            // First run immediately, then one run every 1000 ms.
            timer.schedule(tickTask, 0, 1000L);
        }
    }

    private void stopTick() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tickTask = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after a detach, which had stopped the timer, as long as time remains.
        if (remainingMillis > 0) {
            scheduleTick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTick();
        super.onDetachedFromWindow();
    }

    public interface CountdownListener{
        public void onFinish();
    }

}
