/*
 * Reset-password form: the confirm button hands the two trimmed password fields to the presenter,
 * which answers through View2 callbacks to toast, show or hide a progress dialog, clear the fields
 * or navigate onward. Both navigation paths start the next activity and then post code 200000 on
 * the event bus, while incoming codes 200000 or 200001 finish the hosting activity. setPresenter
 * must run before the first click, because the click handler calls the presenter without a null
 * check.
 */
package com.velnelor.zhongkao.module.login.loginResetPassword;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.login.loginRegisterEditInfo.LoginRegisterEditInfoActivity;
import com.velnelor.zhongkao.activity.MainActivity;
import com.google.common.base.Preconditions;

public class LoginResetPasswordFragment extends BaseToolbarFragment implements LoginResetPasswordContract.View2 {

    private LoginResetPasswordContract.Presenter presenter;

    private LinearLayout confirmButton;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    private ProgressDialog progressDialog;

    public static LoginResetPasswordFragment newInstance() {
        return new LoginResetPasswordFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_loginresetpassword;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        titleText.setText(App.AppContext.getString(R.string.login_resetpassword_toolbar_title_text));
        btnText.setVisibility(View.GONE);

        // Built once per view; onDestroyView dismisses it so the dialog is not left attached after
        // the view goes away.
        progressDialog = new ProgressDialog(activity);

        passwordEdit = (EditText) view.findViewById(R.id.et_loginresetpassword_password);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.et_loginresetpassword_againpassword);
        confirmButton = (LinearLayout) view.findViewById(R.id.btn_loginresetpassword_confirm);


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so surrounding spaces never reach the presenter;
                // comparing and validating them is left to resetPassword.
                presenter.resetPassword(passwordEdit.getText().toString().trim(), confirmPasswordEdit.getText().toString().trim());
            }
        });
    }

    @Override
    public void setPresenter(LoginResetPasswordContract.Presenter presenter) {
        // Guava's checkNotNull throws NullPointerException on null, so a missing presenter fails
        // here rather than at the first click.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        switch (eventMessage.getCode()) {
            case 200000:
            case 200001:
                finishPage();
                break;
        }
    }

    @Override
    public void finishPage() {
        activity.finish();
    }

    @Override
    public void showToast(String toastText) {
        Toast.makeText(getActivity(), toastText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading7() {
        progressDialog.setMessage(App.AppContext.getString(R.string.login_resetpassword_loading));
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // hide keeps the dialog object for reuse by the next showLoading7; only onDestroyView
        // dismisses it.
        progressDialog.hide();
    }

    @Override
    public void onDestroyView() {
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void clearInputs() {
        passwordEdit.setText("");
        confirmPasswordEdit.setText("");
    }

    @Override
    public void navigateToEditInfo() {
        Intent intent = new Intent(activity, LoginRegisterEditInfoActivity.class);
        activity.startActivity(intent);

        // Posted after the new activity is started; onEventComming above finishes this screen when
        // code 200000 arrives.
        EventBus.post(200000);
    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward
        // with the activities above it removed, instead of a second copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);

        EventBus.post(200000);
    }
}
