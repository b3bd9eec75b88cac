/*
 * Signs the user in and then shows a dialog with the sign-in slogan and five share buttons. The
 * static show replaces the single held instance with a new one, whose buildDialog prepares the
 * views and a progress dialog. It then chains two requests: nowSignIn, and on code "0000"
 * nowGetSignSlogan. Only when the second also returns "0000" are the texts filled, ShareHelper set
 * up, the dialog shown and the sign-in total fetched. Every failure dismisses the progress dialog
 * and toasts a network error, and dismiss or cancel clears the instance.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.SignInApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.respBean.NowGetSignSloganInnerRespBean;
import com.velnelor.zhongkao.model.respBean.NowGetSignSloganRespBean;
import com.velnelor.zhongkao.model.respBean.Response;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.manager.UserApi;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.http.ApiRequest.ResponseValidator;

/**
 * 签到分享dialog 
 * */
public class SignDialog {

	/**
	 * Holds the most recently built dialog until it is dismissed or cancelled; show overwrites it.
	 */
	private static SignDialog instance;
	private Context context;
	private Dialog dialog;
	private View view;
	/**
	 * Stays null until the slogan request succeeds, and the share buttons do nothing until then.
	 */
	private ShareHelper shareHelper;
	
	private ImageView qqButton;
	private ImageView qzoneButton;
	private ImageView wechatButton;
	private ImageView weiboButton;
	private ImageView wechatMomentButton;
	
	private TextView pyText;
	private TextView titleText;
	private TextView sloganText;
	
	private NowGetSignSloganInnerRespBean signBean;
	
	private SignDialog(Context context) {
		this.context = context;
	}
	
	public static void clearInstance() {
		if(instance != null) {
			instance = null;
		}
	}
	
	/**
	 * Both branches end the same way: a new instance is built for the given context, and any
	 * previous one is only dropped from this field.
	 */
	public static void show(Context context) {
		if (instance == null) {
			instance = new SignDialog(context);
			instance.buildDialog();
		} else {
			clearInstance();
			instance = new SignDialog(context);
			instance.buildDialog();
		}
	}

	/**
	 * Sets up the dialog without showing it; showing happens only inside the second request's
	 * success path.
	 */
	public void buildDialog() {
		dialog = new Dialog(context, R.style.custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.dialog_sign, null);
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;

		window.setAttributes(params);

		bindViews();
		
		// Dismissing or cancelling drops the static reference, so the next show starts a new
		// instance.
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				instance = null;
			}
		});
		
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				instance = null;
			}
		});

		// Stays up across both requests and is dismissed on every exit path of each, success or
		// failure.
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("正在签到，请稍后...");
		pd.show();
		try {
			ApiRequest request = new ApiRequest();
			request.configure(SignInApi.nowSignIn, 0, new ResponseValidator() {
				
				@Override
				public boolean validate(String jsonText) {
					try {
						if(jsonText == null) {
							pd.dismiss();
							Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
						} else {
							Response response = (Response) JsonUtil.fromJsonToBean(jsonText, Response.class);
							
							if (response != null) {
								// Only "0000" starts the slogan request; any other code, or a body
								// that parses to null, falls through to the error toast.
								if (response.getResultCode().equals("0000")) {
									try {
										ApiRequest request = new ApiRequest();
										request.configure(SignInApi.nowGetSignSlogan, 0, new ResponseValidator() {

											@Override
											public boolean validate(String jsonText) {
												try {
													if(jsonText == null) {
														pd.dismiss();
														Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
														return false;
													} else {
														NowGetSignSloganRespBean signSlogan = (NowGetSignSloganRespBean) JsonUtil.fromJsonToBean(jsonText, NowGetSignSloganRespBean.class);
														
														if (signSlogan != null) {
															// On success the slogan fields fill the three text
															// views, and the image URL and link configure the
															// share.
															if (signSlogan.getResultCode().equals("0000")) {
																if (signSlogan != null) {
																	pd.dismiss();
																	signBean = signSlogan.getResponse();
																	pyText.setText(signBean.getPinyin());
																	titleText.setText(signBean.getTitle());
																	sloganText.setText(signBean.getSlogan());
																	
																	// 获取分享设置                 
																	shareHelper = ShareHelper.getInstance(context);
																	shareHelper.setSignShare(signBean.getImgurl(), signBean.getImglink());
																	shareHelper.setShareTitle(signBean.getSlogan());
																	
																	// Shown only here, after the texts and shareHelper
																	// are set, so the user never sees empty slogan
																	// fields.
																	dialog.show();
																	
																	// 当前用户累计签到次数
																	String uid = AppConfig.getInstance().lookup("clientid");
																	// The stored client id is parsed as an int, so it
																	// must be numeric; this runs inside the try, so a
																	// parse failure reaches the catch below.
																	if(uid != null) {
																		UserApi.fetchSignSum(Integer.parseInt(uid));
																	}
																}
																// Success returns true; every failure path of this
																// validator returns false.
																return true;
															}else {
																pd.dismiss();
																Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
																return false;
															}
														}
														pd.dismiss();
														Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
														return false;
													}
												} catch (Exception e) {
													pd.dismiss();
													Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
													CrashHandler.getInstance().saveCrashLog(e);
													return false;
												}
											}
										});
										request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
										request.execute2();
									} catch (Exception e) {
										pd.dismiss();
										Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									}
									// Returns true once the sign-in code is "0000", whether or not
									// the slogan request could be started.
									return true;
								} else {
									pd.dismiss();
									Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
									return false;
								}
							}
							pd.dismiss();
							Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						pd.dismiss();
						Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
						CrashHandler.getInstance().saveCrashLog(e);
					}
					return false;
				}
				
			});
			request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
			request.execute2();
		} catch (Exception e) {
			pd.dismiss();
			Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
			
	}

	/**
	 * Wires each share button to one platform name. Each click is ignored while shareHelper is
	 * null, which holds until the slogan request succeeds.
	 */
	public void bindViews() {
		qqButton = (ImageView) view.findViewById(R.id.btn_sign_qq);
		qzoneButton = (ImageView) view.findViewById(R.id.btn_sign_qzone);
		wechatButton = (ImageView) view.findViewById(R.id.btn_sign_wechat);
		weiboButton = (ImageView) view.findViewById(R.id.btn_sign_weibo);
		wechatMomentButton = (ImageView) view.findViewById(R.id.btn_sign_wechatmoment);
		
		// 分享到qq 
		qqButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareHelper != null) {
					shareHelper.share(QQ.NAME);;
				}
			}
		});
		
		// 分享到qzone 
		qzoneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareHelper != null) {
					shareHelper.share(QZone.NAME);
				}
			}
		});
		
		// 分享到微信
		wechatButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareHelper != null) {
					shareHelper.share(Wechat.NAME);
				}
			}
		});
		
		// 分享到微博
		weiboButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareHelper != null) {
					shareHelper.share(SinaWeibo.NAME);
				}
			}
		});
		
		// 分享到朋友圈
		wechatMomentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shareHelper != null) {
					shareHelper.share(WechatMoments.NAME);
				}
			}
		}); 
		
		// Looked up after the listeners are wired; they are only written in the request callback,
		// which runs after bindViews.
		pyText = (TextView) view.findViewById(R.id.tv_dialog_sign_py);
		titleText = (TextView) view.findViewById(R.id.tv_dialog_sign_title);
		sloganText = (TextView) view.findViewById(R.id.tv_dialog_sign_slogan);
	}
	
}
