/*
 * Phone-and-password login screen. After local checks it sends the phone and the MD5 of the
 * password through UserModel.submitAccount, then waits for event 100040, whose payload is the
 * logged-in UserModel. That user's id is stored as clientid, a login analytics entry with type 0
 * is logged, and DetailActivity or MainActivity opens depending on getGrade3. The screen then
 * posts 300010, the same code its onEventComming answers by posting 300000 and finishing. Links to
 * the forgot-password and registration screens just start those activities.
 */
package com.velnelor.zhongkao.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.base.BaseLoginActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.Md5Util;

public class LoginPhoneActivity extends BaseLoginActivity implements View.OnClickListener {

    public static final String TAG = "LoginPhoneActivity";

    private TextView tvLoginPhoneTitle;
    private RelativeLayout rlayoutLoginPhoneBack;
    private ImageView imgLoginPhoneLogin;
    private ImageView imgLoginPhoneRegister;
    private TextView tvLoginPhoneForget;
    private EditText etLoginPhonePhone;
    private EditText etLoginPhonePwd;

    /**
     * Created empty in init so it can send the login request, then replaced by the payload of
     * event 100040.
     */
    private UserModel userModel;

    /**
     * A grade3 of 0 leads to DetailActivity, anything else to MainActivity. gIsNewID is set only
     * when gIsThePhoneHasAccount has never been stored, and that flag is then set on both paths,
     * so later logins do not mark a new ID again.
     */
    private void fetchQQUserInfo() {
        if (userModel.getGrade3() == 0) {
            if (AppConfig.getInstance().lookup("gIsThePhoneHasAccount") == null) {
                AppConfig.getInstance().setValue("gIsNewID", true);
            }
            AppConfig.getInstance().setValue("gIsThePhoneHasAccount", true);
            Intent intent = new Intent(this, DetailActivity.class);
            startActivity(intent);
        } else {
            AppConfig.getInstance().setValue("gIsThePhoneHasAccount", true);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        EventPoster.post3(300010);
    }

    /**
     * The null check covers a 100040 event whose payload is null; in that case nothing is stored
     * and no screen opens.
     */
    private void isQQInstalled() {
        if (userModel != null) {
            AppConfig.getInstance().setValue("clientid", userModel.getId());

            AnalyticsLogger.getInstance().log("login", "type", 0);
            fetchQQUserInfo();
        }
    }

    private void closeActivity() {
        finish();
    }

    /*
 * 检验输入
 * */
    private boolean validateInput() {
        // Both fields are trimmed here and again at submit, so leading or trailing spaces never
        // reach the length checks or the hash.
        String phone = etLoginPhonePhone.getText().toString().trim();
        String pwd = etLoginPhonePwd.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return false;
        }
        if (phone.length() != 11) {
            showToast("请输入11位手机号");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return false;
        }
        // Allows 6 to 12 characters inclusive: 5 or 13 characters are rejected, 6 and 12 are
        // accepted.
        if (pwd.length() < 6 || pwd.length() > 12) {
            showToast("密码为6-12位");
            return false;
        }
        return true;
    }

    @Override
    protected void init() {
        userModel = new UserModel();
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_user_login_phone);

        etLoginPhonePhone = (EditText) findViewById(R.id.txtLoginPhonePhone);
        etLoginPhonePwd = (EditText) findViewById(R.id.txtLoginPhonePwd);
        imgLoginPhoneLogin = (ImageView) findViewById(R.id.imgLoginPhoneLogin);
        imgLoginPhoneRegister = (ImageView) findViewById(R.id.imgLoginPhoneRegister);
        rlayoutLoginPhoneBack = (RelativeLayout) findViewById(R.id.btnTopBack);
        tvLoginPhoneForget = (TextView) findViewById(R.id.txtLoginPhoneForget);
        tvLoginPhoneTitle = (TextView) findViewById(R.id.txtTopTitle);
        tvLoginPhoneTitle.setText(App.appContext.getString(R.string.title_login));

        tvLoginPhoneForget.setOnClickListener(this);
        imgLoginPhoneLogin.setOnClickListener(this);
        imgLoginPhoneRegister.setOnClickListener(this);
        rlayoutLoginPhoneBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // 忘记密码
            case R.id.txtLoginPhoneForget:
                intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            // 登陆
            case R.id.imgLoginPhoneLogin:
                if (validateInput()) {
                    showProgress();
                    // Only the MD5 hash of the password is sent; the reply arrives later as an
                    // event rather than as a return value.
                    userModel.submitAccount(etLoginPhonePhone.getText().toString().trim(), Md5Util.md5(etLoginPhonePwd.getText().toString().trim()));
                }
                break;
            // 注册
            case R.id.imgLoginPhoneRegister:
                intent = new Intent(this, PhoneRegisterActivity.class);
                startActivity(intent);
                break;
            // 返回
            case R.id.btnTopBack:
                // No break here, so the case falls into default, which only breaks.
                closeActivity();
            default:
                break;
        }
    }

    @Override
    protected void onEventComming(EventMessage event) {
        switch (event.getCode()) {
            case 100040:
                // The payload is cast to UserModel, so event 100040 must carry one.
                userModel = (UserModel) event.getPayload();
                isQQInstalled();
                break;
            case 400020:
                showToast(event.getText());
                break;
            case 300010:  /*关闭所有的登陆界面*/
                EventPoster.post3(300000);
                finish();
                break;
            default:
                break;
        }
    }
}
