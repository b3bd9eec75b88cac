package com.velnelor.zhongkao.module.album.album.list.charge.able;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.response.AlbumListResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.AlbumApi;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.album.album.list.charge.ChargeAlbumListPresenter;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 已购：该类别（Intent 的 type）中用户已买的付费专辑
 */
public class ChargeAlbumListPageAblePresenter implements ChargeAlbumListPageAbleContract.Presenter {

    private ChargeAlbumListPageAbleContract.View2 view;
    private int type;

    public ChargeAlbumListPageAblePresenter(ChargeAlbumListPageAbleContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // 页面由宿主页创建，参数在宿主页的 Intent 里
        if (intent == null && view instanceof Fragment && ((Fragment) view).getActivity() != null) {
            intent = ((Fragment) view).getActivity().getIntent();
        }
        type = intent == null ? 0 : intent.getIntExtra("type", 0);
        view.setPresenter(this);
    }

    @Override
    public void init() {
        view.showAlbums(new ArrayList<AlbumModel>());
        loadAlbums();
    }

    @Override
    public void onEventComming(EventMessage event) {
        if (event.getCode() == ChargeAlbumListPresenter.RELOAD_EVENT) {
            loadAlbums();
        }
    }

    private void loadAlbums() {
        OkHttpUtils.post(AlbumApi.albumAlbums)
                .params("type", type)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("page", 1)
                .params("page_size", 200)
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        AlbumListResponse result = JsonUtils.fromJson(body, AlbumListResponse.class);
                        List<AlbumModel> bought = new ArrayList<>();
                        if (result != null && result.getResponse() != null && result.getResponse().getList() != null) {
                            for (AlbumModel album : result.getResponse().getList()) {
                                if (album.getIsRechargeable() == 1 && album.getIsPaid() == 1) {
                                    bought.add(album);
                                }
                            }
                        }
                        view.bindAlbums(bought);
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        Toast.makeText(App.AppContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        Toast.makeText(App.AppContext, "服务器错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        Toast.makeText(App.AppContext, "网络错误，请检查", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
