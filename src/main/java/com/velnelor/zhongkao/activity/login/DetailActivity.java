/*
 * Lets the user set gender, province and grade before entering the main screen. The stored user
 * JSON supplies the initial choices. The province list and the per-province grade list arrive as
 * events, and each province choice reloads the grades. Each picker reuses listBase to feed a
 * ListDialog, and the selected-index fields point into the matching lists. OK checks province and
 * grade, writes all three choices into the user and posts them; on success the user is saved,
 * MainActivity is started and event 300040 finishes this screen.
 */
package com.velnelor.zhongkao.activity.login;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.MainActivity;
import com.velnelor.zhongkao.activity.base.BaseActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.Grade3Model;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.ProvinceModel;
import com.velnelor.zhongkao.model.SexModel;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.dialog.ListDialog;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends BaseActivity {
    public final static String TAG = "DetailActivity";

    private RelativeLayout btnDetailBack;
    private TextView txtDetailTitle;

    private TextView txtDetailSex;
    private TextView txtDetailProvince;
    private TextView txtDetailGrade3;

    private ImageView btnDetailOK;

    private View layDetailSex;
    private View layDetailProvince;
    private View layDetailGrade;

    /**
     * Scratch list handed to ListDialog. Each picker clears it and copies its own list in, so it
     * holds one picker's items at a time.
     */
    private List<IModel> listBase = new ArrayList<>();
    private List<ProvinceModel> listProvince;
    private List<Grade3Model> listGrade3;
    private List<SexModel> listSex;

    /**
     * Indexes into listProvince, listGrade3 and listSex. They start at 0 and are not reset when a
     * list is replaced, so selectedProvince and selectedGrade3 check bounds.
     */
    private int selectedPosProvice = 0;
    private int selectedPosGrade3 = 0;
    private int selectedPosSex = 0;

    private UserModel mUser;

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // tells this screen to close once the main screen is shown
        EventPoster.post(300040);
    }

    private void updateSexText() {
        // listSex holds exactly two entries, so selectedPosSex must stay 0 or 1.
        String sex = listSex.get(selectedPosSex).getName();
        if (sex != null) {
            this.txtDetailSex.setText(sex);
        }
    }

    /** The chosen province, or null while the list has not arrived or is shorter. */
    private ProvinceModel selectedProvince() {
        return listProvince != null && selectedPosProvice < listProvince.size()
                ? listProvince.get(selectedPosProvice) : null;
    }

    /** The chosen grade, or null while the list has not arrived or is shorter. */
    private Grade3Model selectedGrade3() {
        return listGrade3 != null && selectedPosGrade3 < listGrade3.size()
                ? listGrade3.get(selectedPosGrade3) : null;
    }

    private void updateProvinceText() {
        // Besides setting the label, a province choice starts a fresh grade load for that province
        // id, which empties listGrade3 until the new list arrives.
        ProvinceModel pm = selectedProvince();
        if (pm != null) {
            String province = pm.getName();
            this.txtDetailProvince.setText(province);
            loadGrade3(pm.getId());
        }
    }

    private void loadGrade3(int province) {
        // Replacing the list first makes selectedGrade3 return null until the 100630 event
        // delivers grades for the new province. Until then, OK reports a missing grade.
        this.listGrade3 = new ArrayList<>();
        new Grade3Model().loadFromNet(TAG, province);
    }

    private void updateGrade3Text() {
        Grade3Model g = selectedGrade3();
        if (g != null) {
            String grade = g.getName();
            this.txtDetailGrade3.setText(grade);
        }
    }

    private void initSex() {
        // Position 0 is female (id 0) and 1 is male (id 1); any stored gender other than 0, for
        // example 2, selects position 1.
        this.listSex = new ArrayList<>();
        this.listSex.add(new SexModel(0, "女"));
        this.listSex.add(new SexModel(1, "男"));

        if (mUser != null) {
            selectedPosSex = (mUser.getGender() == 0) ? 0 : 1;
        }

        updateSexText();
    }

    private void loadProvinces() {
        // The empty list makes selectedProvince return null until the 100610 event supplies the
        // real one.
        this.listProvince = new ArrayList<>();
        new ProvinceModel().loadFromNet();
    }

    /**
     * Returns the index of the first province with this id, or 0 when none matches, so an
     * unmatched saved province falls back to the first entry; listProvince must not be null.
     */
    public int findProvincePosition(int province) {
        int pos = 0;
        for (int i = 0; i < this.listProvince.size(); i++) {
            if (this.listProvince.get(i).getId() == province) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Same lookup for grades: the first match, else 0; listGrade3 must not be null.
     */
    public int findGrade3Position(int grade) {
        int pos = 0;
        for (int i = 0; i < this.listGrade3.size(); i++) {
            if (this.listGrade3.get(i).getId() == grade) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_user_detail);

        this.btnDetailBack = (RelativeLayout) findViewById(R.id.btnTopBack);
        this.txtDetailTitle = (TextView) findViewById(R.id.txtTopTitle);

        this.txtDetailSex = (TextView) findViewById(R.id.txtDetailSex);
        this.txtDetailProvince = (TextView) findViewById(R.id.txtDetailProvince);
        this.txtDetailGrade3 = (TextView) findViewById(R.id.txtDetailGrade2);

        this.btnDetailOK = (ImageView) findViewById(R.id.btnDetailOK);

        this.layDetailSex = findViewById(R.id.layDetailSex);
        this.layDetailProvince = findViewById(R.id.layDetailProvince);
        this.layDetailGrade = findViewById(R.id.layDetailGrade);

        this.txtDetailTitle.setText("个 人 设 置");
        // The header back button is hidden; the Back key, handled in onKeyDown, is the way out
        // without saving.
        this.btnDetailBack.setVisibility(View.GONE);

        String user = AppConfig.getInstance().lookup("gUser");
        // Gson returns null for a null string, which is why initSex and the list events check
        // mUser.
        mUser = new Gson().fromJson(user, UserModel.class);

        this.layDetailSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listBase.clear();
                for (int i = 0; i < listSex.size(); i++) {
                    listBase.add(listSex.get(i));
                }
                ListDialog.showIfAbsent(DetailActivity.this, listBase, selectedPosSex, new ListDialog.ListDialogListener() {
                    @Override
                    public void onSelected(int pos) {
                        selectedPosSex = pos;
                        updateSexText();
                    }
                });
            }
        });

        this.layDetailProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listBase.clear();
                // The null check lets the dialog open with an empty list before any provinces have
                // loaded.
                for (int i = 0; listProvince != null && i < listProvince.size(); i++) {
                    listBase.add(listProvince.get(i));
                }
                ListDialog.showIfAbsent(DetailActivity.this, listBase, selectedPosProvice, new ListDialog.ListDialogListener() {
                    @Override
                    public void onSelected(int pos) {
                        selectedPosProvice = pos;
                        updateProvinceText();
                    }
                });
            }
        });

        this.layDetailGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listBase.clear();
                for (int i = 0; listGrade3 != null && i < listGrade3.size(); i++) {
                    listBase.add(listGrade3.get(i));
                }
                ListDialog.showIfAbsent(DetailActivity.this, listBase, selectedPosGrade3, new ListDialog.ListDialogListener() {
                    @Override
                    public void onSelected(int pos) {
                        selectedPosGrade3 = pos;
                        updateGrade3Text();
                    }
                });
            }
        });

        this.btnDetailOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvinceModel pm = selectedProvince();
                Grade3Model g3 = selectedGrade3();
                // Province is checked before grade, so with neither set only the province message
                // shows.
                if (pm == null) {
                    new MessageToast("未设置省份", Toast.LENGTH_SHORT).show();
                } else if (g3 == null) {
                    new MessageToast("未设置年级", Toast.LENGTH_SHORT).show();
                } else {

                    Map<String, String> params = new HashMap<>();
                    // Any position other than 0 is sent as gender 1.
                    if (selectedPosSex != 0) {
                        mUser.setGender(1);
                        params.put("gender", "1");
                    } else {
                        mUser.setGender(0);
                        params.put("gender", "0");
                    }

                    int province = pm.getId();
                    mUser.setProvince(province);
                    params.put("province", String.valueOf(province));

                    int grade = g3.getId();
                    mUser.setGrade3(grade);
                    params.put("grade3", String.valueOf(grade));

                    // mUser is changed in place before the server answers; it is written to
                    // AppConfig only when the success event 100580 arrives.
                    mUser.postToNet(TAG, mUser.getId(), params);
                }
            }
        });

        initSex();
        loadProvinces();
    }

    /**
     * Codes not listed below are ignored.
     */
    @Override
    protected void onEventComming(EventMessage eventMsg) {
        switch (eventMsg.getCode()) {

            // posting the user failed
            case 100590:

                new MessageToast(getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                break;

            // posting the user succeeded
            case 100580:
                new MessageToast("设置成功", Toast.LENGTH_SHORT).show();

                Gson gson = new Gson();
                String user = gson.toJson(mUser);
                // The saved JSON carries the choices set on mUser in the OK handler;
                // gIsChangeGrade becomes true whether or not the grade actually changed.
                AppConfig.getInstance().setValue("gUser", user);
                AppConfig.getInstance().setValue("gIsChangeGrade",true);
                navigateToMain();
                break;

            case 300040:
                finish();
                break;

            // province list loaded
            case 100610:

                listProvince = eventMsg.getList();

                // With a user and a non-empty list, the saved province's position is looked up;
                // otherwise the index stays as it was. updateProvinceText then starts the grade
                // load, so the first grade request follows the province list.
                if (mUser != null && listProvince != null && listProvince.size() > 0) {
                    int province = mUser.getProvince();
                    selectedPosProvice = findProvincePosition(province);
                }

                updateProvinceText();

                break;

            // grade list loaded
            case 100630:

                listGrade3 = eventMsg.getList();

                // The saved grade is matched only against the grades of the current province; no
                // match selects index 0.
                if (mUser != null && listGrade3 != null && listGrade3.size() > 0) {
                    int grade = mUser.getGrade3();
                    selectedPosGrade3 = findGrade3Position(grade);
                }

                updateGrade3Text();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without posting anything or starting MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
