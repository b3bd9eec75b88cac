/*
 * Nickname editor view. The toolbar's save button sends the trimmed text to the presenter, the
 * clear button only empties the field, and the presenter fills the field and shows toasts through
 * showNickname and showMessage. Finishing the activity goes through registerEventBus.
 */
package com.velnelor.zhongkao.module.editinfo.editnickname;

import android.view.View;
import android.widget.Toast;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.support.view.ContainsEmojiEditText;
import com.velnelor.zhongkao.event.EventMessage;
import com.google.common.base.Preconditions;

public class EditNicknameFragment extends BaseToolbarFragment implements EditNicknameContract.View2 {

    private EditNicknameContract.Presenter presenter;
    private ContainsEmojiEditText nicknameEdit;
    private View clearButton;

    @Override
    public void setPresenter(EditNicknameContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    public static EditNicknameFragment newInstance() {
        EditNicknameFragment fragment = new EditNicknameFragment();
        return fragment;
    }

    @Override
    public void registerEventBus() {
        // Only finishes the host activity.
        activity.finish();
    }

    @Override
    protected void initView(View root) {
        titleText.setText("修改昵称");
        btnText.setVisibility(View.VISIBLE);
        btnText.setText("保存");

        nicknameEdit = (ContainsEmojiEditText) root.findViewById(R.id.et_edit_nickname_edittext);
        clearButton = root.findViewById(R.id.btn_edit_nickname_clear);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameEdit.setText("");
            }
        });
        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so "  Tom " is saved as "Tom" and a field holding
                // only spaces sends "".
                presenter.saveNickname(nicknameEdit.getText().toString().trim());
            }
        });
        // This needs the presenter to be set already. It runs after both click listeners are in
        // place.
        presenter.start();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_editinfo_nickname;
    }

    @Override
    protected void onEventComming(EventMessage event) {
    }

    @Override
    public void showNickname(String nickname) {
        // A null or empty nickname leaves the field as it is, so it never clears text already
        // typed.
        if (null != nickname && !nickname.equals("")) {
            nicknameEdit.setText(nickname);
            // move the cursor to the end of the text
            if (nickname.length() > 0) {
                try {
                    // Any exception from setSelection is swallowed, so the cursor stays wherever
                    // setText left it.
                    nicknameEdit.setSelection(nickname.length());
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages produce no toast.
        if (null != message && !message.isEmpty()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
