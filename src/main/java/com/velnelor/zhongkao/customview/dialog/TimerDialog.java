/*
 * Turns a list of timer entries into their getTime() labels and shows them in the shared choice
 * dialog. The chosen row's index goes straight to the listener.
 */
package com.velnelor.zhongkao.customview.dialog;

import android.app.Activity;

import com.velnelor.models.bean.TimerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sleep timer choices; reports the index of the chosen entry.
 */
public class TimerDialog {

    public static void show(Activity activity, List<TimerBean> timers, final Listener listener) {
        List<String> names = new ArrayList<>();
        for (TimerBean timer : timers) {
            names.add(timer.getTime());
        }
        // Passes -1 as the selected position, where PlaylistDialog passes the playing audio's
        // position. Rows follow the timers list order, so the reported index is the position in
        // timers.
        new ChoiceDialog(activity, "定时关闭", names, -1, new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int index) {
                listener.onSelect(index);
            }
        }).show();
    }

    public interface Listener {
        void onSelect(int index);
    }
}
