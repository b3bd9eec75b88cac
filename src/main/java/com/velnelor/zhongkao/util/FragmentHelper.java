/*
 * Adds a fragment to a layout container in one transaction; addFragmentToActivity is only a second
 * name for addFragment.
 */
package com.velnelor.zhongkao.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 把Fragment放进Activity的布局容器
 */
public class FragmentHelper {

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit schedules the transaction, so the fragment is not attached yet when this method
        // returns.
        transaction.commit();
    }

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        addFragment(fragmentManager, fragment, frameId);
    }
}
