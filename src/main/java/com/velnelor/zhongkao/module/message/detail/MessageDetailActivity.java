/*
 * Hosts MessageDetailFragment in the contentFrame container of activity_base and attaches a
 * MessageDetailPresenter built from the launching Intent.
 */
package com.velnelor.zhongkao.module.message.detail;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class MessageDetailActivity extends BaseActivity {
    private MessageDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored after recreation is reused instead of adding a duplicate, but a new
        // presenter is still made on each onCreate.
        fragment = (MessageDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if(null==fragment){
            fragment=MessageDetailFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(),fragment,R.id.contentFrame);
        }
        new MessageDetailPresenter(fragment,getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }
}
