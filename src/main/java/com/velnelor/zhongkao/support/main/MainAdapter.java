/*
 * Supplies the ViewPager with fragments from the list passed in, so the page count and each page
 * come straight from that list.
 */
package com.velnelor.zhongkao.support.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager适配器
 */
public class MainAdapter extends FragmentStatePagerAdapter
{
    private List<Fragment> fragments; // Tab页面列表

    public MainAdapter(FragmentManager fm, List<Fragment> fragments)
    {
        super(fm);

        this.fragments = fragments;
    }

    @Override
    public int getCount()
    {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        // An empty list yields null; otherwise an out-of-range position makes the list throw.
        return this.getCount() > 0 ? this.fragments.get(position) : null;
    }
}
