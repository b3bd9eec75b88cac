/*
 * Holds campaign settings fetched from the server, warms an in-memory bitmap cache with the
 * campaign's images while the current time falls inside the campaign window, and sends lottery
 * draw, retry and winner-contact requests. Each request method reads the stored user JSON to get
 * the uid, configures an ApiRequest with a validator callback, fills its params and calls
 * execute2. The validator parses the reply and reports the outcome to listeners through
 * EventPoster codes, since the public methods return nothing. fetchCampaignSetting is the only
 * writer of campaignSetting, which preloadCampaignImages and getCampaignSetting read.
 */
package com.velnelor.zhongkao.support.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.CampaignApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.CampaignSettingModel;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.model.respBean.CampaignSendcontactRespBean;
import com.velnelor.zhongkao.model.respBean.CampaignSettingRespBean;
import com.velnelor.zhongkao.model.respBean.CampaignTryluckRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 活动管理类，处理活动状态 <li>获取配置信息</li>
 */
public class CampaignManager {
	private static CampaignManager mInstance = null;
	/**
	 * Captured from App.appContext at the moment the singleton is first created.
	 */
	private static Context appContext;
	private CampaignSettingModel campaignSetting = null;
	/**
	 * Keyed by the URL handed to preloadImage, not by the URI the loader reports back.
	 */
	public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	private CampaignManager() {

	}

	public static CampaignManager getInstance() {
		if (mInstance == null) {
			appContext = App.appContext;
			mInstance = new CampaignManager();
		}
		return mInstance;
	}

	/**
	 * Returns before the image arrives. The listener stores the bitmap only if the URL is not
	 * cached yet, so the first bitmap loaded for a URL is the one kept. Null URLs are skipped, and
	 * load failures and thrown exceptions are ignored.
	 */
	private void preloadImage(final String imageUrl) {
		if (imageUrl != null) {
			try {
				ImageLoader.getInstance().loadImage(imageUrl,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (bitmapCache != null
										&& !bitmapCache
												.containsKey(imageUrl)) {
									bitmapCache.put(imageUrl, loadedImage);
								}
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}
						});
			} catch (Exception e) {

			}
		}
	}

	private void preloadCampaignImages() {
		// The lock covers only issuing the load requests. Bitmaps land later in the loader
		// callbacks, so the cache can still be filling after this method returns.
		synchronized (mInstance) {
			try {
				if (campaignSetting != null) {
					preloadImage(campaignSetting.getLotteryEntranceBg());
					preloadImage(campaignSetting.getLotteryEntranceConfirm());
					preloadImage(campaignSetting.getLotteryShareBg());
					preloadImage(campaignSetting.getLotterySharePyq());
					preloadImage(campaignSetting.getLotteryShareQzone());
					preloadImage(campaignSetting.getLotteryTryBg());
					preloadImage(campaignSetting.getLotteryTryConfirm());
					preloadImage(campaignSetting.getLotteryMissBg());
					preloadImage(campaignSetting.getLotteryMissConfirm());
					preloadImage(campaignSetting.getLotteryTicketBg());
					preloadImage(campaignSetting.getLotteryTicketConfirm());
					preloadImage(campaignSetting.getLotteryTicketScreen());
					preloadImage(campaignSetting.getLotteryContactBg());
					preloadImage(campaignSetting.getLotteryContactConfirm());
					preloadImage(campaignSetting.getLotteryFoodBg());
					preloadImage(campaignSetting.getLotteryFoodConfirm());
					preloadImage(campaignSetting.getLotteryShareIcon());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null both for a URL that was never requested and for one whose image has not
	 * finished loading.
	 */
	public Bitmap getCachedBitmap(String url) {
		synchronized (mInstance) {
			Bitmap bitmap = null;
			if (bitmapCache != null && bitmapCache.containsKey(url)) {
				bitmap = bitmapCache.get(url);
			}
			return bitmap;
		}
	}

	public CampaignSettingModel getCampaignSetting() {
		return campaignSetting;
	}

	/**
	 * 提交抽奖请求
	 * 
	 * @param campaignId
	 *            活动ID
	 * @param date
	 *            日期
	 * @param time
	 *            时间
	 */
	public void submitLotteryDraw(int campaignId, String date, String time) {
		try {
			// The user is stored as JSON under "gUser". If it is missing or malformed, the
			// exception reaches the outer catch, which posts 100850 so listeners still receive a
			// result.
			String strU = AppConfig.getInstance().lookup("gUser");
			int uid = (new Gson()).fromJson(strU, UserModel.class).getId();

			ApiRequest request = new ApiRequest();

			// The draw goes to campaignCheckState, and its reply is parsed as
			// CampaignTryluckRespBean, the same shape the retry reply uses.
			request.configure(CampaignApi.campaignCheckState,
					0, new ApiRequest.ResponseValidator() {
						@Override
						public boolean validate(String result) {
							CampaignTryluckRespBean resp;
							try {
								if (result != null) {
									resp = (CampaignTryluckRespBean) JsonUtil.fromJsonToBean(result,
											CampaignTryluckRespBean.class);
									if (null != resp) {
										// "0000" is the only success code and posts 100840 with
										// the parsed response. Any other code, a null or
										// unparsable reply, or an exception while parsing posts
										// 100850.
										if (resp.getResultCode().equals("0000")) {
											// 抽奖成功
											EventPoster
													.postData(100840,
															resp.getResponse(), new boolean[0]);
											return true;
										} else {
											// 返回错误
											EventPoster
													.post(100850);
											return false;
										}
									}
								}
								// 空结果也设为错误
								EventPoster
										.post(100850);
								return false;
							} catch (Exception e) {
								EventPoster
										.post(100850);
								// The exception is logged after the failure event is posted, then
								// control falls through to return false.
								CrashHandler.getInstance().saveCrashLog(e);
							}
							return false;
						}
					});

			// These keys (cid, uid, ddate, ttime) are the names the request sends, and the retry
			// request uses the same four.
			request.params.putInt("cid", campaignId);
			request.params.putInt("uid", uid);
			request.params.put("ddate", date);
			request.params.put("ttime", time);
			request.execute2();
		} catch (Exception e) {
			EventPoster.post(100850);
			e.printStackTrace();
		}
	}

	/**
	 * 发送中奖联系信息
	 * 
	 * @param campaignId
	 * @param contact
	 * @param telephone
	 * @param address
	 */
	public void submitContact(int campaignId, String contact, String telephone,
			String address) {
		try {
			// An exception here lands in the outer catch, which also posts 100890.
			String str = AppConfig.getInstance().lookup("gUser");
			int uid = (new Gson()).fromJson(str, UserModel.class).getId();

			ApiRequest request = new ApiRequest();

			request.configure(CampaignApi.campaignSendContact,
					0, new ApiRequest.ResponseValidator() {
						@Override
						public boolean validate(String result) {
							CampaignSendcontactRespBean resp;
							try {
								if (result != null) {
									resp = (CampaignSendcontactRespBean) JsonUtil.fromJsonToBean(result,
											CampaignSendcontactRespBean.class);
									if (null != resp) {
										// A success posts 100880 with resp.getResult(), and a
										// different code posts 100890.
										if (resp.getResultCode().equals("0000")) {
											// 发送成功
											EventPoster
													.post(100880,
															resp.getResult(), new boolean[0]);
										} else {
											// 返回错误
											EventPoster
													.post(100890);
										}
										// Both branches reach this return false, so the outcome
										// reaches listeners only through the event posted above.
										return false;
									}
								}
								// 空结果也设为错误
								EventPoster
										.post(100890);
							} catch (Exception e) {
								EventPoster
										.post(100890);
								CrashHandler.getInstance().saveCrashLog(e);
							}
							return false;
						}
					});

			// The contact fields are passed through exactly as given, with no checks for null or
			// empty values.
			request.params.putInt("cid", campaignId);
			request.params.putInt("uid", uid);
			request.params.put("contact", contact);
			request.params.put("telephone", telephone);
			request.params.put("address", address);
			request.execute2();
		} catch (Exception e) {
			EventPoster.post(100890);
			e.printStackTrace();
		}
	}

	/**
	 * 提交重试请求
	 * 
	 * @param campaignId
	 *            活动ID
	 * @param date
	 *            日期
	 * @param time
	 *            时间
	 */
	public void submitLotteryRetry(int campaignId, String date, String time) {
		try {
			String str = AppConfig.getInstance().lookup("gUser");
			int uid = (new Gson()).fromJson(str, UserModel.class).getId();

			ApiRequest request = new ApiRequest();

			// The retry goes to campaignTryLuck. It posts 100860 with the response on "0000", and
			// 100870 on every failure path, including the user lookup in the outer catch.
			request.configure(CampaignApi.campaignTryLuck, 0,
					new ApiRequest.ResponseValidator() {
						@Override
						public boolean validate(String result) {
							CampaignTryluckRespBean resp;
							try {
								if (result != null) {
									resp = (CampaignTryluckRespBean) JsonUtil.fromJsonToBean(result,
											CampaignTryluckRespBean.class);
									if (null != resp) {
										if (resp.getResultCode().equals("0000")) {
											// 重试成功
											EventPoster
													.postData(100860,
															resp.getResponse(), new boolean[0]);
											return true;
										} else {
											// 返回错误
											EventPoster
													.post(100870);
											return false;
										}
									}
								}
								// 空结果也设为错误
								EventPoster
										.post(100870);
								return false;
							} catch (Exception e) {
								EventPoster
										.post(100870);
								CrashHandler.getInstance().saveCrashLog(e);
							}
							return false;
						}
					});

			request.params.putInt("cid", campaignId);
			request.params.putInt("uid", uid);
			request.params.put("ddate", date);
			request.params.put("ttime", time);
			request.execute2();
		} catch (Exception e) {
			EventPoster.post(100870);
			e.printStackTrace();
		}
	}

	/**
	 * 获取配置信息
	 */
	public void fetchCampaignSetting() {
		// No failure event is posted here. When the fetch fails, campaignSetting keeps whatever
		// value it held before.
		try {
			ApiRequest r = new ApiRequest();
			r.configure(CampaignApi.campaignFetchSetting, 0,
					new ApiRequest.ResponseValidator() {
						@Override
						public boolean validate(String result) {
							CampaignSettingRespBean resp;
							try {
								if (result != null) {
									resp = (CampaignSettingRespBean) JsonUtil.fromJsonToBean(result,
											CampaignSettingRespBean.class);
									if (null != resp) {
										if (resp.getResultCode().equals("0000")) {
											// Stored before the window check, so
											// getCampaignSetting returns the new settings even
											// when the current time is outside the campaign
											// window.
											campaignSetting = resp
													.getResponse();
											
											// 判断当前时间是否在活动时间段内，是就预加载图片
											String startTime = campaignSetting
													.getBeginDate()
													+ " "
													+ campaignSetting
															.getBeginTime();
											String endTime = campaignSetting
													.getEndDate()
													+ " "
													+ campaignSetting
															.getEndTime();
											// Produces "yyyy-MM-dd HH:mm:ss", so plain string
											// comparison follows time order as long as the
											// server's date and time use the same zero-padded
											// layout. For example, on the same day, "09:05:00"
											// sorts before "10:00:00".
											String nowTime = (new SimpleDateFormat(
													"yyyy-MM-dd")).format(new Date()) + 
													" " + (new SimpleDateFormat("HH:mm:ss")).format(new Date());
											
											// Both ends are inclusive: a current time equal to the
											// start or end string still triggers preloading.
											if (nowTime.compareTo(startTime) >= 0 && nowTime.compareTo(endTime) <= 0) {
												// 预加载图片
												new Thread(new Runnable() {
													@Override
													public void run() {
														preloadCampaignImages();
													}
												}).start();
											}
											return true;
										}
									}
								}
							} catch (Exception e) {
								CrashHandler.getInstance().saveCrashLog(e);
							}
							return false;
						}
					});
			r.execute2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
