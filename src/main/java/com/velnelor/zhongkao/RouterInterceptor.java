/*
 * Acts as a routing interceptor that passes each navigation's postcard value to the shared
 * RouteRecorder and then lets every navigation continue unchanged, so it records but never blocks.
 */
package com.velnelor.zhongkao;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

public class RouterInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        RouteRecorder.getInstance().record(postcard.q());
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        RouteRecorder.getInstance();
    }
}
