/*
 * Presenter for one subject's album list. The constructor binds itself to the view and reads the
 * subject id and title from the launching Intent. start shows the title and an empty list and
 * makes no request. refresh posts a single request and hands the view either the parsed response
 * or a message; every outcome, including each failure path, reaches the user only through view
 * calls.
 */
package com.velnelor.zhongkao.module.album.subject.albumlist;

import android.content.Intent;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.response.AlbumListResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.api.AlbumApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分科的专辑：Intent 的 subject_id 和 title，album_albums 按 subject_id 取
 */
public class SubjectAlbumListPresenter implements SubjectAlbumListContract.Presenter {

    private SubjectAlbumListContract.View2 view;
    private int subjectId;
    private String title;

    public SubjectAlbumListPresenter(SubjectAlbumListContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // With no Intent or no extra, the subject id is 0, and refresh still sends 0 as
        // subject_id.
        subjectId = intent == null ? 0 : intent.getIntExtra("subject_id", 0);
        title = intent == null ? null : intent.getStringExtra("title");
        // A null from a missing Intent or extra is replaced here, so showTitle never receives
        // null.
        if (title == null) {
            title = "专辑";
        }
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showTitle(title);
        // The list stays empty until a refresh response arrives.
        view.showAlbums(new ArrayList<AlbumModel>());
    }

    @Override
    public void refresh() {
        // Only page 1 with page_size 200 is ever requested, so no further pages are fetched. uid
        // is the stored clientid as text, with 0 as the default passed to get.
        OkHttpUtils.post(AlbumApi.albumAlbums)
                .params("subject_id", subjectId)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("page", 1)
                .params("page_size", 200)
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        AlbumListResponse result = JsonUtils.fromJson(body, AlbumListResponse.class);
                        // If any level of the parse is missing, the view gets a message instead,
                        // so showAlbumResponse never receives a null list.
                        if (result == null || result.getResponse() == null || result.getResponse().getList() == null) {
                            view.showMessage("数据错误");
                            return;
                        }
                        view.showAlbumResponse(result);
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        view.showMessage(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        view.showMessage("服务器错误，请稍后重试");
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        view.showMessage("网络错误，请检查");
                    }
                });
    }
}
