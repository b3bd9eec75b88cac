/*
 * Shows a centered list of IModel items through PersonalDetailAdapter and reports the chosen index
 * when the dialog closes. The adapter receives this ListDialog, and selectedIndex is the state it
 * can read and change through getSelectedIndex and setSelectedIndex. showIfAbsent keeps at most
 * one static instance showing. The dismiss listener clears that instance, so the next call can
 * open a fresh dialog.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.support.dialog.adapter.PersonalDetailAdapter;

import java.util.List;

public class ListDialog {
    /**
     * Set only by showIfAbsent, but cleared by the dismiss listener of any ListDialog, including
     * ones shown through the public constructor.
     */
    private static ListDialog instance;
    private Context context;
    private PersonalDetailAdapter adapter;
    private ListDialogListener listener;

    /**
     * 显示条目数
     */
    private int maxVisibleItems = 6;

    private int selectedIndex = 0;

    private Dialog dialog;
    private View contentView;

    private ListView listView;

    public ListDialog(Context context, List<IModel> items, int selectedIndex, ListDialogListener listener) {
        this.context = context;
        this.adapter = new PersonalDetailAdapter(this, items);
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        // Fewer than 5 items shrink the height to the item count. 5 or more keep 6 rows, so a
        // 5-item list still gets 6 rows of height.
        if (items.size() < 5)
            maxVisibleItems = items.size();
    }

    /**
     * 静态方式初始化窗口
     */
    public static void showIfAbsent(Context context, List<IModel> items, int selectedIndex, ListDialogListener listener) {
        if (instance == null) {
            instance = new ListDialog(context, items, selectedIndex, listener);
            instance.show();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * dialog列表展示
     */
    public void show() {
        dialog = new Dialog(context, R.style.custom_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The height is rows × 48 dp times the stored screen density, rounded. For example, 6 rows
        // at density 2.0 give 6 × 48 × 2.0 + 0.5 = 576.5, cast to 576 px. screendensity must parse
        // as a float.
        lp.height = (int) (maxVisibleItems * 48 * Float.parseFloat(AppConfig.getInstance().lookup("screendensity")) + 0.5f);
        dialogWindow.setAttributes(lp);

        bindViews();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fires on every dismissal, however it happens, with whatever selectedIndex holds
                // then, possibly still the starting value.
                if (listener != null)
                    listener.onSelected(selectedIndex);

                instance = null;
            }
        });
        dialog.show();
    }

    /**
     * 绑定视图控件
     */
    public void bindViews() {
        listView = (ListView) contentView.findViewById(R.id.lvDialogListview);
        listView.setAdapter(adapter);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 监听接口
     */
    public interface ListDialogListener {
        public void onSelected(int index);
    }
}
