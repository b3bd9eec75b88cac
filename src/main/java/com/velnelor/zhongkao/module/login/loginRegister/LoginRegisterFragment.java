/*
 * Collects phone, password and verification code, and passes each user action to the presenter,
 * which calls back into the view methods to toast, show or hide the progress dialog, drive the
 * send-code countdown and open the edit-info screen. initView must run before any of those
 * callbacks, because it creates the dialog and finds the views they touch. The flow ends by
 * finishing the host activity, either from the toolbar button or on a 200000 or 200001 event.
 */
package com.velnelor.zhongkao.module.login.loginRegister;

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
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.login.loginProtocol.LoginProtocolActivity;
import com.velnelor.zhongkao.module.login.loginRegisterEditInfo.LoginRegisterEditInfoActivity;
import com.google.common.base.Preconditions;

public class LoginRegisterFragment extends BaseToolbarFragment implements LoginRegisterContract.View {

    /**
     * Set only through setPresenter, which rejects null; every click handler and onEventComming
     * dereference it.
     */
    private LoginRegisterContract.Presenter presenter;

    private EditText phoneEdit,passwordEdit,randomCodeEdit;

    private TextView sendCodeButton;

    private LinearLayout nextButton;

    private LinearLayout protocolButton;

    private ProgressDialog progressDialog;

    public static LoginRegisterFragment newInstance() {
        return new LoginRegisterFragment();
    }

    @Override
    public void setPresenter(LoginRegisterContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        // Finishes the host activity rather than subscribing anything; onEventComming relies on
        // this to close the form.
        activity.finish();
    }

    @Override
    protected void initView(View rootView) {
        titleText.setText(App.AppContext.getString(R.string.login_register_toolbar_title_text));
        btnText.setText(App.AppContext.getString(R.string.login_register_toolbar_btn_text));

        progressDialog=new ProgressDialog(activity);

        phoneEdit=(EditText)rootView.findViewById(R.id.et_loginregister_phone);
        passwordEdit=(EditText)rootView.findViewById(R.id.et_loginregister_password);
        randomCodeEdit=(EditText)rootView.findViewById(R.id.et_loginregister_randomcode);

        sendCodeButton=(TextView)rootView.findViewById(R.id.btn_loginregister_sendrandomcode);
        protocolButton=(LinearLayout)rootView.findViewById(R.id.btn_loginregister_loginprotocol);
        nextButton=(LinearLayout)rootView.findViewById(R.id.btn_loginregister_next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed before hand-off, so whitespace-only input reaches the
                // presenter as an empty string, and validation is left to the presenter.
                presenter.register(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), randomCodeEdit.getText().toString().trim());
            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone field is sent; the countdown that blocks repeated taps comes back
                // through updateCountdown.
                presenter.sendRandomCode(phoneEdit.getText().toString().trim());
            }
        });

        protocolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, LoginProtocolActivity.class);
                // This activity is not finished, so closing the protocol screen returns to this
                // form.
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_loginregister;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // The presenter sees every event first; only afterwards are codes 200000 and 200001
        // treated as a signal to close this screen, and any other code falls through the switch.
        presenter.onEventComming(eventMessage);

        switch (eventMessage.getCode()){
            case 200000:
            case 200001:
                registerEventBus();
                break;
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(activity, message,Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showLoading5() {
        progressDialog.setMessage(App.AppContext.getString(R.string.login_register_loading));
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // hide keeps the dialog instance for the next showLoading5 call, whereas onDestroyView
        // dismisses it.
        progressDialog.hide();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away so the dialog window does not outlive the fragment's
        // views.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void navigateToEditInfo() {
        Intent intent=new Intent(activity, LoginRegisterEditInfoActivity.class);
        activity.startActivity(intent);
        // Posted after startActivity; a 200000 event reaching onEventComming finishes the
        // registration activity, leaving the edit-info screen on top.
        EventBus.post(200000);
    }

    @Override
    public void updateCountdown(long countdownSeconds, boolean isEnd) {
        // When isEnd is true, the tappable send label and its color come back. Otherwise the
        // button is locked and shows the remaining seconds: for countdownSeconds 45, the string
        // "45" is passed into the re-submit format.
        if(isEnd){
            sendCodeButton.setClickable(true);
            sendCodeButton.setText(App.AppContext.getString(R.string.login_forgetpassword_randomcode_send_text));

            int randomTextColor= ContextCompat.getColor(App.AppContext,R.color.loginRegisterSendRandomCodeTextColor);
            sendCodeButton.setTextColor(randomTextColor);
        }
        else{
            sendCodeButton.setClickable(false);
            sendCodeButton.setText(App.AppContext.getString(R.string.login_forgetpassword_random_re_submit, "" + countdownSeconds));

            int randomTextColor=ContextCompat.getColor(App.AppContext,R.color.loginRegisterRandomCountdownText);
            sendCodeButton.setTextColor(randomTextColor);
        }
    }
}
