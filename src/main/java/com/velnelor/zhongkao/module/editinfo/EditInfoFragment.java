/*
 * Profile edit view driven by a presenter. Clicks call the presenter, and the presenter pushes
 * values back through the show methods. The sex, grade and province rows open a ChoiceDialog whose
 * chosen index goes back to the presenter. The view loads once in initView (start, loadProfile,
 * loadAvatar) and is refreshed on every resume. Activity results are forwarded to the presenter,
 * and close() finishes the host activity.
 */
package com.velnelor.zhongkao.module.editinfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.IModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.customview.dialog.ChoiceDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.editinfo.editnickname.EditNicknameActivity;
import com.velnelor.zhongkao.util.DensityUtil;
import com.google.common.base.Preconditions;

import java.util.List;

public class EditInfoFragment extends BaseToolbarFragment implements EditInfoContract.View2 {

    /**
     * Set through setPresenter, where checkNotNull throws on null. It is used from initView on, so
     * it must be set before the view is built.
     */
    private EditInfoContract.Presenter presenter;

    private View avatarButton;
    private VelnelorImageView avatarImage;
    private TextView nicknameText;
    private View nicknameButton;
    private TextView sexText;
    private View sexButton;
    private TextView provinceText;
    private View provinceButton;
    private TextView gradeText;
    private View gradeButton;
    private View confirmButton;
    /**
     * Shown at 32dp square only when a stored avatar-circle URI exists, otherwise GONE.
     */
    private VelnelorImageView avatarCircleImage;
    private View avatarCircleButton;


    @Override
    public void setPresenter(EditInfoContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    public static EditInfoFragment newInstance() {
        EditInfoFragment fragment = new EditInfoFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        final String avartar_circle = AppPrefs.getInstance().get("CK_USER_AVATAR_CIRCLE", "");
        // Both a null and an empty stored value count as no circle and hide the image.
        if (avartar_circle != null && !avartar_circle.equals("")) {
            DensityUtil.loadImage(Uri.parse(avartar_circle), avatarCircleImage, DensityUtil.dpToPx(32f), DensityUtil.dpToPx(32f));
            avatarCircleImage.setVisibility(View.VISIBLE);
        } else {
            avatarCircleImage.setVisibility(View.GONE);
        }

        // Runs on each resume, including the return from the nickname screen, which is started
        // without a request code.
        this.presenter.refresh();
    }

    @Override
    public void registerEventBus() {
        // Here this only finishes the host activity. close() routes through it.
        activity.finish();
    }

    @Override
    protected void initView(View root) {
        titleText.setText("编辑资料");

        sexText = (TextView) root.findViewById(R.id.tv_editinfo_sex);
        provinceText = (TextView) root.findViewById(R.id.tv_editinfo_province);
        gradeText = (TextView) root.findViewById(R.id.tv_editinfo_grade);
        nicknameText = (TextView) root.findViewById(R.id.tv_editinfo_nickname);
        avatarImage = (VelnelorImageView) root.findViewById(R.id.img_editinfo_avatar);

        nicknameButton = root.findViewById(R.id.btn_editinfo_nickname);
        avatarButton = root.findViewById(R.id.btn_editinfo_avatar);
        sexButton = root.findViewById(R.id.btn_editinfo_sex);
        gradeButton = root.findViewById(R.id.btn_editinfo_grade);
        provinceButton = root.findViewById(R.id.btn_editinfo_province);
        confirmButton = root.findViewById(R.id.btn_editinfo_confirm);

        avatarCircleImage = (VelnelorImageView) root.findViewById(R.id.img_editinfo_avatarcircle);
        avatarCircleButton = root.findViewById(R.id.btn_editinfo_avatarcicle);

        avatarCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.chooseAvatarCircle(activity);

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveProfile();
            }
        });

        avatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.chooseAvatar(activity);
            }
        });

        // The order matters: start, then loadProfile, then loadAvatar. All three need the
        // presenter to be set before the view is created.
        presenter.start();
        presenter.loadProfile();
        presenter.loadAvatar();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_editinfo;
    }


    @Override
    public void showSex(String sex) {
        sexText.setText(sex);
        // The listener is set here rather than in initView, so the row is not clickable until the
        // presenter first shows a sex. Each call replaces the listener.
        sexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSexPicker();
            }
        });
    }

    @Override
    public void showGrade(String grade) {
        gradeText.setText(grade);
        gradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openGradePicker();
            }
        });
    }

    @Override
    public void showProvince(String province) {
        provinceText.setText(province);
        // Every time a province is shown, the presenter is also asked to load the province list.
        presenter.loadProvinces();
        provinceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openProvincePicker();
            }
        });
    }

    @Override
    public void showNickname(String nickname) {
        nicknameText.setText(nickname);
        nicknameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This uses a plain startActivity, so nothing from this screen reaches
                // onActivityResult. The new nickname shows up only through the refresh in
                // onResume.
                Intent intent = new Intent(activity, EditNicknameActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void showAvatar(String avatar) {
        // The avatar string is passed straight to setImageURI, with no empty check.
        avatarImage.setImageURI(avatar);
    }

    @Override
    public void showSexPicker(List<IModel> sexChoices, int selectedIndex) {
        // The listener gets an index into sexChoices, and the presenter receives that index, not
        // the model. The grade and province pickers follow the same pattern.
        ChoiceDialog.show(activity, sexChoices, selectedIndex, new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int index) {
                presenter.selectSex(index);
            }
        });
    }

    @Override
    public void showGradePicker(List<IModel> gradeChoices, int selectedIndex) {
        ChoiceDialog.show(activity, gradeChoices, selectedIndex, new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int index) {
                presenter.selectGrade(index);
            }
        });
    }

    @Override
    public void showProvincePicker(List<IModel> provinceChoices, int selectedIndex) {
        ChoiceDialog.show(activity, provinceChoices, selectedIndex, new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int index) {
                presenter.selectProvince(index);
            }
        });
    }

    @Override
    public void close() {
        registerEventBus();
    }

    @Override
    protected void onEventComming(EventMessage event) {
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        // Lets the presenter start screens through this fragment, so their results arrive in
        // onActivityResult below.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, together with the host activity and the unchanged request and
        // result codes.
        presenter.handleActivityResult(activity, requestCode, resultCode, data);
    }
}
