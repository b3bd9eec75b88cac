/*
 * Edits the nickname. The user is read from the "gUser" JSON, the field is filled in, and the top
 * button sends the trimmed text if it is not empty. On the save-success event the updated mUser is
 * written back to "gUser" and the screen goes back, so the profile page picks it up on resume.
 */
package com.velnelor.zhongkao.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseToolbarOneBtnPlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑昵称页面
 */
public class MeEditNickNameActivity extends BaseToolbarOneBtnPlateActivity {

	public static final String TAG = "MeEditNickNameActivity";
	private View layDelete;
	private EditText etNickname;
	private UserModel mUser;

	@Override
	protected void onNetworkRetry() {

		String gUserStr = AppConfig.getInstance().lookup("gUser");
		Gson gson = new Gson();
		mUser = gson.fromJson(gUserStr, UserModel.class);
		if (mUser.getDisplayName() != null
				&& !mUser.getDisplayName().equals("")) {
			etNickname.setText(mUser.getDisplayName());
			// Puts the cursor after the existing name.
			etNickname.setSelection(mUser.getDisplayName().length());
		}
	}

	@Override
	protected void onTopButtonClick() {
		super.onTopButtonClick();

		// Whitespace-only input counts as empty, because the text is trimmed first.
		if (etNickname.getText().toString().trim().equals("")) {
			Toast.makeText(MeEditNickNameActivity.this, "昵称不能为空",
					Toast.LENGTH_SHORT).show();
		}
		else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("nickname", etNickname.getText().toString().trim());
			// mUser changes before the request, but it is written to "gUser" only when event
			// 100820 arrives.
			mUser.setNickname(etNickname.getText().toString().trim());
			mUser.postToNet(TAG, mUser.getId(), params);
		}
	}

	@Override
	protected void initUI() {
		super.initUI();
		txtTopTitle.setText("修改昵称");
		View.inflate(this, R.layout.body_me_edit_nickname, layBodyBox);

		layDelete = findViewById(R.id.btnNicknameEditDel);
		etNickname = (EditText) findViewById(R.id.edtNicknameText);

		layDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etNickname.setText("");
			}
		});

		// Must run after etNickname is found above, since it writes into that field.
		onNetworkRetry();

	}

	@Override
	protected void onEventComming(EventMessage eventMessage) {
		super.onEventComming(eventMessage);
		switch (eventMessage.getCode()) {
		// 昵称保存成功
		case 100820: {
			new MessageToast("保存成功", Toast.LENGTH_SHORT).show();

			Gson gson = new Gson();
			AppConfig.getInstance().setValue("gUser", gson.toJson(mUser));
			goBack();
		}
			break;

		case 100830:
			// On failure the screen stays open with the typed text kept.
			new MessageToast(getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
