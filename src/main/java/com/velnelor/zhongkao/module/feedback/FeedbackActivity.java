/*
 * Hosts the feedback screen: it inflates the base layout into the content frame, hides the music
 * bar, attaches a FeedbackFragment once and pairs it with a FeedbackController built from the
 * launching intent.
 */
package com.velnelor.zhongkao.module.feedback;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

public class FeedbackActivity extends BaseMusicBarActivity {
    private FeedbackFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        hideMusicBar();

        // A fragment restored after recreation is reused, so a second copy is not stacked in
        // contentFrame.
        fragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == fragment) {
            fragment = FeedbackFragment.newInstance();
            FragmentHelper.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        new FeedbackController(fragment, getIntent());
    }

}
