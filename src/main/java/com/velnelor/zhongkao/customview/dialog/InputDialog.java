package com.velnelor.zhongkao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnelor.zhongkao.R;

/**
 * Asks for a name: a new folder when no title is given, otherwise e.g. a rename prefilled with the
 * old name. The buttons only report; the caller dismisses once the input is accepted.
 */
public class InputDialog extends Dialog {
    private EditText inputEdit;

    public InputDialog(Context context, String title, String text, final InputDialogListener listener) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_input);
        ((TextView) findViewById(R.id.tv_input_title)).setText(title != null ? title : "新建文件夹");
        inputEdit = (EditText) findViewById(R.id.et_input_text);
        if (text != null) {
            inputEdit.setText(text);
            inputEdit.setSelection(text.length());
        }
        findViewById(R.id.btn_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(InputDialog.this);
            }
        });
        findViewById(R.id.btn_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(InputDialog.this);
            }
        });
    }

    public String getText() {
        return inputEdit.getText().toString();
    }

    public interface InputDialogListener {
        void onConfirm(InputDialog dialog);

        void onCancel(InputDialog dialog);
    }
}
