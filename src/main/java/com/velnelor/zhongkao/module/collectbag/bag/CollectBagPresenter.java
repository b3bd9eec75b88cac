/*
 * Creates a bag with the given name on the server and, on success, shows a toast and posts 200018;
 * the view is stored but not called after setPresenter.
 */
package com.velnelor.zhongkao.module.collectbag.bag;

import android.content.Intent;
import android.widget.Toast;

import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.CollectionApi;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.module.collectbag.CollectCallback;
import com.google.common.base.Preconditions;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新建收藏夹（collect_bagcreate），成功后发200018让收藏页重新取列表
 */
public class CollectBagPresenter implements CollectBagContract.Presenter {

    private CollectBagContract.View view;

    public CollectBagPresenter(CollectBagContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void createCollectBag(String name) {
        OkHttpUtils.post(CollectionApi.collectBagCreate)
                .params("uid", CollectCallback.uid())
                .params("name", name.trim())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        Toast.makeText(App.AppContext, "新建成功", Toast.LENGTH_SHORT).show();
                        // No close here; the view is not told to close after creation.
                        EventBus.post(200018);
                    }
                });
    }
}
