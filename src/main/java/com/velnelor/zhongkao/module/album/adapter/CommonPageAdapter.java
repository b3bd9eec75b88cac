/*
 * Builds pager pages at runtime. Callers append each fragment together with its tab title through
 * addFragment, and the pager reads both lists at the same position. Because every add writes both
 * lists, they always have equal length, so getPageTitle is valid for every position below
 * getCount.
 */
package com.velnelor.zhongkao.module.album.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velnelor.zhongkao.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CommonPageAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;
    private Context context;

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public CommonPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    /**
     * Page order follows call order. In NewAlbumFragment the intro page is added first, so it
     * becomes position 0 and the audio list becomes position 1.
     */
    public void addFragment(BaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
