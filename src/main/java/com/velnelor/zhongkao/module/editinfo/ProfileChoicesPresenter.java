/*
 * Holds the user and the sex, province and grade choices shared by profile screens. Subclasses set
 * user first, then call loadSexes, requestProvinces and requestGrades. Each list's selection
 * defaults to the user's current value and its name is reported through View. Grades depend on the
 * chosen province, and gradeProvinceId lets late replies for an earlier province be ignored.
 * saveChoices posts the selection and, on success, writes it into gUser before calling the
 * subclass hook onSaved.
 */
package com.velnelor.zhongkao.module.editinfo;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.Grade3Model;
import com.velnelor.models.model.ProvinceModel;
import com.velnelor.models.model.SexModel;
import com.velnelor.models.model.UserModel;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.UserApi;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.util.MessageCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 编辑资料和注册后填写资料共用的性别、省份、年级：性别只有女/男两项，省份列表取自user_provincelist，
 * 年级随所选省份取自user_grade3list，默认选中用户（gUser）现在的；保存时提交user_update，成功后写回gUser
 */
public abstract class ProfileChoicesPresenter {

    /**
     * Displays the selected names; these three calls are all the shared logic needs from a screen.
     */
    public interface View {
        void showSex(String sex);

        void showGrade(String grade);

        void showProvince(String province);
    }

    private final View choicesView;
    protected final Gson gson = new Gson();

    /**
     * Must be set by the subclass before loadSexes or either request, since each of them reads the
     * user's gender, province or grade.
     */
    protected UserModel user;
    protected List<SexModel> sexes;
    protected List<ProvinceModel> provinces;
    protected List<Grade3Model> grades;
    /**
     * Indexes into the lists above; each resets to 0 when a new list arrives and then moves to the
     * user's current value if it is found.
     */
    protected int selectedSex = 0;
    protected int selectedProvince = 0;
    protected int selectedGrade = 0;
    // 正在取年级的省份，先前省份的年级晚到时丢弃
    private int gradeProvinceId;

    protected ProfileChoicesPresenter(View choicesView) {
        this.choicesView = choicesView;
    }

    protected void loadSexes() {
        sexes = new ArrayList<>();
        sexes.add(new SexModel(0, "女"));
        sexes.add(new SexModel(1, "男"));
        // Any gender other than 0 maps to index 1, so a stored value of 2 selects the second
        // entry.
        selectedSex = user.getGender() == 0 ? 0 : 1;
    }

    protected void requestProvinces() {
        OkHttpUtils.post(UserApi.userProvinceList).execute(new MessageCallback() {
            @Override
            protected void onSuccess(String body, Call call, Response response) {
                List<ProvinceModel> list = gson.fromJson(JsonUtils.responseOf(body),
                        new TypeToken<List<ProvinceModel>>() {
                        }.getType());
                // An empty or missing list leaves provinces unchanged, so while it is still null
                // later calls treat the list as not yet loaded.
                if (list == null || list.size() == 0) {
                    return;
                }
                provinces = list;
                // Falls back to the first province when the user's province id is not in the list.
                selectedProvince = 0;
                for (int i = 0; i < provinces.size(); i++) {
                    if (provinces.get(i).getId() == user.getProvince()) {
                        selectedProvince = i;
                        break;
                    }
                }
                choicesView.showProvince(provinces.get(selectedProvince).getName());
            }

            @Override
            protected void onMessage(String msg) {
                toast(msg);
            }
        });
    }

    protected void requestGrades(final int provinceId) {
        // Clearing grades makes the picker and save see no grades until this province's reply
        // arrives.
        grades = null;
        gradeProvinceId = provinceId;
        OkHttpUtils.post(UserApi.userGrade3List)
                .params("province_id", provinceId)
                .execute(new MessageCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        // Example: the user picks province 5 and then 8; if the reply for 5 comes
                        // after the request for 8, gradeProvinceId is 8 and that reply is dropped.
                        if (provinceId != gradeProvinceId) {
                            return;
                        }
                        List<Grade3Model> list = gson.fromJson(JsonUtils.responseOf(body),
                                new TypeToken<List<Grade3Model>>() {
                                }.getType());
                        // A null parse becomes an empty list, so grades is non-null once a reply
                        // is accepted, and the grade label then shows as empty.
                        grades = list == null ? new ArrayList<Grade3Model>() : list;
                        selectedGrade = 0;
                        for (int i = 0; i < grades.size(); i++) {
                            if (grades.get(i).getId() == user.getGrade3()) {
                                selectedGrade = i;
                                break;
                            }
                        }
                        choicesView.showGrade(grades.size() > 0 ? grades.get(selectedGrade).getName() : "");
                    }

                    @Override
                    protected void onMessage(String msg) {
                        toast(msg);
                    }
                });
    }

    public void selectSex(int index) {
        selectedSex = index;
        // index comes from the picker and is expected to lie within the list.
        choicesView.showSex(sexes.get(index).getName());
    }

    public void selectGrade(int index) {
        selectedGrade = index;
        choicesView.showGrade(grades.get(index).getName());
    }

    /**
     * 换了省份，页面显示省份后年级随之重取
     */
    public void selectProvince(int index) {
        selectedProvince = index;
        // Only the label changes here; the grades are requested when the view calls loadProvinces
        // after showing the new province.
        choicesView.showProvince(provinces.get(index).getName());
    }

    /**
     * 提交所选的性别、省份、年级；成功时写回gUser后调用onSaved，失败时提示后调用onSaveFailed
     */
    protected void saveChoices() {
        // Turns the selection into the gender code: index 0 is sent as 0 and any other index as 1.
        final int gender = selectedSex != 0 ? 1 : 0;
        // province and grade are captured now, so the success callback stores what was sent even
        // if the selection changes meanwhile.
        final ProvinceModel province = provinces.get(selectedProvince);
        final Grade3Model grade = grades.get(selectedGrade);
        OkHttpUtils.post(UserApi.userUpdate)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("gender", gender)
                .params("province", province.getId())
                .params("grade3", grade.getId())
                .execute(new MessageCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        user.setGender(gender);
                        user.setProvince(province.getId());
                        user.setGrade3(grade.getId());
                        // Stores the grade name next to the grade3 id so the saved user carries
                        // both the id and the label.
                        user.setGrade(grade.getName());
                        AppPrefs.getInstance().put("gUser", gson.toJson(user));
                        onSaved();
                    }

                    @Override
                    protected void onMessage(String msg) {
                        toast(msg);
                        onSaveFailed();
                    }
                });
    }

    protected abstract void onSaved();

    /**
     * Does nothing by default; subclasses override it to react to a failed save.
     */
    protected void onSaveFailed() {
    }

    /**
     * Uses the application context so it can be called from request callbacks without an Activity.
     */
    protected static void toast(String text) {
        Toast.makeText(App.AppContext, text, Toast.LENGTH_SHORT).show();
    }
}
