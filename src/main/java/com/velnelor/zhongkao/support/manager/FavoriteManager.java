/*
 * Keeps an in-memory list of the user's favorite audio items in step with the server. Add, remove
 * and load each send an ApiRequest whose validator changes the list on a success reply and posts
 * an event carrying the list. Add and remove also show toasts, including the no_network message
 * when a reply is empty or cannot be parsed. isFavorite answers from the in-memory list alone, so
 * it reflects whatever the last successful load, add or remove left there. The user is read once
 * from the stored JSON when the instance is built.
 */
package com.velnelor.zhongkao.support.manager;

import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.CollectionApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.model.respBean.CollectListRespBean;
import com.velnelor.zhongkao.model.respBean.Response;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.ResultCodeUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏管理类，在内存里维护收藏栏目列表
 *
 * <li>添加及删除收藏作品</li>
 * <li>载入收藏列表</li>
 * <li>判断作品是否已收藏</li>
 */
public class FavoriteManager {
	private static FavoriteManager mInstance = null;
	/**
	 * Dedicated monitor that guards the lazy creation in getInstance.
	 */
	private static final Object lock = new Object();
	private List<AudioModel> favorites;
	private UserModel user;

	/**
	 * Starts with an empty list, which stays empty until loadFavorites succeeds or addFavorite
	 * adds an item.
	 */
	public FavoriteManager() {
		favorites = new ArrayList<AudioModel>();
		String str = AppConfig.getInstance().lookup("gUser");
		user = (new Gson()).fromJson(str, UserModel.class);
	}

	public static FavoriteManager getInstance() {
		synchronized (lock) {
			if (mInstance == null)
				mInstance = new FavoriteManager();
			return mInstance;
		}
	}

	/**
	 * The next getInstance call builds a fresh manager, with an empty list and the user read again
	 * from AppConfig.
	 */
	public static void resetInstance() {
		mInstance = null;
	}

	/**
	 * Only the two ids are sent. The full AudioModel is captured so the validator can append it on
	 * success.
	 */
	public void addFavorite(final AudioModel audio) {
		int userId = user.getId();
		int audioId = audio.getId();

		try {
			ApiRequest request = new ApiRequest();

			request.configure(CollectionApi.collectionAdd,
					0, new ApiRequest.ResponseValidator() {
						@Override
						public boolean validate(String result) {
							Response resp;
							try {
								if (result != null) {
									resp = (Response) JsonUtil.fromJsonToBean(result,
											Response.class);
									if (null != resp) {
										if (resp.getResultCode().equals("0000")) {
											// Appended without a duplicate check, so a second
											// successful add leaves two entries. isFavorite still
											// finds the item, and removeFavorite deletes only the
											// first match.
											favorites.add(audio);
											new MessageToast("成功收藏",
													Toast.LENGTH_SHORT).show();
											// 通知收藏成功
											EventPoster
													.postData(100120,
															favorites, new boolean[0]);
											return true;
										} else {
											// A rejection shows the server's own message as a long
											// toast, then posts 100130.
											new MessageToast(resp.getMsg(),
													Toast.LENGTH_LONG).show();
											// 通知收藏失败
											EventPoster
													.post(100130);
											return false;
										}
									}
								}
								// 空结果也设为错误
								new MessageToast(
										App.appContext.getString(R.string.no_network),
										Toast.LENGTH_SHORT).show();
								// Reached for a null or unparsable reply. It shows the no_network
								// toast and posts the same failure code as a rejection.
								EventPoster
										.post(100130);
							} catch (Exception e) {
								new MessageToast(
										App.appContext.getString(R.string.no_network),
										Toast.LENGTH_SHORT).show();
								EventPoster
										.post(100130);
								CrashHandler.getInstance().saveCrashLog(e);
							}
							return false;
						}
					});

			request.params.putInt("uid", userId);
			request.params.putInt("audio_id", audioId);
			request.execute2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeFavorite(final AudioModel audio) {
		int userId = user.getId();
		int audioId = audio.getId();

		try {
			ApiRequest request = new ApiRequest();

			request.configure(CollectionApi.collectionCancel,
					0, new ApiRequest.ResponseValidator() {

						@Override
						public boolean validate(String result) {
							Response resp;
							try {
								if (result != null) {
									resp = (Response) JsonUtil.fromJsonToBean(result,
											Response.class);
									if (null != resp) {
										if (resp.getResultCode().equals("0000")) {
											// Matches by id rather than by object identity. The
											// break right after remove stops the for-each loop
											// before it steps its iterator over a list that has
											// just changed.
											for (AudioModel item : favorites) {
												if (item.getId() == audio
														.getId()) {
													favorites.remove(item);
													break;
												}
											}
											new MessageToast("成功取消收藏",
													Toast.LENGTH_SHORT).show();
											// 通知取消收藏成功
											EventPoster
													.postData(100140,
															favorites, new boolean[0]);
											return true;
										} else {
											new MessageToast(resp.getMsg(),
													Toast.LENGTH_LONG).show();
											// 通知取消收藏失败
											EventPoster
													.post(100150);
											return false;
										}
									}
								}
								// 空结果也设为错误
								new MessageToast(
										App.appContext.getString(R.string.no_network),
										Toast.LENGTH_SHORT).show();
								EventPoster
										.post(100150);
							} catch (Exception e) {
								new MessageToast(
										App.appContext.getString(R.string.no_network),
										Toast.LENGTH_SHORT).show();
								CrashHandler.getInstance().saveCrashLog(e);
								EventPoster
										.post(100150);
							}
							return false;
						}
					});

			request.params.putInt("uid", userId);
			request.params.putInt("audio_id", audioId);
			request.execute2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A linear scan that compares ids, so a different AudioModel instance with the same id counts
	 * as a favorite.
	 */
	public Boolean isFavorite(AudioModel audio) {
		for (AudioModel item : favorites) {
			if (item.getId() == audio.getId()) {
				return true;
			}
		}
		return false;
	}

	public void loadFavorites() {
		try {
			ApiRequest request = new ApiRequest();

			request.configure(CollectionApi.collectionList,
					0, new ApiRequest.ResponseValidator() {
						@Override
						public boolean validate(String result) {
							CollectListRespBean resp;
							try {
								if (result != null) {
									resp = (CollectListRespBean) JsonUtil.fromJsonToBean(result,
											CollectListRespBean.class);
									if (null != resp) {
										// Success is checked with ResultCodeUtil instead of the
										// literal "0000" used by add and remove. The whole list is
										// replaced with the server's list.
										if (ResultCodeUtil.isSuccessCode(resp
												.getResultCode())) {
											favorites = resp.getResponse();
											// 通知收藏列表已载入
											EventPoster
													.postData(100160,
															favorites, new boolean[0]);
											return true;
										}
										EventPoster
												.post(100170);
										return false;
									}
								}
								// 空结果也设为错误
								EventPoster
										.post(100170);
							} catch (Exception e) {
								EventPoster
										.post(100170);
								CrashHandler.getInstance().saveCrashLog(e);
							}
							return false;
						}
					});
			// The uid comes from the user read in the constructor, not from a fresh lookup of
			// "gUser".
			request.params.putInt("uid", user.getId());
			request.execute2();
		} catch (Exception e) {
			EventPoster.post(100170);
			e.printStackTrace();
		}
	}
}
