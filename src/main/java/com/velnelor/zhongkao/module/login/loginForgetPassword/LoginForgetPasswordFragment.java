/*
 * Runs the forgot-password screen, which reads a phone number and a verification code. The
 * send-code button passes the phone to sendRandomCode, and the next button passes both fields to
 * submitForgetPassword. The presenter reports back through showToast, the loading dialog,
 * updateCountdown and openResetPassword. It is injected through setPresenter and must be set
 * before any button is tapped. An event whose code is 200000 or 200001 finishes the host activity.
 */
package com.velnelor.zhongkao.module.login.loginForgetPassword;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.login.loginResetPassword.LoginResetPasswordActivity;
import com.google.common.base.Preconditions;

public class LoginForgetPasswordFragment extends BaseToolbarFragment implements LoginForgetPasswordContract.View2 {
    private LoginForgetPasswordContract.Presenter presenter;

    private EditText phoneInput;
    private EditText randomCodeInput;
    private LinearLayout nextButton;
    private TextView sendCodeButton;

    private ProgressDialog progressDialog;

    public static LoginForgetPasswordFragment newInstance() {
        return new LoginForgetPasswordFragment();
    }

    @Override
    public void setPresenter(LoginForgetPasswordContract.Presenter presenter) {
        // Guava's checkNotNull throws at once on a null presenter, so the click handlers can call
        // the field without checks.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // This switches on getCode(). Both listed codes fall through to the same branch, which
        // finishes the activity through registerEventBus.
        switch (eventMessage.getCode()) {
            case 200001:
            case 200000:
                registerEventBus();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        // The shared toolbar button is hidden, and this screen never gives it a click handler.
        btnText.setVisibility(View.GONE);
        // One dialog is made per view and reused by showForgetPasswordLoading and hideLoading.
        progressDialog = new ProgressDialog(activity);
        titleText.setText(App.AppContext.getString(R.string.login_forgetpassword_toolbar_title_text));

        phoneInput = (EditText) view.findViewById(R.id.et_loginforgetpassword_phone);
        randomCodeInput = (EditText) view.findViewById(R.id.et_loginforgetpassword_randomcode);
        sendCodeButton = (TextView) view.findViewById(R.id.btn_loginforgetpassword_sendrandomcode);

        nextButton = (LinearLayout) view.findViewById(R.id.btn_loginforgetpassword_next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read at click time with no checks here, so empty fields reach
                // the presenter as empty strings.
                presenter.submitForgetPassword(phoneInput.getText().toString(), randomCodeInput.getText().toString());
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.sendRandomCode(phoneInput.getText().toString());
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_loginforgetpassword;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showForgetPasswordLoading() {
        progressDialog.setMessage(App.AppContext.getString(R.string.login_forgetpassword_loading));
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // hide() keeps the dialog instance so the next show() can reuse it, and onDestroyView
        // dismisses it for good.
        progressDialog.hide();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view is torn down so its window is not left attached
        // to a destroyed screen.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void openResetPassword(String phone, String randomcode) {
        // The phone and code travel as the extras "phone" and "random", and the reset screen must
        // read the same keys. Finishing afterwards removes this screen from the back stack.
        Intent intent = new Intent(activity, LoginResetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("random", randomcode);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void updateCountdown(long millisUntilFinished, boolean activated) {
        // When activated is true, the tappable send label comes back. When it is false, the button
        // is disabled and the value is formatted into the resend text, e.g. 42 becomes the
        // argument "42".
        if (activated) {
            sendCodeButton.setClickable(true);
            sendCodeButton.setText(App.AppContext.getString(R.string.login_forgetpassword_randomcode_send_text));
            sendCodeButton.setTextColor(ContextCompat.getColor(App.AppContext, R.color.loginForgetPasswordSendRandomCodeTextColor));
        } else {
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(App.AppContext.getString(R.string.login_forgetpassword_random_re_submit, millisUntilFinished + ""));
            sendCodeButton.setTextColor(ContextCompat.getColor(App.AppContext, R.color.loginForgetPasswordRandomCountdownText));
        }
    }
}
