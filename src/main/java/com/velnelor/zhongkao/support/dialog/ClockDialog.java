/*
 * Builds a bottom-anchored dialog listing playback timer choices: a -1 entry and 10 to 60 minutes
 * in ten-minute steps. show() sizes the window to the stored screen width and creates the seven
 * ClockItem entries. It marks the one equal to PlaybackCountdown's current duration as selected,
 * then gives ClockAdapter both the list and this dialog. notifyListener() forwards to
 * ClockDialogListener.onCompleted. dismiss() works only after show() has created the window.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.common.PlaybackCountdown;
import com.velnelor.zhongkao.support.dialog.adapter.ClockAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时关闭对话框
 */
public class ClockDialog {
    private Context context;
    private ClockDialogListener listener;
    private Dialog dialog;
    private View contentView;
    private ListView listView;
    private ClockAdapter adapter;
    private List<ClockItem> clockItems;

    public ClockDialog(Context context, ClockDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 展示窗口
     */
    public void show() {
        dialog = new Dialog(context, R.style.custom_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_clock, null);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        // The screenwidth value must be stored as an integer string. Integer.parseInt throws on
        // null or non-numeric text, which stops show() before the dialog appears.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置宽度
        lp.width = Integer.parseInt(AppConfig.getInstance().lookup("screenwidth"));
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        clockItems = new ArrayList<ClockItem>();
        ClockItem item1 = new ClockItem(-1);
        // Each entry is minutes × 60 × 1000 ms, e.g. 10 minutes = 600000. The first entry's -1
        // yields 0 from getMinutes.
        ClockItem item2 = new ClockItem(10 * 60 * 1000);
        ClockItem item3 = new ClockItem(20 * 60 * 1000);
        ClockItem item4 = new ClockItem(30 * 60 * 1000);
        ClockItem item5 = new ClockItem(40 * 60 * 1000);
        ClockItem item6 = new ClockItem(50 * 60 * 1000);
        ClockItem item7 = new ClockItem(60 * 60 * 1000);

        this.clockItems.add(item1);
        this.clockItems.add(item2);
        this.clockItems.add(item3);
        this.clockItems.add(item4);
        this.clockItems.add(item5);
        this.clockItems.add(item6);
        this.clockItems.add(item7);

        // Selection is an exact millisecond match, so a current duration outside the list, such as
        // 15 minutes, leaves every item unselected.
        long current = PlaybackCountdown.getInstance().getDuration();
        for (int i = 0; i < this.clockItems.size(); i++) {
            ClockItem item = this.clockItems.get(i);
            if (item.millis == current)
                item.selected = true;
        }

        adapter = new ClockAdapter(clockItems, this);
        bindViews();
        dialog.show();
    }

    /**
     * 绑定视图控件
     */
    public void bindViews() {
        listView = (ListView) contentView.findViewById(R.id.lvMeClock);
        listView.setAdapter(adapter);
    }

    /**
     * 通知监听完成事件
     */
    public void notifyListener() {
        listener.onCompleted();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ClockDialogListener {
        public void onCompleted();
    }

    public class ClockItem {
        public String label;
        public long millis;
        public Boolean selected;
        public ClockItem(long millis) {
            label = PlaybackCountdown.getInstance().formatMinutes(millis);
            this.millis = millis;
            selected = false;
        }

        /**
         * Whole minutes by integer division: 1800000 ms gives 30, and any negative value gives 0.
         */
        public long getMinutes() {
            if (millis >= 0)
                return millis / 60000;
            else
                return 0;
        }
    }
}
