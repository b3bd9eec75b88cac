/*
 * Shows sex, province and grade values and passes taps to the presenter. The presenter feeds
 * values back through showSex, showGrade and showProvince and opens pickers through the picker
 * methods. initView asks the presenter to load all three values, so the presenter must be set
 * before the view is built. Each row becomes tappable only once its value has been shown, a picker
 * choice returns to the presenter as an index, and navigateToMain ends the flow.
 */
package com.velnelor.zhongkao.module.login.loginRegisterEditInfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnelor.models.IModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.customview.dialog.ChoiceDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.activity.MainActivity;
import com.google.common.base.Preconditions;

import java.util.List;

public class LoginRegisterEditInfoFragment extends BaseToolbarFragment implements LoginRegisterEditInfoContract.View {
    /**
     * Assigned through setPresenter, which rejects null; initView and every click handler
     * dereference it without a check.
     */
    private LoginRegisterEditInfoContract.Presenter presenter;

    private TextView sexText;
    private TextView provinceText;
    private TextView gradeText;

    private View sexButton;
    private View provinceButton;
    private View gradeButton;
    private View confirmButton;

    public static LoginRegisterEditInfoFragment newInstance() {
        return new LoginRegisterEditInfoFragment();
    }

    @Override
    public void setPresenter(LoginRegisterEditInfoContract.Presenter presenter) {
        this.presenter= Preconditions.checkNotNull(presenter);
    }

    @Override
    public void registerEventBus() {
        // Finishes the host activity; navigateToMain calls this after starting the main screen.
        activity.finish();
    }

    @Override
    protected void initView(View rootView) {
        titleText.setText("填写资料");

        sexText=(TextView)rootView.findViewById(R.id.tv_loginregistereditinfo_sex);
        provinceText=(TextView)rootView.findViewById(R.id.tv_loginregistereditinfo_province);
        gradeText=(TextView)rootView.findViewById(R.id.tv_loginregistereditinfo_grade);

        sexButton=rootView.findViewById(R.id.btn_loginregistereditinfo_sex);
        gradeButton=rootView.findViewById(R.id.btn_loginregistereditinfo_grade);
        provinceButton=rootView.findViewById(R.id.btn_loginregistereditinfo_province);
        confirmButton=rootView.findViewById(R.id.btn_loginregistereditinfo_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submit();
            }
        });

        // Loads run in the order sex, grade, province. Each row's click listener is attached only
        // in its matching show method, so a row does nothing when tapped until the presenter calls
        // that method.
        presenter.loadSex();
        presenter.loadGrade();
        presenter.loadProvince();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_loginregistereditinfo;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public void showSex(String sex) {
        sexText.setText(sex);
        // Set again on each call, replacing the previous listener, so repeated showSex calls never
        // stack handlers.
        sexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSexClick();
            }
        });
    }

    @Override
    public void showGrade(String grade) {
        gradeText.setText(grade);
        gradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onGradeClick();
            }
        });
    }

    @Override
    public void showProvince(String province) {
        provinceText.setText(province);

        // Unlike the other rows, the presenter is notified each time a province is shown, before
        // the click listener is set.
        presenter.onProvinceShown();
        provinceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onProvinceClick();
            }
        });
    }

    @Override
    public void showSexPicker(List<IModel> sexes, int defaultSexIndex) {
        // The default index marks the current choice. The picked index, not the model, is passed
        // back, so the presenter must resolve it against the same list it supplied.
        ChoiceDialog.show(activity, sexes, defaultSexIndex, new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int newIndex) {
                presenter.selectSex(newIndex);
            }
        });
    }

    @Override
    public void showGradePicker(List<IModel> gradeList, int defaultGradeIndex) {
        ChoiceDialog.show(activity, gradeList, defaultGradeIndex, new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int newIndex) {
                presenter.selectGrade(newIndex);
            }
        });
    }

    @Override
    public void showProvincePicker(List<IModel> provinceList, int defaultProvinceIndex) {
        ChoiceDialog.show(activity, provinceList, defaultProvinceIndex, new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int newIndex) {
                presenter.selectProvince(newIndex);
            }
        });
    }

    @Override
    public void navigateToMain() {
        Intent intent=new Intent(activity,MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing main activity in the task has everything
        // above it cleared and receives this intent instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        registerEventBus();
    }
}
