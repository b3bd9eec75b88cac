/*
 * Runs the phone-and-password login screen. The confirm button passes both fields to
 * presenter.login, while the register and forgot-password links open their activities directly.
 * The presenter drives the loading dialog, toasts and the two navigate methods. Each event goes to
 * the presenter first, and for types 200000 and 200001 the fragment then finishes its activity.
 * After either navigation the fragment posts 200000 on EventBus.
 */
package com.velnelor.zhongkao.module.login.loginPhone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.d.i;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.login.loginForgetPassword.LoginForgetPasswordActivity;
import com.velnelor.zhongkao.module.login.loginRegister.LoginRegisterActivity;
import com.velnelor.zhongkao.module.login.loginRegisterEditInfo.LoginRegisterEditInfoActivity;
import com.velnelor.zhongkao.module.main.MainActivity;

public class LoginPhoneFragment extends BaseToolbarFragment implements LoginPhoneContract.View2 {
    private LoginPhoneContract.Presenter presenter;

    private TextView registerButton;
    private TextView forgetButton;
    private LinearLayout confirmButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private ProgressDialog progressDialog;

    public static LoginPhoneFragment newInstance() {
        return new LoginPhoneFragment();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        // The presenter sees every event before the switch, including the ones that end up
        // finishing this screen.
        presenter.onEventComming(eventMessage);
        switch (eventMessage.getType()) {
            case 200001:
            case 200000:
                registerEventBus();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(LoginPhoneContract.Presenter presenter) {
        // The stored presenter is the value returned by i.a. The click handlers and onEventComming
        // use this field with no null check, so it must be set before the view is used.
        this.presenter = i.a(presenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void initView(View view) {
        titleText.setText(App.AppContext.getString(R.string.login_phone_toolbar_title_text));
        // The toolbar button gets its own label, and further down it gets the same register action
        // as registerButton.
        btnText.setText(App.AppContext.getString(R.string.login_phone_toolbar_btn_text));

        registerButton = (TextView) view.findViewById(R.id.btn_loginphone_register);
        forgetButton = (TextView) view.findViewById(R.id.btn_loginphone_forget);
        confirmButton = (LinearLayout) view.findViewById(R.id.btn_loginphone_confirm);
        phoneInput = (EditText) view.findViewById(R.id.et_loginphone_phone);
        passwordInput = (EditText) view.findViewById(R.id.et_loginphone_password);

        progressDialog = new ProgressDialog(activity);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerIntent = new Intent(activity, LoginRegisterActivity.class);
                activity.startActivity(registerIntent);
            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerIntent = new Intent(activity, LoginRegisterActivity.class);
                activity.startActivity(registerIntent);
            }
        });


        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgetIntent = new Intent(activity, LoginForgetPasswordActivity.class);
                activity.startActivity(forgetIntent);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no validation here, so empty fields go to the presenter as empty
                // strings.
                presenter.login(phoneInput.getText().toString(), passwordInput.getText().toString());
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_loginphone;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoginLoading() {
        progressDialog.setMessage(App.AppContext.getString(R.string.login_phone_loading));
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // dismiss() closes the dialog, and showLoginLoading can call show() on the same instance
        // again later.
        progressDialog.dismiss();
    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity and removes the
        // activities above it, rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);

        // Posts 200000 rather than calling finish(). The onEventComming handlers in this document
        // finish their activity when they match 200000.
        EventBus.post(200000);
    }

    @Override
    public void navigateToEditInfo() {
        Intent intent = new Intent(activity, LoginRegisterEditInfoActivity.class);
        activity.startActivity(intent);

        // Posts the same 200000 event as navigateToMain after opening the edit-info screen.
        EventBus.post(200000);
    }
}
