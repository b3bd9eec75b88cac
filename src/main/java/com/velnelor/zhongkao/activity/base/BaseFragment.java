package com.velnelor.zhongkao.activity.base;

import android.support.v4.app.Fragment;

/**
 * Root of the plate fragments, which register on EventBus themselves.
 */
public abstract class BaseFragment extends Fragment {
}
