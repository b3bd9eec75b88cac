/*
 * Defines the edit-profile contract. The view extends ProfileChoicesPresenter.View so the shared
 * choices logic can show sex, province and grade. It adds nickname, avatar, pickers, closing and
 * starting activities for a result. The presenter covers loading, picking, saving and handling
 * those results.
 */
package com.velnelor.zhongkao.module.editinfo;

import android.app.Activity;
import android.content.Intent;

import com.velnelor.models.IModel;

import java.util.List;

/**
 * 编辑资料：头像、头像框、昵称、性别、省份、年级
 */
public interface EditInfoContract {

    interface View2 extends ProfileChoicesPresenter.View {
        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();

        void showNickname(String nickname);

        void showAvatar(String avatar);

        /**
         * Pickers get a copy of the choices plus the currently selected index so the view can
         * preselect that entry.
         */
        void showSexPicker(List<IModel> sexChoices, int selectedIndex);

        void showGradePicker(List<IModel> gradeChoices, int selectedIndex);

        void showProvincePicker(List<IModel> provinceChoices, int selectedIndex);

        void close();

        void startForResult(Intent intent, int requestCode);
    }

    interface Presenter {
        void start();

        void loadProfile();

        void loadAvatar();

        void refresh();

        void saveProfile();

        void chooseAvatar(Activity activity);

        void chooseAvatarCircle(Activity activity);

        void openSexPicker();

        void openGradePicker();

        // 省份显示后调用：省份列表还没有时先取列表，有了就取所选省份的年级
        void loadProvinces();

        void openProvincePicker();

        void selectSex(int index);

        void selectGrade(int index);

        void selectProvince(int index);

        void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
