/*
 * Full-screen reader fragment base. It inflates a layout holding a toolbar with back and two icon
 * buttons, a seek bar and a content frame, and places the subclass layout from getContentLayoutId
 * inside that frame. On Lollipop and up it hides the status and navigation bars, then calls
 * initView so the subclass can wire everything. Back finishes the activity.
 */
package com.velnelor.zhongkao.base.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.util.DensityUtil;

/**
 * pdf文档阅读器的基类
 * 带标题的toolbar
 * 带滚动条控件
 * 隐藏状态栏和Navigation Bar
 *
 */
public abstract class BaseReaderFragment extends BaseFragment{
    protected View statusBar;
    protected View toolbarLayout;

    protected AppCompatSeekBar seekBar;
    protected View seekBarLayout;
    protected ImageView btn1;
    protected ImageView btn2;
    protected RelativeLayout contentFrame;
    protected TextView btnText;
    protected ImageView backButton;
    protected int currentPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_pdfreader, container, false);

        contentFrame = (RelativeLayout) view.findViewById(R.id.base_toolbarwithtwoiconbtn_contentFrame);
        btn1 = (ImageView) view.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn1);
        btn2 = (ImageView) view.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_btn2);
        backButton = (ImageView) view.findViewById(R.id.btn_widgettoolbarwithtwoiconbtn_back);
        btnText = (TextView) view.findViewById(R.id.tv_widgettoolbar_btn);
        toolbarLayout = view.findViewById(R.id.view_widgettoolbarwithtwoiconbtn_layout);
        statusBar = view.findViewById(R.id.status_bar);

        seekBarLayout = view.findViewById(R.id.layout_seekbar);
        seekBar = (AppCompatSeekBar) view.findViewById(R.id.sbPlay);
        // Sets 24 dp of padding on the left and right, converted to pixels by DensityUtil, with no
        // vertical padding.
        seekBar.setPadding(DensityUtil.dp2px(24.0F),0,DensityUtil.dp2px(24.0F),0);

        // Attaches the subclass layout directly as a child of contentFrame.
        View.inflate(getActivity(), getContentLayoutId(), contentFrame);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // The activity field is set in onAttach, which runs before onCreateView, so it is
            // non-null here. Immersive sticky lets a swipe reveal the bars briefly before they
            // hide again, and the layout flags let content draw in the space the bars would take.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    |View.SYSTEM_UI_FLAG_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    );
        }

        // Runs last, after every field above is assigned and the content layout is inflated.
        initView(view);
        return view;
    }

    protected abstract void initView(View view);

    protected abstract int getContentLayoutId();

    /**
     * 返回，关闭当前Activity
     */
    protected void goBack(){
        activity.finish();
    }

}
