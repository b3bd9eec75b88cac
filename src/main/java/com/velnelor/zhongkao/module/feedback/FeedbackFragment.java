/*
 * Implements the feedback form view: a content field capped at 250 characters, a contact field, an
 * optional screenshot and a submit button. User actions go to the presenter given through
 * setPresenter, so it must be set before any listener wired in initView fires. The presenter
 * drives the view back through showProgress, hideProgress, showToast, showPicture and
 * launchForResult. Picking a picture is a round trip: an activity started through launchForResult
 * returns its result to onActivityResult, which hands it to presenter.handleActivityResult.
 */
package com.velnelor.zhongkao.module.feedback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.google.common.base.Preconditions;

public class FeedbackFragment extends BaseToolbarFragment implements FeedbackContract.FeedbackView {
    private EditText contentEditText;
    private EditText contactEditText;
    private ImageView commitButton;
    private TextView picDescText;
    private VelnelorImageView picImage;
    private ProgressDialog progressDialog;
    
    /**
     * Set once through setPresenter, where checkNotNull rejects null; each listener below
     * dereferences it.
     */
    private FeedbackContract.FeedbackPresenter presenter;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void setPresenter(FeedbackContract.FeedbackPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        // Ends the screen by finishing the host activity.
        activity.finish();
    }

    @Override
    protected void initView(View containerView) {
        titleText.setText("意见反馈");

        // Created once per view setup and shared by showProgress and hideProgress.
        progressDialog = new ProgressDialog(activity);
        contentEditText = (EditText) containerView.findViewById(R.id.et_feedback_fragment_content);
        contactEditText = (EditText) containerView.findViewById(R.id.et_feedback_fragment_contact);
        commitButton = (ImageView) containerView.findViewById(R.id.btn_feedback_faragment_commit);
        picDescText = (TextView) containerView.findViewById(R.id.tv_feedback_fragment_picdesc);
        picImage = (VelnelorImageView) containerView.findViewById(R.id.img_feedback_fragment_pic);

        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectPicture();
            }
        });
        picImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Puts back the placeholder image and hint before the presenter drops its stored
                // picture.
                picImage.setImageResource(R.drawable.now_subscription_more);
                picDescText.setText("上传问题截图");
                presenter.removePicture();
                
                return true;  // 返回true，而不是false，否则会触发单击事件
            }
        });
        
        contentEditText.addTextChangedListener(new TextWatcher() {
            // Holds the text handed to beforeTextChanged, read in afterTextChanged to decide
            // whether to trim.
            private CharSequence beforeText;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                beforeText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = contentEditText.getSelectionStart();
                selectionEnd = contentEditText.getSelectionEnd();
                
                int maxLength = 250;
                // When that text is longer than 250 characters, the excess count is deleted just
                // before the cursor; e.g. length 253 with the cursor at 100 removes characters 97
                // to 100, then the text is set back and the cursor is put at the saved start.
                if (beforeText.length() > maxLength) {
                    Toast.makeText(getActivity(), "输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                    editable.delete(selectionStart - (beforeText.length() - maxLength), selectionEnd);
                    int tempSelection = selectionStart;
                    contentEditText.setText(editable);
                    contentEditText.setSelection(tempSelection);
                }
            }
        });
        
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed first, so the presenter gets empty strings, never null,
                // for blank fields.
                String content = contentEditText.getText().toString().trim();
                String contact = contactEditText.getText().toString().trim();
                presenter.submit(content, contact);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }
    
    @Override
    public void showProgress() {
        progressDialog.setMessage("正在提交，请稍后...");
        // Not cancelable, so the dialog stays up until hideProgress dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchForResult(Intent intent, int requestCode) {
        // Started from the fragment so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showPicture(String path) {
        picImage.setImageURI(path);
        // The hint changes to explain the tap-to-replace and long-press-to-remove gestures wired
        // in initView.
        picDescText.setText("点击图片可更换，长按删除");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every result, whatever its request code, is passed on with the activity as context; the
        // presenter decides which ones it handles.
        presenter.handleActivityResult(activity, requestCode, resultCode, data);
    }
}
