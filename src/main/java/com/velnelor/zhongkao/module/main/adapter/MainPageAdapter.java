/*
 * Feeds a fragment pager from two arrays read by page position: getItem and getFragmentAt return
 * the fragment, getPageTitle returns the title, and getCount uses only the fragment array, so
 * titles needs at least as many entries.
 */
package com.velnelor.zhongkao.module.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.velnelor.zhongkao.base.fragment.BaseFragment;

public class MainPageAdapter extends FragmentPagerAdapter {

    private BaseFragment[] fragments;
    private String[] titles;

    protected MainPageAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentAt(position);
    }

    public BaseFragment getFragmentAt(int position) {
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
