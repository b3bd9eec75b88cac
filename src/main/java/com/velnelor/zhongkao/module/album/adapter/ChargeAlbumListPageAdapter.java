/*
 * Supplies a pager with two fixed album-list pages and their tab titles, matched by array index.
 * Both page fragments are created once per adapter. getItem, getFragment and getPageTitle all
 * index the same position, so the titles array must stay as long as the fragments array, which
 * getCount reports.
 */
package com.velnelor.zhongkao.module.album.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.module.album.album.list.charge.able.ChargeAlbumListPageAbleFragment;
import com.velnelor.zhongkao.module.album.album.list.charge.unable.ChargeAlbumListPageUnAbleFragment;

public class ChargeAlbumListPageAdapter extends FragmentPagerAdapter {
    /**
     * Created in the field initializer, so every adapter instance owns its own pair of fragments.
     * The order here fixes the page order and must match the order of the titles below.
     */
    private BaseFragment[] fragments = {
            ChargeAlbumListPageUnAbleFragment.newInstance(),
            ChargeAlbumListPageAbleFragment.newInstance()
    };

    private String[] titles = {"未购", "已购"};
    private Context context;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public ChargeAlbumListPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public BaseFragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
