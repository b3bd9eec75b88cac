/*
 * Bottom-anchored, full-width single-choice list dialog. The package-private constructor takes
 * display strings and an optional marked index. Tapping a row reports its position to the listener
 * and dismisses the dialog, while the close button only dismisses. show() maps model lists to
 * names for pickers, and subclasses such as MaterialListDialog pass their own names and listener.
 */
package com.velnelor.zhongkao.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelor.models.IModel;
import com.velnelor.models.model.Grade3Model;
import com.velnelor.models.model.ProvinceModel;
import com.velnelor.models.model.SexModel;
import com.velnelor.zhongkao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list with one entry marked; tapping an entry reports its index and closes the list. The
 * other list dialogs of this package are built on it.
 */
public class ChoiceDialog extends Dialog {

    /**
     * Package-private, so only this package can build the dialog directly. Outside callers use
     * show() or a subclass.
     */
    ChoiceDialog(Context context, String title, List<String> items, int selected, final OnChoiceListener listener) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_choice_list);
        // Docks the window at the bottom and stretches it to the full screen width, with height
        // fitting the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleText = (TextView) findViewById(R.id.tv_list_title);
        // A null title hides the title view entirely rather than showing it empty.
        if (title != null) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
        ListView listView = (ListView) findViewById(R.id.lv_list_items);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
        // An index outside the list, such as -1, leaves every row unmarked and the list at its
        // top.
        if (selected >= 0 && selected < items.size()) {
            listView.setItemChecked(selected, true);
            listView.setSelection(selected);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called before dismissing, so it runs while the dialog is still
                // showing; the listener must not be null.
                listener.onChoice(position);
                dismiss();
            }
        });
        // Closing reports no choice to the listener.
        findViewById(R.id.btn_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sex, grade and province pickers: the entries show the models' names.
     */
    public static void show(Activity activity, List<IModel> items, int selected, OnChoiceListener listener) {
        // Items that are not SexModel, Grade3Model or ProvinceModel get no row, and the reported
        // index counts only the rows that were added.
        List<String> names = new ArrayList<>();
        for (IModel item : items) {
            if (item instanceof SexModel) {
                names.add(((SexModel) item).getName());
            } else if (item instanceof Grade3Model) {
                names.add(((Grade3Model) item).getName());
            } else if (item instanceof ProvinceModel) {
                names.add(((ProvinceModel) item).getName());
            }
        }
        new ChoiceDialog(activity, null, names, selected, listener).show();
    }

    public interface OnChoiceListener {
        void onChoice(int index);
    }
}
