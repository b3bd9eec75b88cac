/*
 * Batch delete screen for downloaded materials. It hosts a MaterialDetailBatchDeleteFragment in
 * the content frame, reusing a restored instance when one exists, and wires it with a binder built
 * from the launching intent.
 */
package com.velnelor.zhongkao.module.album.material.batchdelete;

import android.os.Bundle;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.activity.BaseActivity;
import com.velnelor.zhongkao.util.FragmentHelper;

/**
 * 批量删除
 */
public class MaterialDetailBatchDeleteActivity extends BaseActivity {
    private MaterialDetailBatchDeleteFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findFragmentById returns a fragment restored from a previous instance, so a new one is
        // added only when that lookup is null. The binder is still rebuilt each time.
        fragment = (MaterialDetailBatchDeleteFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = MaterialDetailBatchDeleteFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new MaterialDetailBatchDeleteBinder(fragment, getIntent());
    }
}
