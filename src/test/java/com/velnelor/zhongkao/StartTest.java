/*
 * Checks a cold start: the launcher screen hands off to the splash, and after three seconds of
 * idle time the splash gives way to the login choices.
 */
package com.velnelor.zhongkao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.WelcomeActivity;
import com.velnelor.zhongkao.activity.login.LoginPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void coldStartShowsSplashThenLoginChoices() {
        // The launcher activity is already finishing on return from Screens.launch, so on a cold
        // start it does not stay shown and the splash is the next started screen.
        MainActivity main = Screens.launch();
        assertTrue(main.isFinishing());

        WelcomeActivity welcome = Screens.next(WelcomeActivity.class);
        assertNotNull(welcome.findViewById(R.id.imgWelcome));

        // Three seconds of idle time let the splash's wait run out, after which it is finishing
        // and the login choices come next.
        Screens.idle(Duration.ofSeconds(3));
        LoginPreActivity login = Screens.next(LoginPreActivity.class);
        assertTrue(welcome.isFinishing());
        assertNotNull(login.findViewById(R.id.imgLoginPrePhone));
        assertNotNull(login.findViewById(R.id.layLoginPreRegister));
    }
}
