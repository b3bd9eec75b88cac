/*
 * Covers the sign-in paths against the stub API server. These are phone login, a refused password,
 * a password reset by SMS code, QQ login of a new user, and a cold start with a user already
 * stored. Each test drives the screens through the Session and Screens helpers. It then checks
 * what the app stored in AppConfig under "gUser" and "clientid", or what the stub store holds.
 */
package com.velnelor.zhongkao.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.Gson;
import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.WelcomeActivity;
import com.velnelor.zhongkao.activity.login.DetailActivity;
import com.velnelor.zhongkao.activity.login.ForgetPasswordActivity;
import com.velnelor.zhongkao.activity.login.LoginPhoneActivity;
import com.velnelor.zhongkao.activity.login.LoginPreActivity;
import com.velnelor.zhongkao.activity.login.ResetPasswordActivity;
import com.velnelor.zhongkao.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apistub.ApiServer;
import apistub.Store;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void phoneLoginOpensTheMainScreen() {
        MainActivity main = Session.logIn();
        // The stored "gUser" value must contain the session phone, which shows the login result
        // was saved.
        assertTrue(AppConfig.getInstance().lookup("gUser").contains(Session.PHONE));
        assertTrue(main.findViewById(R.id.vpMain).isShown());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The password differs from the one the session logs in with, so the stub server refuses
        // it.
        LoginPhoneActivity login = Session.openPhoneLogin();
        ((EditText) login.findViewById(R.id.txtLoginPhonePhone)).setText(Session.PHONE);
        ((EditText) login.findViewById(R.id.txtLoginPhonePwd)).setText("654321");
        login.findViewById(R.id.imgLoginPhoneLogin).performClick();
        Screens.until(() -> ShadowToast.getLatestToast() != null);
        // The toast shows the stub server's message text as it arrived.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        Session.openPhoneLogin().findViewById(R.id.txtLoginPhoneForget).performClick();
        ForgetPasswordActivity forget = Screens.awaitNext(ForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.txtForgetPasswordPhone)).setText(Session.PHONE);
        forget.findViewById(R.id.txtForgetPasswordGetCode).performClick();
        // The code request shows a dialog while it runs. Once the dialog closes, the stub store
        // holds the code sent to the phone.
        Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        String code = ApiServer.store().lastCode(Session.PHONE);
        ((EditText) forget.findViewById(R.id.txtForgetPasswordRandomCode)).setText(code);
        forget.findViewById(R.id.imgForgetPasswordNext).performClick();

        // The next-screen click must open the reset screen directly, so Screens.next is used
        // without waiting.
        ResetPasswordActivity reset = Screens.next(ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.txtResetPasswordPwd1)).setText("654321");
        ((EditText) reset.findViewById(R.id.txtResetPasswordPwd2)).setText("654321");
        reset.findViewById(R.id.imgResetPasswordOK).performClick();
        Screens.awaitNext(MainActivity.class);
        // The store keeps passwords as MD5 digests, so the new password is compared through
        // Store.md5.
        assertEquals(Store.md5("654321"), ApiServer.store().userByPhone(Session.PHONE).password);
    }

    @Test
    public void qqLoginRegistersTheUserAndAsksForTheProfile() {
        Session.openLoginChoices().findViewById(R.id.imgLoginPreQQ).performClick();
        Screens.awaitNext(DetailActivity.class);
        // The newest user in the stub store is the one QQ login created. Its type must be 1, and
        // AppConfig must hold its uuid and id.
        Store.User user = ApiServer.store().users().get(ApiServer.store().users().size() - 1);
        assertEquals(1, user.type);
        assertTrue(AppConfig.getInstance().lookup("gUser").contains(user.uuid));
        assertEquals(String.valueOf(user.id), AppConfig.getInstance().lookup("clientid"));
    }

    @Test
    public void coldStartLogsInTheStoredUser() {
        // what an earlier run's login left in the stored settings
        Store.User user = ApiServer.store().userByPhone(Session.PHONE);
        // This writes what an earlier login leaves behind: the user as JSON under "gUser" and its
        // id under "clientid".
        AppConfig.getInstance().setValue("gUser", new Gson().toJson(user));
        AppConfig.getInstance().setValue("clientid", user.id);
        Screens.launch();
        Screens.next(WelcomeActivity.class);
        // The 3 s idle lets the welcome screen move on. The login choices then lead straight to
        // the main screen because a user is stored.
        Screens.idle(Duration.ofSeconds(3));
        Screens.next(LoginPreActivity.class);
        MainActivity main = Screens.next(MainActivity.class);
        assertTrue(main.findViewById(R.id.vpMain).isShown());
    }
}
