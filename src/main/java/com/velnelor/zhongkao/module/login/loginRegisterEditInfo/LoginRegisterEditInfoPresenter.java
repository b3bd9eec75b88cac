/*
 * Fills in the new user's profile on top of ProfileChoicesPresenter, whose fields hold the sex,
 * province and grade lists and the selected indexes. The user is parsed from gUser at
 * construction; provinces are requested first, and grades for the selected province are requested
 * once the province list exists. submit refuses to save until provinces and at least one grade are
 * loaded, and onSaved sends the user to the main page.
 */
package com.velnelor.zhongkao.module.login.loginRegisterEditInfo;

import android.content.Intent;

import com.google.common.base.Preconditions;
import com.velnelor.models.IModel;
import com.velnelor.models.model.UserModel;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.module.editinfo.ProfileChoicesPresenter;
import com.velnelor.zhongkao.prefs.AppPrefs;

import java.util.ArrayList;

/**
 * 注册后填写资料（与旧版DetailActivity相同）：用户取自gUser，性别只有女/男两项，省份列表取自user_provincelist，
 * 年级随所选省份取自user_grade3list；完成时提交user_update，成功后写回gUser并进入主页面
 */
public class LoginRegisterEditInfoPresenter extends ProfileChoicesPresenter implements LoginRegisterEditInfoContract.Presenter {

    private final LoginRegisterEditInfoContract.View view;

    public LoginRegisterEditInfoPresenter(LoginRegisterEditInfoContract.View view, Intent intent) {
        super(view);
        this.view = Preconditions.checkNotNull(view);
        // Reads the user that registration or password reset stored under gUser.
        user = gson.fromJson(AppPrefs.getInstance().getString("gUser", ""), UserModel.class);
        view.setPresenter(this);
    }

    @Override
    public void loadSex() {
        loadSexes();
        // Shows the sex at the current selectedSex index right after the list is loaded.
        view.showSex(sexes.get(selectedSex).getName());
    }

    /**
     * 年级属于省份：省份列表到了才取所选省份的年级
     */
    @Override
    public void loadGrade() {
        if (provinces != null) {
            requestGrades(provinces.get(selectedProvince).getId());
        }
    }

    @Override
    public void loadProvince() {
        requestProvinces();
    }

    @Override
    public void onSexClick() {
        view.showSexPicker(new ArrayList<IModel>(sexes), selectedSex);
    }

    @Override
    public void onGradeClick() {
        // The grade picker opens only when at least one grade is loaded.
        if (grades != null && grades.size() > 0) {
            view.showGradePicker(new ArrayList<IModel>(grades), selectedGrade);
        }
    }

    @Override
    public void onProvinceShown() {
        loadGrade();
    }

    @Override
    public void onProvinceClick() {
        view.showProvincePicker(new ArrayList<IModel>(provinces), selectedProvince);
    }

    @Override
    public void submit() {
        // Grades come from the selected province, so the province check comes first.
        if (provinces == null) {
            toast("未设置省份");
            return;
        }
        if (grades == null || grades.size() == 0) {
            toast("未设置年级");
            return;
        }
        saveChoices();
    }

    @Override
    protected void onSaved() {
        AppConfig.getInstance().setValue("gIsChangeGrade", true);
        toast("设置成功");
        view.navigateToMain();
    }
}
