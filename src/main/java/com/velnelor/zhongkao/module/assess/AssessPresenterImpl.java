/*
 * Presenter for the assessment page. It does nothing until start, which reads the stored Intent
 * and sets the title, then the source type, then loads the URL. The Intent must be non-null
 * because start reads it directly.
 */
package com.velnelor.zhongkao.module.assess;

import android.content.Intent;

import com.google.common.base.Strings;

/**
 * 测评页面：标题、地址和来源类型来自启动的Intent（IntentNavigator.openAssess）
 */
public class AssessPresenterImpl implements AssessContract.Presenter {

    private final AssessContract.View2 view;
    private final Intent intent;

    public AssessPresenterImpl(AssessContract.View2 view, Intent intent) {
        this.view = view;
        this.intent = intent;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        String title = intent.getStringExtra("title");
        // A null or empty title leaves the view's current title as it is.
        if (!Strings.isNullOrEmpty(title)) {
            view.setTitle(title);
        }
        // 来源类型交给页面脚本；4 时页面自带顶栏背景
        view.setSourceType(intent.getIntExtra("source_type", 0));
        // The url extra is passed on as read, including null when it is absent.
        view.loadUrl(intent.getStringExtra("url"));
    }
}
