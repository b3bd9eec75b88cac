package com.velnelor.zhongkao;

import android.widget.EditText;

import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.WelcomeActivity;
import com.velnelor.zhongkao.activity.login.LoginPhoneActivity;
import com.velnelor.zhongkao.activity.login.LoginPreActivity;

import java.time.Duration;

/** Gets a test to the main screen as a user does: from the launcher, logged in by phone. */
public final class Session {

    /** The phone user that the server stand-in's seed data holds. */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private Session() {
    }

    /** Launcher → splash → login choices → phone login, as the seeded user → the main screen. */
    public static MainActivity logIn() {
        LoginPhoneActivity login = openPhoneLogin();
        ((EditText) login.findViewById(R.id.txtLoginPhonePhone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.txtLoginPhonePwd)).setText(PASSWORD);
        login.findViewById(R.id.imgLoginPhoneLogin).performClick();
        return Screens.awaitNext(MainActivity.class);
    }

    /** Launcher → splash → login choices. */
    public static LoginPreActivity openLoginChoices() {
        Screens.launch();
        Screens.next(WelcomeActivity.class);
        Screens.idle(Duration.ofSeconds(3));
        return Screens.next(LoginPreActivity.class);
    }

    /** Launcher → splash → login choices → phone login. */
    public static LoginPhoneActivity openPhoneLogin() {
        LoginPreActivity pre = openLoginChoices();
        pre.findViewById(R.id.imgLoginPrePhone).performClick();
        return Screens.awaitNext(LoginPhoneActivity.class);
    }
}
