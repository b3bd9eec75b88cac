package com.velnelor.zhongkao.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velnelor.zhongkao.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Root of the activities: listens on EventBus for its whole life, from before init() to
 * onDestroy, and builds the screen with init() then initUI().
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        init();
        initUI();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(EventMessage event) {
        onEventComming(event);
    }

    protected abstract void init();

    protected abstract void initUI();

    protected abstract void onEventComming(EventMessage event);
}
