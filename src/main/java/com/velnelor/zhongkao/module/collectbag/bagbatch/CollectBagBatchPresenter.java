/*
 * Deletes several bags, or several collected albums, in one request when the user backs out. The
 * intent's type picks which list is loaded and which remove endpoint and param name are used. bags
 * is the live list handed to the view, which removes rows from it. original is a snapshot taken on
 * each load, and onBackPressed sends the ids present in original but gone from bags.
 */
package com.velnelor.zhongkao.module.collectbag.bagbatch;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.CollectBagModel;
import com.velnelor.models.response.CollectBagListResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.CollectionApi;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.module.collectbag.CollectCallback;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Intent的type：1为收藏的专辑，0为自建的收藏夹（不含默认收藏夹-1）。界面在同一个list上删除，
 * 返回时用collect_removealbums / collect_removebags提交，发200018后关闭
 */
public class CollectBagBatchPresenter implements CollectBagBatchContract.Presenter {

    private CollectBagBatchContract.View view;
    /**
     * Set only through attachActivity; the success toast uses it, so attach before backing out.
     */
    private Activity activity;
    private int type;
    /**
     * Final and shared with the view, so reloads clear and refill it in place rather than
     * replacing it.
     */
    private final List<CollectBagModel> bags = new ArrayList<>();
    private final List<CollectBagModel> original = new ArrayList<>();

    public CollectBagBatchPresenter(CollectBagBatchContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // A missing extra defaults to 0, the user-bag mode.
        type = intent.getIntExtra("type", 0);
        view.setPresenter(this);
    }

    @Override
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        view.showCollectBags(bags);
    }

    @Override
    public void loadCollectBags() {
        OkHttpUtils.post(CollectionApi.collectBagList)
                .params("uid", CollectCallback.uid())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        CollectBagListResponse result = JsonUtils.fromJson(body, CollectBagListResponse.class);
                        // Cleared even when the reply is bad, so a failed parse leaves an empty
                        // list.
                        bags.clear();
                        if (result != null && result.getResponse() != null) {
                            List<CollectBagModel> list = type == 1 ? result.getResponse().getAlbumList() : result.getResponse().getBagList();
                            if (list != null) {
                                for (CollectBagModel bag : list) {
                                    // Excludes id -1 in both modes, so it can never be chosen for
                                    // deletion.
                                    if (bag.getId() != -1L) {
                                        bags.add(bag);
                                    }
                                }
                            }
                        }
                        original.clear();
                        // The snapshot is retaken on every load, so only removals since the last
                        // load count.
                        original.addAll(bags);
                        view.setCollectBags(bags);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        StringBuilder ids = new StringBuilder();
        for (CollectBagModel bag : original) {
            // Compares by id, not object equality: with original 4, 6, 9 and only 4 and 9 left in
            // bags, the request sends 6.
            if (!contains(bags, bag.getId())) {
                ids.append(ids.length() == 0 ? "" : ",").append(bag.getId());
            }
        }
        if (ids.length() == 0) {
            view.close();
            return;
        }
        // Type 1 posts album_ids to the album endpoint; any other type posts bag_ids to the bag
        // endpoint.
        OkHttpUtils.post(type == 1 ? CollectionApi.collectRemoveAlbums : CollectionApi.collectRemoveBags)
                .params("uid", CollectCallback.uid())
                .params(type == 1 ? "album_ids" : "bag_ids", ids.toString())
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                        EventBus.post(200018);
                        view.close();
                    }
                });
    }

    /**
     * Linear scan per call, so the check above is quadratic in the list size.
     */
    private static boolean contains(List<CollectBagModel> list, long id) {
        for (CollectBagModel bag : list) {
            if (bag.getId() == id) {
                return true;
            }
        }
        return false;
    }
}
