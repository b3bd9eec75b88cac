/*
 * Fragment base that takes part in skinning. On attach it keeps the host context as a SkinHost
 * when the cast succeeds, and it inflates through the activity's inflater. When its view is torn
 * down, it walks that view tree depth-first and asks a hosting SkinBaseActivity to drop each view
 * from its skin list.
 */
package com.velnelor.skinlibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnelor.skinlibrary.SkinHost;

/**
 * 支持换肤的Fragment基类
 */

public class SkinBaseFragment extends Fragment implements SkinHost {

    private SkinHost skinHost;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A context that does not implement SkinHost leaves the field null instead of making
            // attach fail.
            skinHost = (SkinHost) context;
        }catch (ClassCastException e){
            skinHost = null;
        }
    }
    @Override
    public final LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return getActivity().getLayoutInflater();
    }
    /**
     * 移除当前Fragment中的皮肤View，通知Activity来移除
     */
    @Override
    public void onDestroyView() {
        // The view tree is walked before the call to super.onDestroyView. A null view skips the
        // ViewGroup branch and is passed on as it is.
        removeSkinViewsRecursively(getView());
        super.onDestroyView();
    }

    /**
     * 递归移除在给定View及其所有子View中的皮肤控件
     */
    private final void removeSkinViewsRecursively(View view){
        if(view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i=0; i<viewGroup.getChildCount(); i++){
                //深度优先
                removeSkinViewsRecursively(viewGroup.getChildAt(i));
            }
            removeSkinView2(view);
        }else{
            removeSkinView2(view);
        }
    }
    private final void removeSkinView2(View view){
        // Outside a SkinBaseActivity nothing is removed.
        if(getContext() instanceof SkinBaseActivity) {
            ((SkinBaseActivity) getContext()).removeSkinView(view);
        }
    }
}
