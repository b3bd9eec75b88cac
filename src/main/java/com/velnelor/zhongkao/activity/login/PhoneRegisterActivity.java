/*
 * Registers a new account from a phone number, a verification code and a password, or through the
 * QQ, Weibo and WeChat logins inherited from BaseLoginActivity. Tapping the get-code label starts
 * a 60-second countdown and asks UserModel for a register code. The hashed code arrives later
 * through onEventComming and is kept in strMd5RandomCode. The register button checks the input
 * locally, compares the MD5 of the typed code with that hash, then submits the phone, the hashed
 * password and the raw code. A success event stores the user as JSON in AppConfig and opens
 * DetailActivity; phone, code and hash are saved to AppConfig on pause and restored on resume.
 */
package com.velnelor.zhongkao.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.Md5Util;
import com.google.gson.Gson;

public class PhoneRegisterActivity extends BaseLoginActivity {
    private RelativeLayout btnPhoneRegisterBack;
    private TextView txtPhoneRegisterTitle;
    private ImageView imgPhoneRegisterQQ;
    private ImageView imgPhoneRegisterWeibo;
    private ImageView imgPhoneRegisterWechat;
    private ImageView imgPhoneRegisterRegister;
    private TextView txtPhoneRegisterGetCode;
    private EditText txtPhoneRegisterPhone;
    private EditText txtPhoneRegisterRandomCode;
    private EditText txtPhoneRegisterPwd;
    private TextView txtPhoneRegisterUserProtocal;
    private TextView txtPhoneRegisterError;

    /**
     * Hash delivered with event 100500. While it is null, equals(null) is false, so every typed
     * code is rejected as wrong until a code has been received or restored.
     */
    private String strMd5RandomCode;

    /**
     * Remembered at submit time because the user payload of event 100540 gets its phone and
     * password from these fields; lastPwd already holds the MD5 of the password, not the typed
     * text.
     */
    private String lastPhone;
    private String lastPwd;

    /**
     * Set only by the social-login callback; recordRegister does nothing while it is still null.
     */
    private UserModel mUser = null;
    /**
     * Kept in a field so onDestroy can cancel the countdown.
     */
    private CountDownTimer countTimer;

    /**
     * Social-login path only: stores the user id as "clientid", logs a "register" analytics entry
     * with the login type, then continues through enterDetail like a phone registration.
     */
    private void recordRegister(int type) {
        if (mUser != null) {
            AppConfig.getInstance().setValue("clientid", Integer.valueOf(mUser.getId()));
            AnalyticsLogger.getInstance().log("register", "type", type);
            enterDetail();
        }
    }

    // keep the entered phone and code across pause/resume
    private void saveInputState() {
        // The hash is saved along with the inputs, so a code requested before leaving still
        // validates after returning; the password field is not saved.
        AppConfig.getInstance().setValue("phoneregisterrandomcode", strMd5RandomCode);
        String phone = txtPhoneRegisterPhone.getText().toString().trim();
        AppConfig.getInstance().setValue("phoneregisterphone", phone);
        String code = txtPhoneRegisterRandomCode.getText().toString().trim();
        AppConfig.getInstance().setValue("phoneregisterauth", code);
    }

    /**
     * Runs on every onResume. Each value is applied only when the lookup returns non-null, so
     * fields keep their current content when nothing has been saved.
     */
    private void restoreInputState() {
        String randomCode = AppConfig.getInstance().lookup("phoneregisterrandomcode");
        if (randomCode != null) {
            strMd5RandomCode = randomCode;
        }
        String phone = AppConfig.getInstance().lookup("phoneregisterphone");
        if (phone != null) {
            txtPhoneRegisterPhone.setText(phone);
        }
        String auth = AppConfig.getInstance().lookup("phoneregisterauth");
        if (auth != null) {
            txtPhoneRegisterRandomCode.setText(auth);
        }
    }

    private void closeActivity() {
        finish();
    }

    private void enterDetail() {
        // gIsNewID is set only while gIsThePhoneHasAccount has never been stored; the next line
        // stores it, so later calls leave gIsNewID alone.
        if (AppConfig.getInstance().lookup("gIsThePhoneHasAccount") == null) {
            AppConfig.getInstance().setValue("gIsNewID", true);
        }
        AppConfig.getInstance().setValue("gIsThePhoneHasAccount", true);
        Intent intent = new Intent(this, DetailActivity.class);
        startActivity(intent);

        // The 300030 case in onEventComming answers this by posting 300000 and finishing, so the
        // register screen closes behind DetailActivity.
        EventPoster.post3(300030);
    }

    /**
     * The caller has already hashed the password. The progress shown here is hidden by whichever
     * result code onEventComming receives.
     */
    protected void registerAccount(String phone, String password, String auth) {
        showProgress();
        this.lastPhone = phone;
        this.lastPwd = password;

        UserModel user = new UserModel();
        user.submitDetails(phone, password, auth);
    }

    protected void requestRandomCode(String phone) {
        // 60000 ms total with 1000 ms ticks. The label stays unclickable and shows the seconds
        // left until onFinish restores its text, colour and clickability. The timer starts before
        // the request, so an error event does not stop it.
        countTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                txtPhoneRegisterGetCode.setClickable(true);
                txtPhoneRegisterGetCode.setText("获取验证码");
                txtPhoneRegisterGetCode.setTextColor(getResources().getColor(R.color.get_randomcode_text));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                txtPhoneRegisterGetCode.setClickable(false);
                // Integer division drops the fraction: 45600 ms left shows as "45".
                txtPhoneRegisterGetCode.setText(getString(R.string.tip_re_submit, millisUntilFinished / 1000 + ""));
                txtPhoneRegisterGetCode.setTextColor(getResources().getColor(R.color.countdown_text));
            }
        };
        countTimer.start();

        showProgress();

        UserModel user = new UserModel();
        user.requestRandomCode(phone, UserModel.RandomCodeType.REGISTER);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_user_phone_register);

        btnPhoneRegisterBack = (RelativeLayout) findViewById(R.id.btnTopBack);
        btnPhoneRegisterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        txtPhoneRegisterTitle = (TextView) findViewById(R.id.txtTopTitle);
        txtPhoneRegisterTitle.setText("注册");

        // Social login stores the user JSON under "gUser" and keeps the user in mUser before
        // recordRegister reads it.
        snsLoginCallback = new BaseLoginActivity.SnsLoginCallback() {
            @Override
            public void onSnsLoginSuccess(UserModel user) {
                // record
                Gson gson = new Gson();
                String userjson = gson.toJson(user);
                AppConfig.getInstance().setValue("gUser", userjson);
                mUser = user;
                recordRegister(user.getType());
            }
        };

        imgPhoneRegisterQQ = (ImageView) findViewById(R.id.imgPhoneRegisterQQ);
        imgPhoneRegisterWeibo = (ImageView) findViewById(R.id.imgPhoneRegisterWeibo);
        imgPhoneRegisterWechat = (ImageView) findViewById(R.id.imgPhoneRegisterWechat);
        imgPhoneRegisterRegister = (ImageView) findViewById(R.id.imgPhoneRegisterRegister);
        txtPhoneRegisterGetCode = (TextView) findViewById(R.id.txtPhoneRegisterGetCode);
        txtPhoneRegisterPhone = (EditText) findViewById(R.id.txtPhoneRegisterPhone);
        txtPhoneRegisterRandomCode = (EditText) findViewById(R.id.txtPhoneRegisterRandomCode);
        txtPhoneRegisterPwd = (EditText) findViewById(R.id.txtPhoneRegisterPwd);
        txtPhoneRegisterUserProtocal = (TextView) findViewById(R.id.txtPhoneRegisterUserProtocal);
        txtPhoneRegisterUserProtocal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtPhoneRegisterError = (TextView) findViewById(R.id.txtPhoneRegisterError);
        txtPhoneRegisterError.setVisibility(View.INVISIBLE);

        txtPhoneRegisterGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides any earlier message so a stale error is not shown beside a new request.
                txtPhoneRegisterError.setVisibility(View.INVISIBLE);

                String phone = txtPhoneRegisterPhone.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    txtPhoneRegisterError.setText("手机号不能为空");
                    txtPhoneRegisterError.setVisibility(View.VISIBLE);
                    return;
                }
                // 手机号的验证
                if (phone.length() != 11) {
                    txtPhoneRegisterError.setText("请输入11位手机号");
                    txtPhoneRegisterError.setVisibility(View.VISIBLE);
                    return;
                }
                requestRandomCode(phone);
            }
        });

        imgPhoneRegisterQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginQQ(PhoneRegisterActivity.this);
            }
        });

        imgPhoneRegisterWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginSinaWeibo(PhoneRegisterActivity.this);
            }
        });
        imgPhoneRegisterWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWechat(PhoneRegisterActivity.this);
            }
        });
        imgPhoneRegisterRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: phone, password, code. The first failure shows its message
                // and returns without submitting.
                String phone = txtPhoneRegisterPhone.getText().toString().trim();
                String auth = txtPhoneRegisterRandomCode.getText().toString().trim();
                String password = txtPhoneRegisterPwd.getText().toString().trim();

                // check phone
                if (TextUtils.isEmpty(phone)) {
                    txtPhoneRegisterError.setText("手机号不能为空");
                    txtPhoneRegisterError.setVisibility(View.VISIBLE);
                    return;
                }
                // 手机号的验证
                if (phone.length() != 11) {
                    txtPhoneRegisterError.setText("请输入11位手机号");
                    txtPhoneRegisterError.setVisibility(View.VISIBLE);
                    return;
                }
                // check password
                if (TextUtils.isEmpty(password)) {
                    txtPhoneRegisterError.setText("密码不能为空");
                    txtPhoneRegisterError.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // Trimmed length must be 6 to 12. A 5-character entry shows the range message
                    // and clears the password field.
                    if (password.length() < 6 || password.length() > 12) {
                        txtPhoneRegisterError.setText("密码为6-12位");
                        txtPhoneRegisterError.setVisibility(View.VISIBLE);
                        txtPhoneRegisterPwd.setText("");
                        return;
                    }
                }
                // check auth
                if (TextUtils.isEmpty(auth)) {
                    txtPhoneRegisterError.setText("验证码不能为空");
                    txtPhoneRegisterError.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // The typed code is hashed and compared with the stored hash. On a mismatch
                    // the code field is cleared and a new code must be requested.
                    if (!Md5Util.md5(auth).equals(strMd5RandomCode)) {

                        txtPhoneRegisterError.setText("验证码错误，请重新获取");
                        txtPhoneRegisterError.setVisibility(View.VISIBLE);
                        txtPhoneRegisterRandomCode.setText("");
                        return;
                    }
                }

                // Only the password is hashed before sending; the code goes as typed.
                registerAccount(phone, Md5Util.md5(password), auth);
            }
        });

        txtPhoneRegisterUserProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhoneRegisterActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the label after the activity is
        // destroyed.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onEventComming(EventMessage paramEventMessage) {
        super.onEventComming(paramEventMessage);
        // Every result case hides the progress indicator first.
        switch (paramEventMessage.getCode()) {
            case 100500:
                // request random code success
                hideProgress();
                // This text becomes the hash the register button compares against.
                strMd5RandomCode = paramEventMessage.getText();
                txtPhoneRegisterError.setVisibility(View.INVISIBLE);
                break;
            // Both codes show the no_network string.
            case 100510:
            case 100550:
                hideProgress();
                txtPhoneRegisterError.setText(getString(R.string.no_network));
                txtPhoneRegisterError.setVisibility(View.VISIBLE);
                break;
            // Both codes show the text carried by the event itself.
            case 100520:
            case 100560:
                hideProgress();
                txtPhoneRegisterError.setText(paramEventMessage.getText());
                txtPhoneRegisterError.setVisibility(View.VISIBLE);
                break;
            case 100530:
            case 100570:
                hideProgress();
                txtPhoneRegisterError.setText("内部错误");
                txtPhoneRegisterError.setVisibility(View.VISIBLE);
                break;
            case 100540:
                hideProgress();
                // The payload is cast to UserModel and given the phone and hashed password from
                // the last submit before being serialized to "gUser".
                UserModel user = (UserModel) paramEventMessage.getPayload();
                user.setPhone(lastPhone);
                user.setPassword(lastPwd);

                AppConfig.getInstance().setValue("clientid", user.getId());

                Gson gson = new Gson();
                String userjson = gson.toJson(user);
                AppConfig.getInstance().setValue("gUser", userjson);

                // go to 完善信息
                enterDetail();
                break;
            // Posted by enterDetail. This screen forwards 300000 and closes itself.
            case 300030:
                EventPoster.post3(300000);
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        switch (keyCode) {
            // Back closes the screen and consumes the key; other keys go to the base class.
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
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
        saveInputState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreInputState();
    }
}
