/*
 * Lets the user request a reset code for a phone number, then checks the typed code before opening
 * ResetPasswordActivity with the phone and the code. Tapping the code button checks the phone,
 * starts a 60-second countdown, shows progress and asks UserModel for a RESETPWD code. Results
 * come back through onEventComming: event 100690 supplies the MD5 hash that the next button
 * compares against, and the other codes show errors. The hash, phone and typed code are written to
 * AppConfig in onPause and read back in onResume, so they survive leaving the screen.
 */
package com.velnelor.zhongkao.activity.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseLoginActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.common.Md5Util;

public class ForgetPasswordActivity extends BaseLoginActivity {

    public static final String TAG = "ForgetPasswordActivity";

    private TextView txtForgetPasswordTitle;

    private RelativeLayout btnForgetPasswordBack;
    private ImageView imgForgetPasswordNext;
    private EditText txtForgetPasswordPhone;
    private EditText txtForgetPasswordRandomCode;
    private TextView txtForgetPasswordGetCode;
    private TextView txtForgetPasswordError;

    /*-----------------------临时变量----------------------*/
    private String strMd5RandomCode;
    /**
     * Kept in a field so onDestroy can cancel it; otherwise ticks would keep updating the button
     * after the activity is gone.
     */
    private CountDownTimer countTimer;


    /**
     * Called from onPause. It writes the hash, the trimmed phone and the trimmed code under the
     * three forget* keys that isQQInstalled reads back.
     */
    private void fetchQQUserInfo() {
        AppConfig.getInstance().setValue("forgetrandomcode", (Object) strMd5RandomCode);
        String phone = txtForgetPasswordPhone.getText().toString().trim();
        AppConfig.getInstance().setValue("forgetphone", (Object) phone);
        String auth = txtForgetPasswordRandomCode.getText().toString().trim();
        AppConfig.getInstance().setValue("forgetauth", (Object) auth);
    }

    /**
     * Called from onResume. Each saved value is applied only when its lookup is non-null, so on a
     * first visit the fields and hash stay as they are.
     */
    private void isQQInstalled() {
        String md5RandomCode = AppConfig.getInstance().lookup("forgetrandomcode");
        if (md5RandomCode != null) {
            strMd5RandomCode = md5RandomCode;
        }
        String savePhone = AppConfig.getInstance().lookup("forgetphone");
        if (savePhone != null) {
            txtForgetPasswordPhone.setText(savePhone);
        }
        String auth = AppConfig.getInstance().lookup("forgetauth");
        if (auth != null) {
            txtForgetPasswordRandomCode.setText(auth);
        }
    }

    /*
     * 跳转到重置密码修改界面
     * */
    protected void goToResetPassword(String phone, String auth) {
        // The code is passed as typed, not hashed, under the extra key "auth" next to "phone".
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("auth", auth);
        startActivity(intent);
    }

    /*
     * ----------------获取验证码----------------
     * */
    protected void requestRandomCode(String strPhone) {
        // Runs 60,000 ms with a 1,000 ms interval; onTick shows whole seconds left, e.g. 45,300 ms
        // remaining gives 45 in the tip_re_submit text.
        countTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Making the button unclickable on every tick stops a second tap from starting
                // another timer and another request during the countdown.
                txtForgetPasswordGetCode.setClickable(false);
                txtForgetPasswordGetCode
                        .setText(getString(R.string.tip_re_submit,
                                millisUntilFinished / 1000));
                txtForgetPasswordGetCode.setTextColor(getResources().getColor(
                        R.color.countdown_text));
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its label and orange colour once the full
                // minute has passed.
                txtForgetPasswordGetCode.setClickable(true);
                txtForgetPasswordGetCode.setText("获取验证码");
                txtForgetPasswordGetCode.setTextColor(getResources().getColor(
                        R.color.text_orange));
            }
        };
        // The countdown starts before the request is sent and is not stopped by the error events,
        // so a failed request still locks the button for the full minute.
        countTimer.start();
        // The progress indicator is hidden in onEventComming, by the error events or by 100690.
        showProgress();
        UserModel userModel = new UserModel();
        userModel.requestRandomCode(strPhone, UserModel.RandomCodeType.RESETPWD);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_user_forget_password);
        btnForgetPasswordBack = (RelativeLayout) findViewById(R.id.btnTopBack);
        btnForgetPasswordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtForgetPasswordTitle = (TextView) findViewById(R.id.txtTopTitle);
        txtForgetPasswordTitle.setText("找回密码");

        imgForgetPasswordNext = (ImageView) findViewById(R.id.imgForgetPasswordNext);

        txtForgetPasswordPhone = (EditText) findViewById(R.id.txtForgetPasswordPhone);
        txtForgetPasswordRandomCode = (EditText) findViewById(R.id.txtForgetPasswordRandomCode);
        txtForgetPasswordGetCode = (TextView) findViewById(R.id.txtForgetPasswordGetCode);
        txtForgetPasswordError = (TextView) findViewById(R.id.txtForgetPasswordError);
        // INVISIBLE rather than GONE keeps the label's space, so showing an error does not shift
        // the layout.
        txtForgetPasswordError.setVisibility(View.INVISIBLE);
        // 点击获取验证码
        txtForgetPasswordGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier error before this attempt is validated.
                txtForgetPasswordError.setVisibility(View.INVISIBLE);
                String strPhone = txtForgetPasswordPhone.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(strPhone)) {
                    txtForgetPasswordError.setText("手机号不能为空");
                    txtForgetPasswordError.setVisibility(View.VISIBLE);
                    return;
                }
                // Only the character count is checked, so a 10-character entry is rejected but any
                // 11 characters pass.
                if (strPhone.length() != 11) {
                    txtForgetPasswordError.setText("请输入11位手机号");
                    txtForgetPasswordError.setVisibility(View.VISIBLE);
                    return;
                }
                requestRandomCode(strPhone);
            }
        });

        imgForgetPasswordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhone = txtForgetPasswordPhone.getText().toString()
                        .trim();
                String strRandomCode = txtForgetPasswordRandomCode.getText()
                        .toString().trim();
                // Same phone checks as the code button, plus a non-empty code; the error label is
                // not cleared first, so an earlier message stays until a new one replaces it.
                if (TextUtils.isEmpty(strPhone)) {
                    txtForgetPasswordError.setText("手机号不能为空");
                    txtForgetPasswordError.setVisibility(View.VISIBLE);
                    return;
                }
                if (strPhone.length() != 11) {
                    txtForgetPasswordError.setText("请输入11位手机号");
                    txtForgetPasswordError.setVisibility(View.VISIBLE);
                    return;
                }
                if (TextUtils.isEmpty(strRandomCode)) {
                    txtForgetPasswordError.setText("验证码不能为空");
                    txtForgetPasswordError.setVisibility(View.VISIBLE);
                    return;
                }
                // Hashes the typed code and compares it with the stored hash using case-sensitive
                // String.equals. If no hash has arrived yet, equals(null) is false and the code is
                // reported as wrong.
                String strMd5 = Md5Util.md5(strRandomCode);
                if (!strMd5.equals(strMd5RandomCode)) {
                    txtForgetPasswordError.setText("验证码错误");
                    txtForgetPasswordError.setVisibility(View.VISIBLE);
                    return;
                }
                goToResetPassword(strPhone, strRandomCode);
            }
        });
    }

    @Override
    protected void onEventComming(EventMessage event) {
        // The base class handles the event first; this class then reacts to its own codes.
        super.onEventComming(event);

        Log.d(TAG, "接收到事件" + event.getCode());

        switch (event.getCode()) {
            // 服务器错误
            case 100720:
                hideProgress();
                txtForgetPasswordError.setText("内部错误");
                txtForgetPasswordError.setVisibility(View.VISIBLE);
                break;
            // 网络连接错误
            case 100700:
                hideProgress();
                txtForgetPasswordError.setText(getString(R.string.no_network));
                txtForgetPasswordError.setVisibility(View.VISIBLE);
                break;
            // 服务器返回错误提示
            case 100710:
                hideProgress();
                txtForgetPasswordError.setText(event.getText());
                txtForgetPasswordError.setVisibility(View.VISIBLE);
                break;
            // 获取验证码
            case 100690:
                hideProgress();
                // A later code request overwrites this hash, so only the most recently sent code
                // matches.
                strMd5RandomCode = event.getText();
                txtForgetPasswordError.setVisibility(View.INVISIBLE);
                break;
            // Posts 300010, which LoginPhoneActivity handles by posting 300000 and finishing;
            // LoginPreActivity finishes on 300000, so the login screens close in a chain.
            case 300060:
                EventPoster.post3(300010);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // 暂停应用程序时记录输入的值
        super.onPause();
        // Saves the inputs after the base pause so they can be restored when the screen resumes.
        fetchQQUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isQQInstalled();
    }

    @Override
    protected void onDestroy() {
        // The timer is null if no code was requested while this instance existed.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen directly and consumes the key, so the base handler never sees
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
