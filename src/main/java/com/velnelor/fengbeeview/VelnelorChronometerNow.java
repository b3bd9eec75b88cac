/*
 * A compound view that inflates a layout of day, hour, minute and second text fields into itself
 * and keeps references to them. The constructor runs initViews, which inflates the layout before
 * looking up the children and also creates a Timer. A countdown listener, of the type declared by
 * VelnelorChronometer, can be stored for later use.
 */
package com.velnelor.fengbeeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

public class VelnelorChronometerNow extends LinearLayout {

    private Context context;

    private TextView dayColonText;
    private TextView dayText;
    private TextView hourText;
    private TextView minText;
    private TextView secondText;

    private long baseTime = 0;
    private int countState = 0;
    private Timer timer;

    private VelnelorChronometer.CountdownListener countingListener;

    /**
     * This two-argument constructor is the one Android calls when the view is declared in an XML
     * layout.
     */
    public VelnelorChronometerNow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below find them on this view.
        View.inflate(context, R.layout.chronometer_now_layout, this);
        dayText = (TextView) findViewById(R.id.tv_day);
        dayColonText = (TextView) findViewById(R.id.tv_day_colon);
        hourText = (TextView) findViewById(R.id.tv_hour);
        minText = (TextView) findViewById(R.id.tv_min);
        secondText = (TextView) findViewById(R.id.tv_second);

        timer = new Timer();
    }


    /**
     * Takes the listener type declared by VelnelorChronometer, so both views accept the same
     * callback.
     */
    public void setCountingListener(VelnelorChronometer.CountdownListener countingListener) {
        this.countingListener = countingListener;
    }


}
