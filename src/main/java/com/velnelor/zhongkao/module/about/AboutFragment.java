/*
 * The view side of the about screen. initView sets the toolbar title, shows a version label built
 * from two stored preferences, and opens a share dialog when the friend row is tapped. The content
 * comes from the layout returned by getContentLayoutId. The presenter arrives through
 * setPresenter, and close finishes the hosting activity.
 */
package com.velnelor.zhongkao.module.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.customview.dialog.ShareDialog2;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.google.common.base.Preconditions;

public class AboutFragment extends BaseToolbarFragment implements AboutContract.View2 {

    /**
     * Assigned through setPresenter, which rejects null with the NullPointerException that Guava's
     * checkNotNull throws.
     */
    private AboutContract.Presenter presenter;

    private TextView versionText;
    private ImageView logoView;
    private View friendView;

    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    // Presenter implement ############################################
    @Override
    public void setPresenter(AboutContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void close() {
        // Ends the whole hosting activity rather than removing only this fragment.
        activity.finish();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initView(View view) {
        titleText.setText("关于云雀");

        versionText = (TextView) view.findViewById(R.id.txtMeAboutVersion);
        logoView = (ImageView) view.findViewById(R.id.imgMeAboutLogo);

        // The label joins the "appver" and "appid" preferences with an underscore. For example,
        // appver 5.99.99 and appid skylark1 give "5.99.99_skylark1", which matches the check on
        // the next line and gets an extra suffix.
        String sver = AppPrefs.getInstance().get("appver", "") + "_" + AppPrefs.getInstance().get("appid", "");
        versionText.setText("版本号 " + sver);
        if ("5.99.99_skylark1".equals(sver))
            versionText.setText("版本号 " + sver + " 荣誉测试版");
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        friendView = view.findViewById(R.id.layMeAboutFriend);
        friendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出分享控件
                ShareHelper.getInstance(activity).reset();
                // Each platform callback passes that platform's NAME constant from the share SDK
                // to share, while onShareOther calls shareToOthers. A new dialog is built and
                // shown on every tap.
                new ShareDialog2(activity, new ShareDialog2.ShareDialogListener() {
                    @Override
                    public void onShareQQ() {
                        // QQ分享
                        ShareHelper.getInstance(activity).share(QQ.NAME);
                    }

                    @Override
                    public void onShareQZone() {
                        // QQ空间分享
                        ShareHelper.getInstance(activity).share(QZone.NAME);
                    }

                    @Override
                    public void onShareSinaWeibo() {
                        // 新浪微博分享
                        ShareHelper.getInstance(activity).share(SinaWeibo.NAME);
                    }

                    @Override
                    public void onShareWechat() {
                        // 微信好友分享
                        ShareHelper.getInstance(activity).share(Wechat.NAME);
                    }

                    @Override
                    public void onShareWechatMoments() {
                        // 微信朋友圈分享
                        ShareHelper.getInstance(activity).share(WechatMoments.NAME);
                    }

                    @Override
                    public void onShareOther() {
                        // 其他
                        ShareHelper.getInstance(activity).shareToOthers();
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onEventComming(EventMessage event) {

    }
}
