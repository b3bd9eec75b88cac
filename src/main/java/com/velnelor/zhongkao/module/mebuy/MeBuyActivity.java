/*
 * Hosts the purchased-items screen: MeBuyFragment sits in the contentFrame container and is wired
 * to a MeBuyPresenter built from the launching Intent.
 */
package com.velnelor.zhongkao.module.mebuy;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class MeBuyActivity  extends BaseMusicBarActivity {
    private MeBuyFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this,R.layout.activity_base,contentFrame);

        // A fragment restored after recreation is reused instead of adding a second one, but the
        // presenter is rebuilt on every onCreate either way.
        fragment = (MeBuyFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if(null==fragment){
            fragment=MeBuyFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(),fragment,R.id.contentFrame);
        }
        new MeBuyPresenter(fragment,getIntent());
    }
}
