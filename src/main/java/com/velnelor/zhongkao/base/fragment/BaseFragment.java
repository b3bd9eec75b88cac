/*
 * Fragment base that keeps the attached Activity in a field and is registered on the default
 * EventBus from onCreate to onDestroy. It forwards every EventMessage to the abstract
 * onEventComming. It reports page start and end to StatsAgent on resume and pause, using the
 * concrete class's simple name.
 */
package com.velnelor.zhongkao.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.stats.agent.StatsAgent;
import com.velnelor.skinlibrary.base.SkinBaseFragment;
import com.velnelor.zhongkao.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends SkinBaseFragment {

    protected Activity activity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads can run during one attach; the null check keeps whichever one
        // set the field first.
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            if (activity == null) {
                activity = (Activity) context;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so activity is null outside the attached period.
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime subclass's name, so each concrete fragment is tracked
        // separately.
        StatsAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsAgent.onPageEnd(this.getClass().getSimpleName());
    }

    protected abstract void onEventComming(EventMessage event);
    @Subscribe
    public void OnEventThread(EventMessage eventMessage){
        onEventComming(eventMessage);
    }

    /**
     * 注册EventBus
     */
    private void registerEventBus(){
        EventBus.getDefault().register(this);
    }

    /**
     * 注销EventBus
     */
    private void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }
}
