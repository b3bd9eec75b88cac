package com.velnelor.zhongkao.main;

import com.velnelor.zhongkao.AppTestRunner;
import com.velnelor.zhongkao.Screens;
import com.velnelor.zhongkao.Session;
import com.velnelor.zhongkao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class MainScreenTest {

    @Test
    public void smoke() {
        MainActivity main = Session.logIn();
        Screens.idle(Duration.ofSeconds(2));
        System.out.println("TEXT>>\n" + Screens.text(main));
    }
}
