/*
 * Hosts MessageQueueFragment in the contentFrame container of activity_base and attaches a
 * MessageQueuePresenter built from the launching Intent.
 */
package com.velnelor.zhongkao.module.message.queue;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class MessageQueueActivity extends BaseActivity {

    private MessageQueueFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored after recreation is reused rather than added twice, while the
        // presenter is recreated on every onCreate.
        fragment=(MessageQueueFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null==fragment){
            fragment = MessageQueueFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(),fragment,R.id.contentFrame);
        }
        new MessageQueuePresenter(fragment,getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }
}
