/*
 * Runs the entry login screen, which offers QQ, WeChat and Weibo sign-in plus a link to phone
 * login. Each platform button hands a new ShareSDK platform object to presenter.loginByPlatform.
 * The presenter answers through showLoading, unregisterEventBus, navigateToMain and
 * navigateToEditInfo. It is tied to the activity: attachView runs in onCreateView, start runs on
 * every onResume, and detachView runs in onDestroy. Events reach the presenter first, and type
 * 200000 finishes the activity.
 */
package com.velnelor.zhongkao.module.login.loginPre;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.common.d.i;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.login.loginPhone.LoginPhoneActivity;
import com.velnelor.zhongkao.module.login.loginRegisterEditInfo.LoginRegisterEditInfoActivity;
import com.velnelor.zhongkao.module.main.MainActivity;

public class LoginPreFragment extends BaseFragment implements LoginPreContract.View2 {
    private LoginPreContract.Presenter presenter;

    private View qqButton;
    private View wechatButton;
    private View weiboButton;

    private TextView loginOrRegisterButton;

    private ProgressDialog progressDialog;

    public static LoginPreFragment newInstance() {
        return new LoginPreFragment();
    }

    @Override
    public void onDestroy() {
        // Only this lifecycle method guards against a missing presenter, while onCreateView and
        // onResume call it directly.
        if (null != presenter) {
            presenter.detachView(activity);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // start() runs on every resume, not just the first, so coming back from another screen
        // triggers it again.
        presenter.start();
    }

    @Override
    public void setPresenter(LoginPreContract.Presenter presenter) {
        // The presenter is stored as returned by i.a and used without null checks in onCreateView,
        // onResume and the click handlers.
        this.presenter = i.a(presenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {
        presenter.onEventComming(eventMessage);
        // Only 200000 is matched here, whereas the phone screen also finishes on 200001.
        switch (eventMessage.getType()) {
            case 200000:
                registerEventBus();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachView is called before inflation, so the presenter must already be set when the
        // view is created.
        presenter.attachView(activity);
        View view = inflater.inflate(R.layout.fragment_loginpre, container, false);

        qqButton = view.findViewById(R.id.btn_loginpre_loginbyqq);
        wechatButton = view.findViewById(R.id.btn_loginpre_loginbywechat);
        weiboButton = view.findViewById(R.id.btn_loginpre_loginbyweibo);

        // The dialog exists only once the view is built, which is why showLoading and
        // unregisterEventBus check it for null.
        progressDialog = new ProgressDialog(activity);

        loginOrRegisterButton = (TextView) view.findViewById(R.id.btn_loginpre_loginOrRegister);

        qqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击qq登录的view
                // A new platform object is built on each tap and bound to the current activity.
                presenter.loginByPlatform(new QQ(activity));
            }
        });

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击微信登录的view
                presenter.loginByPlatform(new Wechat(activity));
            }
        });

        weiboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击微博登录的view
                presenter.loginByPlatform(new SinaWeibo(activity));
            }
        });

        loginOrRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击登录或注册的view
                Intent intent = new Intent(activity, LoginPhoneActivity.class);
                activity.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void showLoading(final String text) {
        // The work is posted to the main looper so callers on any thread can use this method,
        // while the dialog itself is touched only on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A dialog that is already showing is dismissed and then shown again with the new
                // text, so repeated calls just replace the message.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (progressDialog != null) {
                    progressDialog.setMessage(text);
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void unregisterEventBus() {
        // Closes the loading dialog on the main thread if it is showing, and does nothing else.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onLoginError(String text) {

    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // The flags reuse an existing MainActivity and clear the activities above it, and finish()
        // then removes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void navigateToEditInfo() {
        Intent intent = new Intent(activity, LoginRegisterEditInfoActivity.class);
        activity.startActivity(intent);
        // The login screen is finished so that pressing back from edit-info does not return here.
        activity.finish();
    }
}
