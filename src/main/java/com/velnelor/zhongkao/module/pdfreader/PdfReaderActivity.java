/*
 * Hosts the PDF reader screen: it makes the window full screen with no title, reuses or adds a
 * PdfReaderFragment in the content frame, and then builds a new presenter from that fragment and
 * the launching Intent.
 */
package com.velnelor.zhongkao.module.pdfreader;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class PdfReaderActivity extends BaseActivity {

    private PdfReaderFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The title and fullscreen settings come before super.onCreate because a window feature
        // cannot be requested once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        // On API 21 and above, the first child of the content root stops fitting system windows,
        // so no inset padding is applied to it.
        View rootView = contentView.getChildAt(0);
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.setFitsSystemWindows(false);
        }
        // A fragment already in the frame, such as one restored after recreation, is reused so
        // that a second copy is not added.
        fragment = (PdfReaderFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = PdfReaderFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        // Create the presenter
        new PdfReaderPresenter(fragment, getIntent());

    }
}
