/*
 * Sends user feedback. Both the content and the contact must be non-empty before the loading view
 * shows and FeedbackSubmitter sends them with the user id read in init. The result comes back as
 * an event: success hides loading, clears the no-network state, shows a toast and goes back;
 * failure hides loading and shows the no-network state.
 */
package com.velnelor.zhongkao.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.manager.FeedbackSubmitter;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.google.gson.Gson;

/**
 * 个人信息>意见反馈
 */
public class MeFeedbackActivity extends BasePlateActivity {

    private ImageView btnMeFeedbackOK;
    private EditText txtMeFeedbackContent;
    private EditText txtMeFeedbackContact;

    /**
     * Read from the "gUser" JSON in init; only its id is sent with the feedback.
     */
    private UserModel mUser;

    @Override
    public void initUI() {
        super.initUI();

        txtTopTitle.setText("意见反馈");

        // This screen runs with the bottom player turned off.
        disableBottomPlayer();
        View.inflate(this, R.layout.body_me_feedback, layBodyBox);

        btnMeFeedbackOK = (ImageView) findViewById(R.id.btnMeFeedbackOK);
        txtMeFeedbackContact = (EditText) findViewById(R.id.txtMeFeedbackContact);
        txtMeFeedbackContent = (EditText) findViewById(R.id.txtMeFeedbackContent);
        btnMeFeedbackOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String feedbackContent = txtMeFeedbackContent.getText()
                        .toString();
                String contact = txtMeFeedbackContact.getText().toString();

                // TextUtils.isEmpty only rejects null or zero length, so input of only spaces
                // still passes.
                if (TextUtils.isEmpty(feedbackContent)) {
                    new MessageToast("请输入反馈内容", Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(contact)) {
                    new MessageToast("请输入QQ/手机号", Toast.LENGTH_LONG).show();
                    return;
                }

                // Stays visible until event 100480 or 100490 hides it.
                loadingView.setVisibility(View.VISIBLE);

                FeedbackSubmitter.submitFeedback(feedbackContent, contact,
                        mUser.getId());
            }
        });
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            // 反馈提交成功
            case 100480:
                loadingView.setVisibility(View.GONE);
                // Clears a no-network state that an earlier failed attempt may have shown.
                showNoNetwork(false);
                new MessageToast("反馈成功", Toast.LENGTH_SHORT).show();
                goBack();
                break;

            // 反馈提交失败
            case 100490:
                loadingView.setVisibility(View.GONE);
                // The screen stays open so the typed text can be sent again.
                showNoNetwork(true);
                break;
        }

    }

    @Override
    protected void init() {
        String gUserStr = AppConfig.getInstance().lookup("gUser");
        Gson gson = new Gson();
        mUser = gson.fromJson(gUserStr, UserModel.class);
    }

}
