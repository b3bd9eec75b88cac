/*
 * Sets a new password for a phone number whose number and verification code arrive as the Intent
 * extras "phone" and "auth". The confirm button checks that both entries are filled, that the
 * first is 6 to 12 characters and that they match. It then sends the phone, the MD5 of the
 * password and the code through UserModel.updateDetails behind a progress indicator. Results
 * arrive as event codes in onEventComming. Success opens MainActivity and posts 300050, which this
 * screen answers by posting 300060 and finishing.
 */
package com.velnelor.zhongkao.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.base.BaseLoginActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.common.Md5Util;

public class ResetPasswordActivity extends BaseLoginActivity {
    private RelativeLayout btnResetPasswordBack;
    private TextView txtResetPasswordTitle;
    private ImageView imgResetPasswordOK;
    private EditText txtResetPasswordPwd1;
    private EditText txtResetPasswordPwd2;
    private TextView txtResetPasswordError;

    /**
     * Read once in init and passed unchanged to every reset request.
     */
    private String phone;
    private String auth;

    /**
     * Marks the phone as having an account, opens MainActivity, then posts 300050 so this screen's
     * own handler closes it.
     */
    private void backToMain() {
        AppConfig.getInstance().setValue("gIsThePhoneHasAccount", true);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        EventPoster.post3(300050);
    }

    /**
     * The caller has already hashed the password; the progress indicator is hidden by any of the
     * result codes in onEventComming.
     */
    protected void resetPassword(String phone, String password, String auth) {
        showProgress();

        UserModel user = new UserModel();
        user.updateDetails(phone, password, auth);
    }

    @Override
    protected void init() {
        // super.init runs first. getExtras() must be non-null, because a launch without extras
        // throws a NullPointerException here.
        super.init();
        phone = getIntent().getExtras().getString("phone");
        auth = getIntent().getExtras().getString("auth");
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_user_reset_password);

        btnResetPasswordBack = (RelativeLayout) findViewById(R.id.btnTopBack);
        btnResetPasswordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txtResetPasswordTitle = (TextView) findViewById(R.id.txtTopTitle);
        txtResetPasswordTitle.setText("重设密码");
        imgResetPasswordOK = (ImageView) findViewById(R.id.imgResetPasswordOK);
        txtResetPasswordPwd1 = (EditText) findViewById(R.id.txtResetPasswordPwd1);
        txtResetPasswordPwd2 = (EditText) findViewById(R.id.txtResetPasswordPwd2);
        txtResetPasswordError = (TextView) findViewById(R.id.txtResetPasswordError);
        txtResetPasswordError.setVisibility(View.INVISIBLE);

        imgResetPasswordOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd1 = txtResetPasswordPwd1.getText().toString().trim();
                String pwd2 = txtResetPasswordPwd2.getText().toString().trim();

                // check passwords
                if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
                    txtResetPasswordError.setText("密码不能为空");
                    txtResetPasswordError.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // Only the first entry's length is checked; the second must simply equal it. A
                    // length failure keeps both fields.
                    if (pwd1.length() < 6 || pwd1.length() > 12) {
                        txtResetPasswordError.setText("密码为6-12位");
                        txtResetPasswordError.setVisibility(View.VISIBLE);
                        return;
                    }

                    // A mismatch such as "abc123" against "abc124" shows the mismatch message and
                    // clears both fields.
                    if (!pwd1.equals(pwd2)) {
                        txtResetPasswordError.setText("两次输入的密码不一致");
                        txtResetPasswordError.setVisibility(View.VISIBLE);
                        txtResetPasswordPwd1.setText("");
                        txtResetPasswordPwd2.setText("");
                        return;
                    }
                }

                resetPassword(phone, Md5Util.md5(pwd1), auth);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onEventComming(EventMessage paramEventMessage) {
        super.onEventComming(paramEventMessage);
        // Every result case hides the progress indicator first; only 100650 leaves the screen.
        switch (paramEventMessage.getCode()) {
            case 100650:
                hideProgress();
                backToMain();
                break;
            case 100660:
                hideProgress();
                txtResetPasswordError.setText(getString(R.string.no_network));
                txtResetPasswordError.setVisibility(View.VISIBLE);
                break;
            case 100670:
                hideProgress();
                // Shows the text carried by the event itself.
                txtResetPasswordError.setText(paramEventMessage.getText());
                txtResetPasswordError.setVisibility(View.VISIBLE);
                break;
            case 100680:
                hideProgress();
                txtResetPasswordError.setText("内部错误");
                txtResetPasswordError.setVisibility(View.VISIBLE);
                break;
            // Posted by backToMain. This screen forwards 300060 and finishes, so it closes behind
            // MainActivity.
            case 300050:
                EventPoster.post3(300060);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        switch (keyCode) {
            // Back finishes the screen and consumes the key; other keys go to the base class.
            case KeyEvent.KEYCODE_BACK:
                finish();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
