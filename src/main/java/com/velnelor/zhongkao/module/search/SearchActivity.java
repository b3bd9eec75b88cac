/*
 * Opens the search screen on a BaseMusicBarActivity. It inflates the base layout into
 * contentFrame, adds a SearchFragment unless one is already there, and attaches a new
 * SearchPresenter built from that fragment and the launch Intent.
 */
package com.velnelor.zhongkao.module.search;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.utils.FragmentHelper;

public class SearchActivity extends BaseMusicBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //加载内容
        View.inflate(this, R.layout.activity_base, contentFrame);

        SearchFragment fragment = (SearchFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = SearchFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new SearchPresenter(fragment, getIntent());
    }
}
