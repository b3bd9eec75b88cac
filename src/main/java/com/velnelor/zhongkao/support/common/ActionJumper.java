/*
 * Opens the app's screens for actions such as albums, playback, lottery, web pages, forum,
 * sharing, reading and the external browser. Callers get the object through getInstance, which
 * stores the Context that every opener launches from. Most openers first call isLoggedIn and do
 * nothing when no user is stored. openForum, openReading and openBrowser skip that check.
 * openAlbum and openPlay fetch data first through an ApiRequest. Their ResponseValidator parses
 * the reply and starts the activity only when the result code is "0000", passing the parsed model
 * as an Intent extra.
 */
package com.velnelor.zhongkao.support.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.WebviewActivity;
import com.velnelor.zhongkao.activity.album.AlbumActivity;
import com.velnelor.zhongkao.activity.campaign.InviteCampaignActivity;
import com.velnelor.zhongkao.activity.campaign.LotteryActivity;
import com.velnelor.zhongkao.activity.campaign.ReadingActivity;
import com.velnelor.zhongkao.activity.me.MeForumActivity;
import com.velnelor.zhongkao.activity.play.PlayActivity;
import com.velnelor.zhongkao.api.AlbumApi;
import com.velnelor.zhongkao.api.AudioApi;
import com.velnelor.zhongkao.api.ServerUrls;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.CampaignSettingModel;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.model.respBean.AlbumAudiosRespBean;
import com.velnelor.zhongkao.model.respBean.AudioGetRespBean;
import com.velnelor.zhongkao.support.manager.CampaignManager;
import com.velnelor.zhongkao.support.manager.ShareApi;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.google.gson.Gson;

public class ActionJumper {

    /**
     * Shared by every instance; each opener builds its Intent against this Context, so it must be
     * set before any open call.
     */
    private static Context context;

    private static ActionJumper instance;

    private ActionJumper() {

    }

    /**
     * When instance is null, c replaces the static context that all later opens launch from.
     */
    public static ActionJumper getInstance(Context c) {
        if (ActionJumper.instance == null) {
            ActionJumper.context = c;
            return new ActionJumper();
        } else {
            return instance;
        }
    }

    /**
     * A user counts as logged in when the "gUser" config entry parses to a UserModel; Gson returns
     * null for a null string, so a missing entry reads as logged out.
     */
    private boolean isLoggedIn() {
        String userStr = AppConfig.getInstance().lookup("gUser");
        Gson g = new Gson();
        UserModel user = g.fromJson(userStr, UserModel.class);
        return user != null ? true : false;
    }

    /**
     * 打开邀请有礼页面
     */
    public void openInviteCampaign() {
        if (isLoggedIn()) {
            Intent intent = new Intent(context, InviteCampaignActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 打开专辑
     */
    public void openAlbum(final int albumId, final String refer) {
        // Nothing is shown until the album request succeeds; the activity is started from inside
        // the validator callback.
        if (isLoggedIn()) {
            try {
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.configure(AlbumApi.albumAudios, 1, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String result) {
                        try {
                            if (result != null) {
                                AlbumAudiosRespBean albumRespBean = (AlbumAudiosRespBean) JsonUtil.fromJsonToBean(
                                        result, AlbumAudiosRespBean.class);
                                if (albumRespBean != null) {
                                    String resultCode = albumRespBean.getResultCode();
                                    // A success code with a null album starts nothing but still
                                    // returns true; only a null reply, a null bean, another code
                                    // or an exception return false.
                                    if (ResultCodeUtil.isSuccessCode(resultCode)) {
                                        AlbumModel album = albumRespBean.getResponse().getAlbum();
                                        if (album != null) {
                                            Intent albumIntent = new Intent(context, AlbumActivity.class);
                                            albumIntent.putExtra("album", album);
                                            context.startActivity(albumIntent);
                                        }
                                        return true;
                                    } else {
                                        return false;
                                    }
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        } catch (Exception e) {
                            // Parse or launch failures are sent to the crash log and reported as
                            // an invalid response rather than thrown.
                            CrashHandler.getInstance().saveCrashLog(e);
                            return false;
                        }
                    }
                });
                apiRequest.params.putInt("page", 1);
                // One page of up to 200 audios is requested for the album.
                apiRequest.params.putInt("page_size", 200);
                apiRequest.params.putInt("album_id", albumId);
                apiRequest.execute2();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 打开抽奖页面
     */
    public void openLottery(String refer) {
        if (isLoggedIn()) {
            // The current campaign setting from CampaignManager is passed along so LotteryActivity
            // has it on start.
            CampaignSettingModel campaignSetting = CampaignManager.getInstance().getCampaignSetting();
            Intent intent = new Intent(context, LotteryActivity.class);
            intent.putExtra("campaignSetting", campaignSetting);
            context.startActivity(intent);
        }
    }

    /**
     * 打开网页视图
     */
    public void openWebview(String url, int webviewAction, final String refer) {
        if (isLoggedIn()) {
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", url);
            // The "webviewAction" extra is always 2 and "browser" always 0; the caller's
            // webviewAction value travels under "paramType".
            intent.putExtra("webviewAction", 2);
            intent.putExtra("browser", 0);
            intent.putExtra("paramType", webviewAction);
            context.startActivity(intent);
        }
    }

    /**
     * 打开论坛
     */
    public void openForum(String url, String refer) {
        // hasBackToIndex is false only for the exact forum index URL; any other url, such as a
        // single thread page, gets true. No login is needed.
        String indexUrl = ServerUrls.webBaseUrl + "bar_index?product_id=1001";
        boolean hasBackToIndex = !indexUrl.equals(url);
        Intent intent = new Intent(context, MeForumActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("refer", refer);
        intent.putExtra("hasBackToIndex", hasBackToIndex);
        context.startActivity(intent);
    }

    /**
     * 打开分享
     */
    public void share(String url, String refer, String... params) {
        if (isLoggedIn()) {
            // Sharing runs only when at least one extra param is passed; the params' values
            // themselves are not read. ShareApi.openShop receives refer before url.
            if (params.length > 0) {
                ShareApi.openShop(context, refer, url);
            }
        }
    }

    /**
     * 打开晨读
     */
    public void openReading() {
        Intent intent = new Intent(context, ReadingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开播放
     */
    public void openPlay(final int audioId, final String refer) {
        if (isLoggedIn()) {
            try {
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.configure(AudioApi.audioGet, 1, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String result) {
                        try {
                            if (result != null) {
                                AudioGetRespBean audioRespBean = (AudioGetRespBean) JsonUtil.fromJsonToBean(
                                        result, AudioGetRespBean.class);
                                if (audioRespBean != null) {
                                    String resultCode = audioRespBean.getResultCode();
                                    // The same "0000" success check as ResultCodeUtil. A null
                                    // resultCode throws here, which lands in the catch below and
                                    // shows the no-network toast.
                                    if (resultCode.equals("0000")) {
                                        final AudioModel audio = audioRespBean.getResponse();
                                        Intent playIntent = new Intent(context, PlayActivity.class);
                                        playIntent.putExtra("audio", audio);
                                        playIntent.putExtra("refer", refer);
                                        context.startActivity(playIntent);
                                        return true;
                                    } else {
                                        // A non-success code shows the server's own message for a
                                        // long toast.
                                        MessageToast messageToast = new MessageToast(audioRespBean.getMsg(), Toast.LENGTH_LONG);
                                        messageToast.show();
                                        return false;
                                    }
                                } else {
                                    // A reply that parses to null is reported to the user as a
                                    // network problem.
                                    MessageToast messageToast = new MessageToast(App.appContext.getString(R.string.no_network),
                                            Toast.LENGTH_SHORT);
                                    messageToast.show();
                                    return false;
                                }
                            } else {
                                MessageToast messageToast = new MessageToast(App.appContext.getString(R.string.no_network),
                                        Toast.LENGTH_SHORT);
                                messageToast.show();
                                return false;
                            }
                        } catch (Exception e) {
                            // Any exception also shows the no-network toast and is written to the
                            // crash log.
                            MessageToast messageToast = new MessageToast(App.appContext.getString(R.string.no_network),
                                    Toast.LENGTH_SHORT);
                            messageToast.show();
                            CrashHandler.getInstance().saveCrashLog(e);
                            return false;
                        }
                    }
                });
                apiRequest.params.putInt("audio_id", audioId);
                apiRequest.execute2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开外部浏览器
     */
    public void openBrowser(String url, String refer) {
        // Hands the URL to whatever app handles ACTION_VIEW for it; if none does, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

}
