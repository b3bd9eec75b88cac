/*
 * Fragment base with a titled toolbar whose content area is in one of three states: loading, no
 * network, or content. It inflates a shared layout and puts the subclass layout into contentFrame.
 * It sends back taps to goBack and taps on the no-network view to onNoNetworkClick, then calls
 * initView once the fields are set.
 */
package com.velnelor.zhongkao.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;

/**
 * 带标题的基类
 */
public abstract class BaseToolbarFragment extends BaseFragment{
    protected LinearLayout contentFrame;
    protected TextView titleText;
    protected TextView btnText;
    protected ImageView backButton;
    protected View noNetworkView;
    protected View progressView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_toolbar, container, false);

        contentFrame = (LinearLayout) view.findViewById(R.id.base_toolbar_contentFrame);
        progressView = view.findViewById(R.id.base_toolbar_contentFrameProgress);
        noNetworkView = view.findViewById(R.id.base_toolbar_contentFrameNoNetWork);
        titleText = (TextView) view.findViewById(R.id.tv_widgettoolbar_title);
        btnText = (TextView) view.findViewById(R.id.tv_widgettoolbar_btn);
        backButton = (ImageView) view.findViewById(R.id.btn_widgettoolbar_back);


        // Uses the activity field set in onAttach as the inflation context; the content becomes a
        // child of contentFrame.
        View.inflate(activity, getContentLayoutId(), contentFrame);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              goBack();
            }
        });

        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hook is empty by default, so a tap has no effect unless a subclass overrides
                // it.
                onNoNetworkClick();
            }
        });


        initView(view);
        return view;
    }

    protected abstract void initView(View view);

    protected abstract int getContentLayoutId();

    /**
     * 点击无网络视图时调用，子类可重写
     */
    protected void onNoNetworkClick(){
    }



    /**
     * Each of the three show methods hides the other two views, so exactly one of the content, the
     * spinner and the no-network view is visible after any call.
     */
    protected void showLoading(){
        contentFrame.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

     protected void showNoNetwork(){
        contentFrame.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
    };

     protected void showContent(){
        progressView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        contentFrame.setVisibility(View.VISIBLE);
    };

     protected void goBack(){
        // Requires the fragment to be attached, since onDetach sets activity to null.
        activity.finish();
    };



}
