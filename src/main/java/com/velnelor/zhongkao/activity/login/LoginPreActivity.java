/*
 * Entry login screen. It offers QQ, Weibo and WeChat login through base-class methods, plus phone
 * login and registration. During init it tries to restore a user saved as JSON under "gUser" and,
 * if one is found, proceeds at once with login type -1. A successful social login saves the user
 * under gUser and proceeds with that user's type. Proceeding stores clientid, logs analytics,
 * opens DetailActivity or MainActivity by grade3 and posts 300000, which this class handles by
 * finishing.
 */
package com.velnelor.zhongkao.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.base.BaseLoginActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.google.gson.Gson;

public class LoginPreActivity extends BaseLoginActivity implements View.OnClickListener {
    // 控件
    private ImageView imgLoginPreQQ;
    private ImageView imgLoginPrePhone;
    private ImageView imgLoginPreWechat;
    private ImageView imgLoginPreWeibo;
    private RelativeLayout layLoginPreRegister;

    /**
     * Null until a saved user is restored or a social login succeeds; recordLoginType does nothing
     * while it is null.
     */
    private UserModel userModel;

    /**
     * type is -1 for a restored user and user.getType() for a fresh social login.
     */
    private void recordLoginType(int type) {
        if (userModel != null) {
            AppConfig.getInstance().setValue("clientid", userModel.getId());

            AnalyticsLogger.getInstance().log("login", "type", type);
            isQQInstalled();
        }
    }

    /**
     * Only a non-null parsed user replaces userModel and triggers the login path.
     */
    private void fetchQQUserInfo() {
        UserModel user = (UserModel) JsonUtil.fromJsonToModel(
                AppConfig.getInstance().lookup("gUser"), UserModel.class);

        if (user != null) {
            userModel = user;
            recordLoginType(-1);
        }
    }

    private void isQQInstalled() {
        // Same routing as in LoginPhoneActivity, but it posts 300000 directly instead of 300010.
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
        EventPoster.post3(300000);
    }

    @Override
    protected void init() {
        // Runs before super.init and before the callback is assigned, so a restored user is routed
        // onward without any social login step.
        fetchQQUserInfo();
        super.init();
        // Assigned after super.init, so the base class initialisation runs before this callback is
        // in place.
        snsLoginCallback = new SnsLoginCallback() {
            @Override
            public void onSnsLoginSuccess(UserModel user) {
                Gson gson = new Gson();
                // Saved as JSON so that fetchQQUserInfo can restore this user on a later launch.
                AppConfig.getInstance().setValue("gUser", (Object) gson.toJson(user));

                userModel = user;
                recordLoginType(user.getType());
            }
        };
    }

    @Override
    protected void initUI() {

        // The base initUI runs before this screen's layout is set.
        super.initUI();
        setContentView(R.layout.activity_user_login_pre);

        imgLoginPrePhone = (ImageView) findViewById(R.id.imgLoginPrePhone);
        imgLoginPreQQ = (ImageView) findViewById(R.id.imgLoginPreQQ);
        imgLoginPreWechat = (ImageView) findViewById(R.id.imgLoginPreWechat);
        layLoginPreRegister = (RelativeLayout) findViewById(R.id.layLoginPreRegister);
        imgLoginPreWeibo = (ImageView) findViewById(R.id.imgLoginPreWeibo);

        /*设置事件*/
        imgLoginPrePhone.setOnClickListener(this);
        layLoginPreRegister.setOnClickListener(this);
        imgLoginPreQQ.setOnClickListener(this);
        imgLoginPreWechat.setOnClickListener(this);
        imgLoginPreWeibo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.imgLoginPreQQ:
                loginQQ(this);
                break;
            case R.id.imgLoginPreWeibo:
                loginSinaWeibo(this);
                break;
            case R.id.imgLoginPreWechat:
                loginWechat(this);
                break;
            case R.id.imgLoginPrePhone:  /*手机号登陆*/
                // Posts an event instead of starting the activity; onEventComming turns 200010 and
                // 200080 into the matching startActivity calls.
                EventPoster.post3(200010);
                break;
            case R.id.layLoginPreRegister: /*注册*/
                EventPoster.post3(200080);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onEventComming(EventMessage event) {
        super.onEventComming(event);
        switch (event.getCode()) {
            case 200010:
                Intent intent = new Intent(this, LoginPhoneActivity.class);
                startActivity(intent);
                break;
            case 200080:
                intent = new Intent(this, PhoneRegisterActivity.class);
                startActivity(intent);
                break;
            // 300000 comes from isQQInstalled here or from LoginPhoneActivity when it handles
            // 300010.
            case 300000:
                finish();
                break;
            default:
                break;
        }
    }
}
