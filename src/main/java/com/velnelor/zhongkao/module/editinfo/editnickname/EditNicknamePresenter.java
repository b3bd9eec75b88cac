/*
 * Loads the saved user on start and shows its nickname. On save it checks the name, posts it and,
 * on success, updates the stored gUser JSON before calling registerEventBus. Server messages and
 * the empty-name error both go through showMessage.
 */
package com.velnelor.zhongkao.module.editinfo.editnickname;

import android.content.Intent;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.velnelor.models.model.UserModel;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.util.MessageCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改昵称：显示登录用户（gUser）的昵称，保存时提交user_update，成功后写回gUser并关闭页面（与旧版相同）
 */
public class EditNicknamePresenter implements EditNicknameContract.Presenter {

    private final EditNicknameContract.View2 view;
    private final Gson gson = new Gson();
    private UserModel user;

    public EditNicknamePresenter(EditNicknameContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // If gUser is absent, user stays null and the nickname field is left unset.
        user = gson.fromJson(AppPrefs.getInstance().getString("gUser", ""), UserModel.class);
        if (user != null) {
            view.showNickname(user.getDisplayName());
        }
    }

    @Override
    public void saveNickname(final String nickname) {
        // Only the exact empty string is rejected; a name of spaces is sent unchanged.
        if (nickname.equals("")) {
            view.showMessage("昵称不能为空");
            return;
        }
        OkHttpUtils.post(UserApi.userUpdate)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("nickname", nickname)
                .execute(new MessageCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // The stored user changes only after the server accepts, so
                        // EditInfoPresenter.refresh picks up the new name when the user returns to
                        // that page.
                        user.setNickname(nickname);
                        AppPrefs.getInstance().put("gUser", gson.toJson(user));
                        view.showMessage("保存成功");
                        view.registerEventBus();
                    }

                    @Override
                    protected void onMessage(String msg) {
                        view.showMessage(msg);
                    }
                });
    }
}
