/*
 * Hosts the subscribed-album list screen. It inflates the base layout into the music-bar frame,
 * attaches a single SubscriptionFragment, and binds it to a SubscriptionPresenter built from the
 * launching intent.
 */
package com.velnelor.zhongkao.module.subscription;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.utils.FragmentHelper;

public class SubscriptionActivity extends BaseMusicBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View.inflate(this, R.layout.activity_base, contentFrame);

        // On recreation the fragment manager restores the earlier fragment, so looking it up first
        // avoids adding a second copy to the same container.
        SubscriptionFragment fragment = (SubscriptionFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = SubscriptionFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        new SubscriptionPresenter(fragment, getIntent());
    }
}
