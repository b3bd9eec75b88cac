/*
 * Fragment base with a toolbar carrying a title, a back button, two icon buttons and a text button
 * above a FrameLayout content area. It inflates the shared layout and places the subclass layout
 * from getContentLayoutId inside contentFrame. It sends back taps to goBack and finally calls
 * initView.
 */
package com.velnelor.zhongkao.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelor.zhongkao.R;

/**
 * 带有两个按钮的基类
 */
public abstract class BaseToolbarWithTwoIconBtnFragment extends BaseFragment {
    protected TextView titleText;
    protected ImageView btn1;
    protected ImageView btn2;
    protected FrameLayout contentFrame;
    protected TextView btnText;
    /**
     * Private, unlike the other toolbar views, so subclasses change back behavior only by
     * overriding goBack.
     */
    private ImageView backButton;
    protected View toolbarLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_toolbar_with_two_icon_btn, container, false);

        contentFrame = (FrameLayout) view.findViewById(R.id.base_toolbarwithtwoiconbtn_contentFrame);

        titleText = (TextView) view.findViewById(R.id.tv_widgettoolbarwithtwoiconbtn_title);
        btn1 = (ImageView) view.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1);
        btn2 = (ImageView) view.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn2);
        backButton = (ImageView) view.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_back);
        btnText = (TextView) view.findViewById(R.id.tv_widgettoolbar_btn);
        toolbarLayout = view.findViewById(R.id.view_widgettoolbarwithtwoiconbtn_layout);

        // Inflated into contentFrame with getActivity() as the context rather than the activity
        // field.
        View.inflate(getActivity(), getContentLayoutId(), contentFrame);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        initView(view);
        return view;
    }

    protected abstract void initView(View view);

    protected abstract int getContentLayoutId();

    /**
     * 返回，关闭当前Activity
     */
    protected void goBack(){
        // Needs an attached fragment, because the activity field is null after onDetach.
        activity.finish();
    }

}
