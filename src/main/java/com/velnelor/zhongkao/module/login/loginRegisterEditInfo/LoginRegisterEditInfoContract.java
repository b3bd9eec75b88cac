/*
 * Declares the post-registration profile screen, where the user picks sex, province and grade; the
 * view extends ProfileChoicesPresenter.View, and the grades offered depend on the chosen province.
 */
package com.velnelor.zhongkao.module.login.loginRegisterEditInfo;

import com.velnelor.models.IModel;
import com.velnelor.zhongkao.module.editinfo.ProfileChoicesPresenter;

import java.util.List;

/**
 * 注册后填写资料：性别、省份、年级
 */
public interface LoginRegisterEditInfoContract {

    interface View extends ProfileChoicesPresenter.View {
        void setPresenter(Presenter presenter);

        // 关闭页面
        void registerEventBus();

        /**
         * Each picker gets the full list plus the index of the item to preselect.
         */
        void showSexPicker(List<IModel> sexes, int defaultSexIndex);

        void showGradePicker(List<IModel> gradeList, int defaultGradeIndex);

        void showProvincePicker(List<IModel> provinceList, int defaultProvinceIndex);

        void navigateToMain();
    }

    interface Presenter {
        void submit();

        void loadSex();

        void loadGrade();

        void loadProvince();

        void onSexClick();

        void onGradeClick();

        // 省份显示后调用：取所选省份的年级
        void onProvinceShown();

        void onProvinceClick();

        void selectSex(int index);

        void selectGrade(int index);

        void selectProvince(int index);
    }
}
