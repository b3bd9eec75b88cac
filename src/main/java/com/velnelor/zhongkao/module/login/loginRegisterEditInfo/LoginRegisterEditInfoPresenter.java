package com.velnelor.zhongkao.module.login.loginRegisterEditInfo;

import android.content.Intent;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velnelor.models.IModel;
import com.velnelor.models.model.Grade3Model;
import com.velnelor.models.model.ProvinceModel;
import com.velnelor.models.model.SexModel;
import com.velnelor.models.model.UserModel;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注册后填写资料（与旧版DetailActivity相同）：用户取自gUser，性别只有女/男两项，省份列表取自user_provincelist，
 * 年级随所选省份取自user_grade3list；完成时提交user_update，成功后写回gUser并进入主页面
 */
public class LoginRegisterEditInfoPresenter implements LoginRegisterEditInfoContract.Presenter {

    private final LoginRegisterEditInfoContract.View view;
    private final Gson gson = new Gson();

    private UserModel user;
    private List<SexModel> sexes;
    private List<ProvinceModel> provinces;
    private List<Grade3Model> grades;
    private int selectedSex = 0;
    private int selectedProvince = 0;
    private int selectedGrade = 0;
    // 正在取年级的省份，先前省份的年级晚到时丢弃
    private int gradeProvinceId;

    public LoginRegisterEditInfoPresenter(LoginRegisterEditInfoContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        user = gson.fromJson(AppPrefs.getInstance().getString("gUser", ""), UserModel.class);
        view.setPresenter(this);
    }

    @Override
    public void loadSex() {
        sexes = new ArrayList<>();
        sexes.add(new SexModel(0, "女"));
        sexes.add(new SexModel(1, "男"));
        selectedSex = user.getGender() == 0 ? 0 : 1;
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
        OkHttpUtils.post(UserApi.userProvinceList).execute(new StringCallback() {
            @Override
            protected void onSuccess(String body, Call call, Response response) {
                List<ProvinceModel> list = gson.fromJson(responseOf(body),
                        new TypeToken<List<ProvinceModel>>() {
                        }.getType());
                if (list == null || list.size() == 0) {
                    return;
                }
                provinces = list;
                selectedProvince = 0;
                for (int i = 0; i < provinces.size(); i++) {
                    if (provinces.get(i).getId() == user.getProvince()) {
                        selectedProvince = i;
                        break;
                    }
                }
                view.showProvince(provinces.get(selectedProvince).getName());
            }

            @Override
            protected void onFailure(String body, Call call, Response response, String msg) {
                toast(msg);
            }

            @Override
            protected void onParseError(String body, Call call, Response response, Exception e) {
                toast(App.AppContext.getString(R.string.sever_internal_error));
            }

            @Override
            protected void onError(Call call, Response response, Exception e) {
                toast(App.AppContext.getString(R.string.no_network));
            }
        });
    }

    private void requestGrades(final int provinceId) {
        grades = null;
        gradeProvinceId = provinceId;
        OkHttpUtils.post(UserApi.userGrade3List)
                .params("province_id", provinceId)
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        if (provinceId != gradeProvinceId) {
                            return;
                        }
                        List<Grade3Model> list = gson.fromJson(responseOf(body),
                                new TypeToken<List<Grade3Model>>() {
                                }.getType());
                        grades = list == null ? new ArrayList<Grade3Model>() : list;
                        selectedGrade = 0;
                        for (int i = 0; i < grades.size(); i++) {
                            if (grades.get(i).getId() == user.getGrade3()) {
                                selectedGrade = i;
                                break;
                            }
                        }
                        view.showGrade(grades.size() > 0 ? grades.get(selectedGrade).getName() : "");
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        toast(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        toast(App.AppContext.getString(R.string.sever_internal_error));
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        toast(App.AppContext.getString(R.string.no_network));
                    }
                });
    }

    @Override
    public void onSexClick() {
        view.showSexPicker(new ArrayList<IModel>(sexes), selectedSex);
    }

    @Override
    public void onGradeClick() {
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
    public void selectSex(int index) {
        selectedSex = index;
        view.showSex(sexes.get(index).getName());
    }

    @Override
    public void selectGrade(int index) {
        selectedGrade = index;
        view.showGrade(grades.get(index).getName());
    }

    /**
     * 换了省份，页面显示后年级随之重取
     */
    @Override
    public void selectProvince(int index) {
        selectedProvince = index;
        view.showProvince(provinces.get(index).getName());
    }

    @Override
    public void submit() {
        if (provinces == null) {
            toast("未设置省份");
            return;
        }
        if (grades == null || grades.size() == 0) {
            toast("未设置年级");
            return;
        }
        final int gender = selectedSex != 0 ? 1 : 0;
        final ProvinceModel province = provinces.get(selectedProvince);
        final Grade3Model grade = grades.get(selectedGrade);
        OkHttpUtils.post(UserApi.userUpdate)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("gender", gender)
                .params("province", province.getId())
                .params("grade3", grade.getId())
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        user.setGender(gender);
                        user.setProvince(province.getId());
                        user.setGrade3(grade.getId());
                        user.setGrade(grade.getName());
                        AppPrefs.getInstance().put("gUser", gson.toJson(user));
                        AppConfig.getInstance().setValue("gIsChangeGrade", true);
                        toast("设置成功");
                        view.navigateToMain();
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        toast(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        toast(App.AppContext.getString(R.string.sever_internal_error));
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        toast(App.AppContext.getString(R.string.no_network));
                    }
                });
    }

    private static JsonElement responseOf(String body) {
        return new JsonParser().parse(body).getAsJsonObject().get("response");
    }

    private static void toast(String text) {
        Toast.makeText(App.AppContext, text, Toast.LENGTH_SHORT).show();
    }
}
