/*
 * Hosts the album detail fragment on the music-bar screen and shows or hides that music bar in
 * response to event bus codes. onCreate places the fragment in contentFrame and builds an
 * AlbumPresenter from it and the launching Intent. onEventComming then handles codes the fragment
 * posts: 200009 hides the bar, 200010 shows it, and the argument of 200013 decides whether later
 * codes 900005 and 900015 hide it again.
 */
package com.velnelor.zhongkao.module.album.album.audios;

import android.os.Bundle;
import android.view.View;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseMusicBarActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.util.FragmentHelper;

public class NewAlbumActivity extends BaseMusicBarActivity {
    /**
     * Mirrors the argument of the last 200013 event, where 1 sets it. It starts false, so 900005
     * and 900015 leave the bar alone until a 200013 with 1 arrives.
     */
    private boolean purchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.inflate(this, R.layout.activity_base, contentFrame);
        hideMusicBar();
        // Reuses a fragment the fragment manager already restored into contentFrame, so a
        // recreated activity does not stack a second copy.
        NewAlbumFragment newAlbumFragment = (NewAlbumFragment)
                getSupportFragmentManager()
                        .findFragmentById(R.id.contentFrame);
        if (newAlbumFragment == null) {
            newAlbumFragment = NewAlbumFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), newAlbumFragment, R.id.contentFrame);
        }

        new AlbumPresenter(newAlbumFragment, getIntent());
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        super.onEventComming(eventMessage);
        switch (eventMessage.getCode()) {
            case 200009:
                hideMusicBar();
                break;
            case 200010:
                showMusicBar();
                break;
            case 200013:
                if (eventMessage.getArg() == 1) {
                    purchased = true;
                } else {
                    purchased = false;
                }
                break;
            case 900005:
                if (purchased) {
                    hideMusicBar();
                }
                break;
            case 900015:
                if (purchased) {
                    hideMusicBar();
                }
                break;
            default:
                break;
        }
    }
}
