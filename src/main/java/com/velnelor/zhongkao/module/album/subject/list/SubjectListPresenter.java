/*
 * Presenter for the subject list. The constructor resolves the title from the Intent and binds to
 * the view. start shows the title with an empty subject list. refresh posts one request and passes
 * a usable response to showAlbumList. Failures bypass the view and show a Toast on the application
 * context.
 */
package com.velnelor.zhongkao.module.album.subject.list;

import android.content.Intent;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.SubjectModel;
import com.velnelor.models.response.AlbumSubjectListResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.SubjectApi;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 分科列表：album_subjects，标题为 Intent 的 title
 */
public class SubjectListPresenter implements SubjectListContract.Presenter {

    private SubjectListContract.View view;
    private String title;

    public SubjectListPresenter(SubjectListContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // With no Intent or no title extra the title is null, and the default below is used
        // instead.
        title = intent == null ? null : intent.getStringExtra("title");
        if (title == null) {
            title = "分科学习";
        }
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showTitle(title);
        // Nothing is requested here; subjects appear only after refresh succeeds.
        view.showSubjects(new ArrayList<SubjectModel>());
    }

    @Override
    public void refresh() {
        // The request carries no parameters, not even uid.
        OkHttpUtils.post(SubjectApi.albumSubjects)
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        AlbumSubjectListResponse result = JsonUtils.fromJson(body, AlbumSubjectListResponse.class);
                        // An unusable response is dropped without any message, unlike the failure
                        // callbacks below, which always toast.
                        if (result != null && result.getResponse() != null) {
                            view.showAlbumList(result);
                        }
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
