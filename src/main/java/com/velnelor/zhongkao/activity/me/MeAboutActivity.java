/*
 * Builds the about screen inside the shared plate layout. init() reads a config flag and stores
 * the share helper, and initUI() inflates the body, shows a version string and attaches a click
 * handler to each row. One row opens a share dialog whose callbacks each reset the helper before
 * sharing to a chosen platform or copying a link, and two rows open fixed web addresses. The share
 * callbacks rely on shareUtil having been set in init() before any row is clicked.
 */
package com.velnelor.zhongkao.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.dialog.ShareDialog;

/**
 * 关于我们页面
 */
public class MeAboutActivity extends BasePlateActivity{
	// 开发模式开关，配置项为 "false" 时关闭
	private boolean isDEV;

	private TextView txtMeAboutVersion;
	private RelativeLayout layMeAboutVer;
	private RelativeLayout layMeAboutTuitor;
	private RelativeLayout layMeAboutFriend;
	private RelativeLayout layMeAboutWeibo;
	private RelativeLayout layMeAboutWechat;
	private RelativeLayout layMeAboutQQ;
	private RelativeLayout layMeAboutWebsite;

	private ShareHelper shareUtil;

	/**
	 * Parses the address and hands it to whatever app answers ACTION_VIEW for that URI;
	 * startActivity throws ActivityNotFoundException if no app can handle it.
	 */
	private void openUrl(String url){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	protected void init() {
		// The flag is true for any value except the exact string "false"; a null result from
		// lookup would throw here, because equals is called on it.
		isDEV = !AppConfig.getInstance().lookup("has_open_dev").equals("false");
		// Shared helper bound to this activity, used by every share option below.
		shareUtil = ShareHelper.getInstance(this);
	}

	@Override
	public void initUI() {
		super.initUI();
		txtTopTitle.setText(App.appContext.getString(R.string.title_about));

		// Inflates the body straight into the base class container layBodyBox, so the findViewById
		// calls below only find their views after this line.
		View.inflate(this, R.layout.body_me_about, layBodyBox);
		
		// Joins two config values with an underscore, e.g. appver "2.1" and appid "7" give
		// "2.1_7"; a null value would appear as the text "null" through string concatenation.
		String ver = AppConfig.getInstance().lookup("appver")+"_"+AppConfig.getInstance().lookup("appid");
		txtMeAboutVersion = (TextView) findViewById(R.id.txtMeAboutVersion);
		txtMeAboutVersion.setText(ver);
		
		layMeAboutVer = (RelativeLayout) findViewById(R.id.layMeAboutVer);
		layMeAboutTuitor = (RelativeLayout) findViewById(R.id.layMeAboutTuitor);
		layMeAboutFriend = (RelativeLayout) findViewById(R.id.layMeAboutFriend);
        layMeAboutWeibo = (RelativeLayout) findViewById(R.id.layMeAboutWeibo);
        layMeAboutWechat = (RelativeLayout) findViewById(R.id.layMeAboutWechat);
        layMeAboutWebsite = (RelativeLayout) findViewById(R.id.layMeAboutWebsite);

		layMeAboutVer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		layMeAboutTuitor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// A new dialog is built on each click, with one callback per share target.
		layMeAboutFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareDialog(MeAboutActivity.this, new ShareDialog.ShareListener() {
					@Override
					public void onQQShare() {
						// Every option calls reset() on the shared helper before acting, so the
						// helper is reset once for each chosen target.
						shareUtil.reset();
						shareUtil.share(QQ.NAME);
					}

					@Override
					public void onQZoneShare() {
						shareUtil.reset();
						shareUtil.share(QZone.NAME);
					}

					@Override
					public void onWeiboShare() {
						shareUtil.reset();
						shareUtil.share(SinaWeibo.NAME);
					}

					@Override
					public void onWeixinShare() {
						shareUtil.reset();
						shareUtil.share(Wechat.NAME);
					}

					@Override
					public void onMomentsShare() {
						shareUtil.reset();
						shareUtil.share(WechatMoments.NAME);
					}

					@Override
					public void onCopyLinkShare() {
						shareUtil.reset();
						// This option copies a share link instead of posting to a platform.
						shareUtil.copyShareLink();
					}
				}).show();
			}
		});

        layMeAboutWeibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web address through openUrl.
                openUrl("http://weibo.com/example_account");
            }
        });

        layMeAboutWechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        layMeAboutWebsite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web address through openUrl.
                openUrl("http://www.learning.example/");
            }
        });
	}
	
	


	@Override
	protected void onEventComming(EventMessage event) {
		// Events are passed to the base class unchanged.
		super.onEventComming(event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private int clickCount = 0;
	private Toast toast;



}
