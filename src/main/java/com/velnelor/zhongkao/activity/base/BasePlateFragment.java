/*
 * Base fragment that inflates fragment_plate with a body area and a no-network panel, and passes
 * EventBus messages on to subclasses. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy, so events reach onEventComming only between the two. onCreateView
 * finds the shared views, shows the body and then calls the subclass's initUI. loadData runs on
 * each onResume and on each tap of the no-network panel.
 */
package com.velnelor.zhongkao.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BasePlateFragment extends BaseFragment {

    protected RelativeLayout layBodyBox;
    protected LinearLayout layNoNetwork;
    protected ProgressBar loadingView;
    protected View view;

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be set before the findViewById calls below, since this fragment's findViewById
        // searches it and returns null while it is unset.
        view = inflater.inflate(R.layout.fragment_plate, container, false);

        layBodyBox = (RelativeLayout) this.findViewById(R.id.layBodyBox);
        layNoNetwork = (LinearLayout) this.findViewById(R.id.layNoNetwork);
        layNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadingView = (ProgressBar) this.findViewById(R.id.loadingProgressBar);
        showNoNetwork(false);

        // initUI runs last, so subclasses can already use view and the shared fields.
        initUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    protected void loadData() {
    }

    /**
     * isNeedShow is unboxed, so passing null throws NullPointerException.
     */
    protected void showNoNetwork(Boolean isNeedShow) {
        if (isNeedShow) {
            layNoNetwork.setVisibility(View.VISIBLE);
            layBodyBox.setVisibility(View.GONE);
        } else {
            layNoNetwork.setVisibility(View.GONE);
            layBodyBox.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void OnEventThread(EventMessage event) {
        onEventComming(event);
    }

    protected abstract void onEventComming(EventMessage event);

    protected abstract void initUI();


    public View findViewById(int id) {
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }


    @Override
    public void onDestroy() {
        unRegisterEventBus();
        super.onDestroy();
    }
}
