/*
 * Shared base for the two paid album pages. It resolves the category type, requests the first 200
 * albums of that type for the current client, and keeps only the chargeable ones whose paid flag
 * matches this page. The filtered list goes to the subclass through show. An event carrying
 * ChargeAlbumListPresenter.RELOAD_EVENT repeats the same request.
 */
package com.velnelor.zhongkao.module.album.album.list.charge;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.response.AlbumListResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.AlbumApi;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.collectbag.CollectCallback;
import com.velnelor.zhongkao.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 付费专辑的一页：该类别（Intent 的 type）中用户已买（paid）或还没买的付费专辑
 */
public abstract class PaidAlbumPage {

    /**
     * Category from the Intent extra type, or 0 when no Intent can be found.
     */
    private final int type;
    /**
     * True for the purchased page and false for the page of albums not yet bought.
     */
    private final boolean paid;

    protected PaidAlbumPage(Object view, Intent intent, boolean paid) {
        // 页面由宿主页创建，参数在宿主页的 Intent 里
        if (intent == null && view instanceof Fragment && ((Fragment) view).getActivity() != null) {
            intent = ((Fragment) view).getActivity().getIntent();
        }
        type = intent == null ? 0 : intent.getIntExtra("type", 0);
        this.paid = paid;
    }

    /**
     * Called on each successful response with the filtered list, which may be empty.
     */
    protected abstract void show(List<AlbumModel> albums);

    public void onEventComming(EventMessage event) {
        // Events with any other code are ignored.
        if (event.getCode() == ChargeAlbumListPresenter.RELOAD_EVENT) {
            loadAlbums();
        }
    }

    protected void loadAlbums() {
        OkHttpUtils.post(AlbumApi.albumAlbums)
                .params("type", type)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("page", 1)
                .params("page_size", 200)
                .execute(new CollectCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        AlbumListResponse result = JsonUtils.fromJson(body, AlbumListResponse.class);
                        List<AlbumModel> albums = new ArrayList<>();
                        // A missing result, response or list gives an empty list, so show is still
                        // called and the page is cleared.
                        if (result != null && result.getResponse() != null && result.getResponse().getList() != null) {
                            for (AlbumModel album : result.getResponse().getList()) {
                                // An album is kept when isRechargeable is 1 and (isPaid equals 1)
                                // matches paid. For example, isRechargeable 1 with isPaid 0 is
                                // dropped on the paid page and kept on the other, and any isPaid
                                // other than 1 counts as not paid.
                                if (album.getIsRechargeable() == 1 && (album.getIsPaid() == 1) == paid) {
                                    albums.add(album);
                                }
                            }
                        }
                        show(albums);
                    }
                });
    }
}
