/*
 * Edits the signed-in user's profile: gender, province and grade are chosen in list dialogs, the
 * nickname on a separate screen, and the avatar by camera or gallery. The user is read from the
 * "gUser" JSON in AppConfig into mUser. Province and grade lists load asynchronously and arrive as
 * events in onEventComming, where stored ids are turned into list positions. Choosing a province
 * reloads its grades. An avatar image is downscaled, cropped, shrunk to 164 px, saved as PNG and
 * uploaded. goBack posts the chosen gender, province and grade, and the save events write mUser
 * back to "gUser" before finishing through showBottomPlayer.
 */
package com.velnelor.zhongkao.activity.me;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.Grade3Model;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.ProvinceModel;
import com.velnelor.zhongkao.model.SexModel;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.model.respBean.UserAvatarSetInnerRespBean;
import com.velnelor.zhongkao.support.manager.UserApi;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.dialog.AvatarChangeDialog;
import com.velnelor.zhongkao.support.dialog.ListDialog;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息编辑页面
 */
public class MeEditActivity extends BasePlateActivity {
	/**
	 * Passed as the tag to the grade load and the profile post.
	 */
	public static final String TAG = "MeEditActivity";
	private View layMeEditNickname, layMeEditSex;
	private View layMeEditProvince, layMeEditGrade;
	private TextView txtMeEditNickname, txtMeEditSex;
	private TextView txtMeEditProvince, txtMeEditGrade3;
	/**
	 * One scratch list shared by all three pickers, because ListDialog takes a List<IModel>; each
	 * click clears and refills it before showing the dialog.
	 */
	private List<IModel> listBase = new ArrayList<IModel>();
	private List<ProvinceModel> listProvince;
	private List<Grade3Model> listGrade3;
	private List<SexModel> listSex;
	/**
	 * Positions index into listProvince, listGrade3 and listSex, not ids. indexOfProvince and
	 * indexOfGrade3 turn stored ids into positions, and goBack turns positions back into ids.
	 */
	private int selectedPosProvice = 0;
	private int selectedPosGrade3 = 0;
	private int selectedPosSex = 0;
	private UserModel mUser;
	private View layMeEditAvar;
	private ImageView imgPhotoAvatar;
	private ProgressBar avatarProgress;

	/**
	 * Request codes that tell the three results apart in onActivityResult: capture and pick both
	 * lead to a crop request.
	 */
	private static final int PIC_TAKE = 1234;
	private static final int PIC_GET = 1235;
	private static final int PIC_CROP = 1236;
	/**
	 * Fixed once per activity instance, so the camera output, the crop output and the uploaded
	 * file are all the same DCIM file, overwritten by each new pick.
	 */
	private String picName;
	/**
	 * Reassigned along the avatar flow: camera target file, then the MediaStore uri of the
	 * downscaled image, then the crop output file that PIC_CROP reads back.
	 */
	private Uri imgUriTake;
	/**
	 * Holds the scaled avatar until the upload-success event shows it.
	 */
	private Bitmap finalPic = null;

	@Override
	protected void init() {
		picName = Calendar.getInstance().getTimeInMillis() + ".png";
	}

	/**
	 * Swaps in an empty list at once, so until the grade event arrives the grade picker has no
	 * items and goBack leaves without saving.
	 */
	private void loadGrade3(int provinceId) {
		listGrade3 = new ArrayList<Grade3Model>();
		loadingView.setVisibility(View.VISIBLE);
		Grade3Model grade3Model = new Grade3Model();
		grade3Model.loadFromNet(TAG, provinceId);
	}

	private void showNickname() {
		String displayName = mUser.getDisplayName();
		// A null or empty name leaves whatever text the view already has.
		if (displayName != null && !displayName.equals("")) {
			txtMeEditNickname.setText(displayName);
		}
	}

	/**
	 * Shared exit path for every save, failure and early return in goBack: posts event 400190,
	 * then closes this screen.
	 */
	private void showBottomPlayer() {
		EventPoster.post3(400190);
		finish();
	}

	private void showSex() {
		if (listSex == null || listSex.size() == 0) {
			return;
		}
		// The gender value is used directly as a position, so it must be 0 or 1 to index the
		// two-entry list.
		String name = listSex.get(selectedPosSex).getName();
		if (name != null) {
			txtMeEditSex.setText(name);
		}
	}

	private void showProvince() {
		if (listProvince == null || listProvince.size() == 0) {
			return;
		}

		// Only called with a non-empty list; the position comes from indexOfProvince or from the
		// dialog.
		ProvinceModel p = listProvince.get(selectedPosProvice);
		if (p != null) {
			String pName = p.getName();
			txtMeEditProvince.setText(pName);

			// Each province change, including the first one after loading, reloads the grade list
			// for that province id.
			loadGrade3(p.getId());
		}
	}

	private void showGrade3() {
		if (listGrade3 == null || listGrade3.size() == 0) {
			return;
		}

		Grade3Model grade3Model = listGrade3.get(selectedPosGrade3);
		if (grade3Model != null) {
			String grade3Name = grade3Model.getName();
			txtMeEditGrade3.setText(grade3Name);
		}
	}

	private void initSexOptions() {
		listSex = new ArrayList<SexModel>();
		// List order matches the gender codes: position 0 is "女" and position 1 is "男".
		listSex.add(new SexModel(0, "女"));
		listSex.add(new SexModel(1, "男"));
		if (mUser != null) {
			// The gender is copied into a position with no range check; see showSex.
			selectedPosSex = mUser.getGender();
		}
		showSex();
	}

	private void loadProvinces() {
		listProvince = new ArrayList<ProvinceModel>();
		loadingView.setVisibility(View.VISIBLE);
		ProvinceModel provinceModel = new ProvinceModel();
		// The list arrives later as event 100610.
		provinceModel.loadFromNet();
	}

	@Override
	public void initUI() {
		super.initUI();
		txtTopTitle.setText("编辑资料");

		// The body layout must be inflated into layBodyBox before the findViewById calls below can
		// find its views.
		View.inflate(this, R.layout.body_me_edit, layBodyBox);

		txtMeEditSex = (TextView) findViewById(R.id.txtMeEditSex);
		txtMeEditProvince = (TextView) findViewById(R.id.txtMeEditProvince);
		txtMeEditGrade3 = (TextView) findViewById(R.id.txtMeEditGrade3);

		layMeEditSex = findViewById(R.id.layMeEditSex);
		imgPhotoAvatar = (ImageView) findViewById(R.id.photoAvatar);

		layMeEditProvince = findViewById(R.id.layMeEditProvince);
		txtMeEditNickname = (TextView) findViewById(R.id.txtMeEditNickname);
		layMeEditGrade = findViewById(R.id.layMeEditGrade);
		layMeEditNickname = findViewById(R.id.layMeEditNickname);

		layMeEditAvar = findViewById(R.id.layMeEditAvar);
		avatarProgress = (ProgressBar) findViewById(R.id.photoProgress);

		// mUser must parse to a non-null user; the avatar display below and the save and upload
		// paths call it without a check.
		String gUserStr = AppConfig.getInstance().lookup("gUser");
		Gson gson = new Gson();
		mUser = gson.fromJson(gUserStr, UserModel.class);

		layMeEditNickname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The nickname is saved by the other screen into "gUser"; onResume re-reads it, so
				// the new name appears on return.
				startActivity(new Intent(MeEditActivity.this,
						MeEditNickNameActivity.class));
			}
		});

		layMeEditSex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listBase.clear();
				for (int i = 0; i < listSex.size(); i++) {
					listBase.add(listSex.get(i));
				}
				ListDialog.showIfAbsent(MeEditActivity.this, listBase, selectedPosSex,
						new ListDialog.ListDialogListener() {

							@Override
							public void onSelected(int pos) {
								selectedPosSex = pos;
								showSex();
							}
						});
			}
		});

		layMeEditProvince.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listBase.clear();

				// listProvince is an empty list until event 100610, so a click before then opens a
				// dialog with no entries.
				for (int i = 0; i < listProvince.size(); i++) {
					listBase.add(listProvince.get(i));
				}
				ListDialog.showIfAbsent(MeEditActivity.this, listBase, selectedPosProvice,
						new ListDialog.ListDialogListener() {

							@Override
							public void onSelected(int pos) {
								selectedPosProvice = pos;
								// Goes through showProvince, which also starts a grade reload for
								// the new province.
								showProvince();
							}
						});
			}
		});
		layMeEditGrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listBase.clear();

				for (int i = 0; i < listGrade3.size(); i++) {
					listBase.add(listGrade3.get(i));
				}
				ListDialog.showIfAbsent(MeEditActivity.this, listBase, selectedPosGrade3,
						new ListDialog.ListDialogListener() {

							@Override
							public void onSelected(int pos) {
								selectedPosGrade3 = pos;
								showGrade3();
							}
						});
			}
		});
		layMeEditAvar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AvatarChangeDialog(MeEditActivity.this,
						new AvatarChangeDialog.AvatarChangeListener() {
							@Override
							public void onTakePic() {
								Intent intent = new Intent(
										"android.media.action.IMAGE_CAPTURE");
								// The camera writes the full-size photo straight into DCIM/picName
								// on external storage.
								imgUriTake = Uri.fromFile(new File(
										Environment.getExternalStorageDirectory()
												+ "/DCIM", picName));
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										imgUriTake);

								intent.putExtra("aspectX", 1);
								intent.putExtra("aspectY", 1);

								startActivityForResult(intent, PIC_TAKE);
							}

							@Override
							public void onGetPic() {
								// The picked image uri comes back in data.getData() under PIC_GET.
								Intent intent = new Intent(
										"android.intent.action.PICK");
								intent.setType("image/*");
								startActivityForResult(intent, PIC_GET);
							}
						}).show();
			}
		});

		ImageLoader.getInstance().displayImage(mUser.getAvatar(),
				imgPhotoAvatar, ImageUtil.buildImageOptions(R.drawable.user2));

		// Sex options are set up at once, while provinces load asynchronously; the grades follow
		// once the province event arrives.
		initSexOptions();
		loadProvinces();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, so the avatar stays unchanged.
		if (resultCode == Activity.RESULT_OK) {
			Intent intent;
			ContentResolver cr = getContentResolver();
			Uri originalUri;
			Bitmap pic = null;
			Bitmap newbit = null;
			Bitmap oldbit = null;
			switch (requestCode) {
			case PIC_TAKE:
				intent = new Intent("com.android.camera.action.CROP");
				try {
					pic = MediaStore.Images.Media.getBitmap(cr, imgUriTake);
					float tw = pic.getWidth();
					float th = pic.getHeight();
					float ratio;
					// 边长超过1000时逐次缩小一半
					while (tw > 1000 || th > 1000) {
						ratio = (float) (tw / 2) / tw;
						Matrix mx = new Matrix();
						mx.postScale(ratio, ratio);
						pic = Bitmap.createBitmap(pic, 0, 0, (int) tw, (int) th,
								mx, true);
						tw = pic.getWidth();
						th = pic.getHeight();
					}
					// The scaled bitmap is inserted into MediaStore and its content uri becomes
					// the crop input. If reading fails, imgUriTake still points at the camera
					// file.
					imgUriTake = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), pic, null, null));
				}
				catch (IOException e) {
					e.printStackTrace();
				}

				/**
				 * intent.setDataAndType(imgUriTake, "image/*"): 第一个参数是将要被裁剪的图的uri，
				 * 第二个参数是你想要打开该图的应用类型。
				 */
				intent.setDataAndType(imgUriTake, "image/*");

				/** 是否需要裁剪操作 */
				intent.putExtra("crop", "true");

				/** 裁剪框的输出比例 */
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);

				// The crop output is sent back to the same DCIM file, overwriting the camera
				// original.
				imgUriTake =Uri.fromFile(new File(
						Environment.getExternalStorageDirectory()
								+ "/DCIM", picName));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriTake);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.PNG.toString());
				startActivityForResult(intent, PIC_CROP);
				break;
			case PIC_GET:
				originalUri = data.getData();
				try {
					pic = MediaStore.Images.Media.getBitmap(cr, originalUri);
					float tw = pic.getWidth();
					float th = pic.getHeight();
					float ratio;
					// 边长超过1000时逐次缩小一半
					while (tw > 1000 || th > 1000) {
						ratio = (float) (tw / 2) / tw;
						Matrix mx = new Matrix();
						mx.postScale(ratio, ratio);
						pic = Bitmap.createBitmap(pic, 0, 0, (int) tw, (int) th,
								mx, true);
						tw = pic.getWidth();
						th = pic.getHeight();
					}
					// The crop reads this MediaStore copy, not the gallery original.
					originalUri = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), pic, null, null));
				}
				catch (IOException e) {
					e.printStackTrace();
				}

				intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(originalUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// The crop again writes to DCIM/picName, which PIC_CROP reads back.
				imgUriTake =Uri.fromFile(new File(
						Environment.getExternalStorageDirectory()
								+ "/DCIM", picName));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriTake);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.PNG.toString());
				startActivityForResult(intent, PIC_CROP);
				break;

			case PIC_CROP:
				try {
					// The progress view replaces the avatar until an upload event or the
					// IOException branch swaps them back.
					imgPhotoAvatar.setVisibility(View.GONE);
					avatarProgress.setVisibility(View.VISIBLE);

					oldbit = MediaStore.Images.Media.getBitmap(cr,
							imgUriTake);
					Matrix matrix = new Matrix();
					int oldWidth = oldbit.getWidth();
					int oldHeight = oldbit.getHeight();
					// The width and height are scaled on their own to 164 px each. For example,
					// 500x400 gives scales of 0.328 and 0.41, and the result is 164x164.
					float scaleWidth = (64 + 100) / (float) oldWidth;
					float scaleHeight = (64 + 100) / (float) oldHeight;

					matrix.postScale(scaleWidth, scaleHeight);
					newbit = Bitmap.createBitmap(oldbit, 0, 0, oldWidth,
							oldHeight, matrix, true);
					/**
					 * 把缩放好的图像输出到SD卡，压缩质量设置为100
					 */
					File filetmp = new File(
							Environment.getExternalStorageDirectory()
									+"/DCIM", picName);
					// The scaled PNG overwrites the crop output, and that same file is the one
					// uploaded.
					FileOutputStream file = new FileOutputStream(filetmp);
					try {
						newbit.compress(Bitmap.CompressFormat.PNG, 100,
								file);
						file.flush();
					} finally {
						file.close();
					}
					finalPic = newbit;
					// The views stay in the progress state until onEventComming handles event
					// 100800 or 100810.
					UserApi.uploadAvatar(mUser.getId(), filetmp);
				}
				catch (IOException e) {
					// A read or write failure undoes the progress state set above, so the old
					// avatar shows again.
					imgPhotoAvatar.setVisibility(View.VISIBLE);
					avatarProgress.setVisibility(View.GONE);
					Toast.makeText(MeEditActivity.this, "头像上传失败",
							Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onEventComming(EventMessage eventMessage) {
		switch (eventMessage.getCode()) {
		// 资料保存成功
		case 100580: {
			new MessageToast("设置成功", Toast.LENGTH_SHORT).show();

			Gson gson = new Gson();
			// mUser already holds the gender, province and grade set in goBack, so they are
			// persisted only after this success event.
			AppConfig.getInstance().setValue("gUser", gson.toJson(mUser));

			showBottomPlayer();
		}
			break;
		case 100590:
			new MessageToast(getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			showBottomPlayer();
			break;
		case 100600: {
			showBottomPlayer();
		}
			break;
		// 省份列表加载完成
		case 100610: {
			loadingView.setVisibility(View.GONE);
			// Unchecked cast; the event list is taken to hold ProvinceModel items.
			listProvince = (List<ProvinceModel>) eventMessage.getList();
			if (mUser != null && listProvince != null && listProvince.size() > 0) {
				// An unknown stored province id falls back to position 0.
				selectedPosProvice = indexOfProvince(mUser.getProvince());
			}
			// Also starts the grade load for the selected province.
			showProvince();

		}
			break;
		// 年级列表加载完成
		case 100630: {
			loadingView.setVisibility(View.GONE);
			listGrade3 = (List<Grade3Model>) eventMessage.getList();
			if (mUser != null && listGrade3 != null && listGrade3.size() > 0) {
				// An unknown stored grade id falls back to position 0.
				selectedPosGrade3 = indexOfGrade3(mUser.getGrade3());
			}
			showGrade3();
		}
			break;
		// 头像上传成功
		case 100800: {
			imgPhotoAvatar.setVisibility(View.VISIBLE);
			avatarProgress.setVisibility(View.GONE);
			UserAvatarSetInnerRespBean payload = (UserAvatarSetInnerRespBean) eventMessage
					.getPayload();
			// The uploaded URL replaces the avatar and is saved to "gUser" at once; the local
			// bitmap is shown rather than loading the URL again.
			mUser.setAvatar(payload.getUrl());
			Gson gson = new Gson();
			AppConfig.getInstance().setValue("gUser", gson.toJson(mUser));
			if (finalPic != null) {
				imgPhotoAvatar.setImageBitmap(finalPic);
			}
		}
			break;
		// 头像上传失败
		case 100810: {
			imgPhotoAvatar.setVisibility(View.VISIBLE);
			avatarProgress.setVisibility(View.GONE);
			Toast.makeText(this, "头像上传失败", Toast.LENGTH_SHORT).show();
		}
			break;

		}
	}

	@Override
	protected void goBack() {
		if (listProvince == null || listProvince.size() == 0) {
			// 数据未完成初始化，则直接赶回去好了
			showBottomPlayer();
			return;
		}

		if (listGrade3 == null || listGrade3.size() == 0) {
			// 数据未完成初始化，则直接赶回去好了
			showBottomPlayer();
			return;
		}

		ProvinceModel province = listProvince.get(selectedPosProvice);
		Grade3Model grade3 = listGrade3.get(selectedPosGrade3);

		if (province == null) {
			new MessageToast("未设置省份", Toast.LENGTH_SHORT).show();
			showBottomPlayer();
			return;
		}
		if (grade3 == null) {
			new MessageToast("未设置年级", Toast.LENGTH_SHORT).show();
			showBottomPlayer();
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		// Any nonzero position is sent as gender 1, otherwise 0.
		if (selectedPosSex != 0) {
			mUser.setGender(1);
			params.put("gender", "1");
		}
		else {
			mUser.setGender(0);
			params.put("gender", "0");
		}
		mUser.setProvince(province.getId());
		params.put("province", String.valueOf(province.getId()));
		mUser.setGrade3(grade3.getId());
		params.put("grade3", String.valueOf(grade3.getId()));
		// A fresh UserModel sends the request; mUser is changed locally here but is written to
		// "gUser" only on event 100580.
		UserModel userModel = new UserModel();
		userModel.postToNet(TAG, mUser.getId(), params);
	}

	/**
	 * Linear search by id. It returns position 0 when nothing matches, so an unknown id selects
	 * the first province. It needs listProvince to be non-null.
	 */
	public int indexOfProvince(int id) {
		int i = 0;
		for (i = 0; i < listProvince.size(); i++) {
			if (listProvince.get(i).getId() == id) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Same search over listGrade3, with the same fallback to position 0.
	 */
	public int indexOfGrade3(int id) {
		int i = 0;
		for (i = 0; i < listGrade3.size(); i++) {
			if (listGrade3.get(i).getId() == id) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces mUser with the stored copy each time the screen resumes, so a nickname saved on
		// the other screen shows here.
		String gUserStr = AppConfig.getInstance().lookup("gUser");
		Gson gson = new Gson();
		mUser = gson.fromJson(gUserStr, UserModel.class);
		showNickname();
	}
}
