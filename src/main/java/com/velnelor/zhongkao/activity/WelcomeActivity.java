/*
 * Shows the welcome screen and later hands over to the login screen. init reads from config
 * whether the online welcome mode is on and marks the welcome as shown. initUI then either loads a
 * cached welcome model or schedules the move to login. Results arrive as event codes in
 * onEventComming. Code 200000 opens login and, in online mode, asks the model to load from the
 * network; other codes show a welcome image, reschedule login, cache a result or finish.
 */
package com.velnelor.zhongkao.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseActivity;
import com.velnelor.zhongkao.activity.login.LoginPreActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.WelcomeModel;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WelcomeActivity extends BaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = "WelcomeActivity";

    private WelcomeModel welcomeModel;

    private boolean isOpenOline;//是否开启在线欢迎页

    /**
     * After AppConfig.timeoutMillis the runnable posts code 200000, which onEventComming handles
     * by opening the login screen.
     */
    private void startLoginDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventPoster.post3(200000);
            }
        }, AppConfig.timeoutMillis);
    }

    /**
     * 初始化欢迎页对象并从缓存加载
     */
    private void initWelcomeModel() {
        // welcomeModel is created only in online mode; the 200000 branch checks the same flag
        // before using it.
        this.welcomeModel = new WelcomeModel();
        welcomeModel.loadFromCache();   // 从缓存中加载欢迎页信息
    }

    /**
     * 显示欢迎页
     */
    public void showWelcomeImage(WelcomeModel welcomeModel) {
        // A blank image URL leaves the layout's own image in place.
        if (!StringUtils.isBlank(welcomeModel.getImage())) {
            ImageView imgWelcome = (ImageView) this.findViewById(R.id.imgWelcome);
            // 显示欢迎页
            ImageLoader.getInstance().displayImage(
                    welcomeModel.getImage(),
                    imgWelcome,
                    ImageUtil.buildImageOptions(R.drawable.welcome));
        }
    }

    @Override
    protected void initUI() {
        // 设置界面内容
        setContentView(R.layout.activity_welcome);

        if (isOpenOline) {
            // 初始化欢迎页对象
            initWelcomeModel();
        } else {
            // 延迟后跳转登入页
            startLoginDelayed();
        }
    }

    @Override
    protected void init() {
        // 是否开启在线欢迎页
        isOpenOline = AppConfig.getInstance().lookup("isOpenOnlineWelcome") != null
                && AppConfig.getInstance().lookup("isOpenOnlineWelcome").equals("true");

        // 设置欢迎页已经加载
        AppConfig.getInstance().setValue("has_show_welcome", true);
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

        switch (eventMessage.getCode()) {
            case 100000:
                // The network payload is handed to cacheRecord before the activity finishes.
                welcomeModel.cacheRecord((WelcomeModel) eventMessage.getPayload()); // 从网络中加载之后要保存到缓存中
                finish();
                break;
            case 100010:
                finish();
                break;
            case 100020:
                showWelcomeImage((WelcomeModel) eventMessage.getPayload());
                startLoginDelayed();
                break;
            case 100030:
                startLoginDelayed();
                break;
            case 200000:
                // 跳转到登入页
                startActivity(new Intent(this, LoginPreActivity.class));
                if (isOpenOline) {
                    welcomeModel.loadFromNet();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
