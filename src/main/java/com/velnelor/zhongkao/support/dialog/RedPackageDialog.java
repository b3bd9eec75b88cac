/*
 * Shows a three-page red-packet dialog whose pages are swapped by a two-half 3D flip of the root
 * view. A flip first turns the root view from 0 to 90 degrees. When that ends, the listener
 * switches the visible page and posts a runnable that turns it back from plus or minus 90 to 0.
 * The open button moves from page 1 to 2. The share buttons run ShareHelper, and its callbacks
 * call grantReward, which asks the server for the reward, reloads messages and flips to page 3.
 * The caller's RedPackageCallback decides whether each button acts, and currentPage is shared by
 * showPage, bindViews and the back-key handler.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.me.MessageQueueActivity;
import com.velnelor.zhongkao.api.CampaignApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.database.dao.MessageDAO;
import com.velnelor.zhongkao.model.MessageModel;
import com.velnelor.zhongkao.model.RedPackageConfigModel;
import com.velnelor.zhongkao.model.respBean.Response;
import com.velnelor.zhongkao.support.common.ShareHelper;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.http.ApiRequest.ResponseValidator;
import com.velnelor.zhongkao.support.view.MessageToast;
import com.velnelor.zhongkao.support.view.animation.Rotate3dAnimation;

import java.text.SimpleDateFormat;
import java.util.Date;

import onekeyshare.e;

public class RedPackageDialog {
	private Context context;
	private Dialog dialog;
	private View rootView;
	private View page1;
	private View page2;
	private View page3;
	private ImageView openButton;
	private ImageView wechatMomentButton;
	private ImageView qzoneButton;
	private ImageView storeButton;
	/**
	 * Asked on every button click; a false answer makes that click do nothing, except that the
	 * store button still refreshes messages.
	 */
	private RedPackageCallback callback;
	
	private RedPackageConfigModel config;
	
	/** 是否已拆开红包 **/
	private boolean opened = false;
	/** 当前已分享的次数 **/
	private int shareCount = 0;
	
	/**
	 * Number of the visible page, 1 to 3. showPage and setCurrentPage write it; bindViews and the
	 * back-key handler read it.
	 */
	private int currentPage = 1;
	
	public RedPackageDialog(Context context, RedPackageConfigModel model, RedPackageCallback callback) {
		this.context = context;
		this.config = model;
		this.callback = callback;
	}
	
	/**
	 * First half of a flip: turns rootView from startDegree to endDegree about its centre over 200
	 * ms, speeding up. The listener then carries fromPage and toPage on to the second half.
	 */
	private void startFlipAnimation(final int fromPage, final int toPage, float startDegree, float endDegree) {
		float centerX = rootView.getWidth() / 2.0f;
		float centerY = rootView.getHeight() / 2.0f;
		
		Rotate3dAnimation anim = new Rotate3dAnimation(startDegree, endDegree, centerX, centerY, 500.0f, true);
		anim.setDuration(200);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setAnimationListener(new PageAnimationListener(fromPage, toPage));
		rootView.startAnimation(anim);
	}
	
	/**
	 * Second half of a flip: swaps which page is visible, then turns rootView from startDegree
	 * back to endDegree (0) over 200 ms, slowing down.
	 */
	private void flipPages(View fromPage, View toPage, int startDegree, int endDegree) {
		float centerX = toPage.getWidth() / 2.0f;
		float centerY = toPage.getHeight() / 2.0f;
		// A GONE page reports zero size, so it is measured with unspecified specs to get a centre.
		if(centerX == 0 || centerY == 0) {	// 如果toPage还没有显示出来(有可能设为了Visibility.gone)
			toPage.measure(0, 0);
			centerX = toPage.getMeasuredWidth() / 2.0f;
			centerY = toPage.getMeasuredHeight() / 2.0f;
		}
		
		fromPage.setVisibility(View.GONE);
		toPage.setVisibility(View.VISIBLE);
		

		Rotate3dAnimation anim = new Rotate3dAnimation(startDegree, endDegree, centerX, centerY, 500.0f, false);
		anim.setDuration(200);
		anim.setInterpolator(new DecelerateInterpolator());
		rootView.startAnimation(anim);
	}
	
	/**
	 * Bridges the two halves of a flip by remembering the page pair until the first animation
	 * ends.
	 */
	private final class PageAnimationListener implements AnimationListener {

		private int fromPage;
		private int toPage;
		
		private PageAnimationListener(int fromPage, int toPage) {
			this.fromPage = fromPage;
			this.toPage = toPage;
		}
		
		@Override
		public void onAnimationEnd(Animation paramAnimation) {
			// Posting runs the second half on a later message-loop turn, after showPage below has
			// already switched the visible page and currentPage.
			rootView.post(new PageFlipRunnable(fromPage, toPage));
			showPage(toPage);
		}

		@Override
		public void onAnimationRepeat(Animation paramAnimation) {
		}

		@Override
		public void onAnimationStart(Animation paramAnimation) {
		}
	}
	
	/**
	 * Chooses the start angle of the second half from the page pair: forward moves (1 to 2, 2 to
	 * 3) start at -90 and backward moves (3 to 2, 2 to 1) at 90. Any other pair gets no second
	 * half.
	 */
	private final class PageFlipRunnable implements Runnable {
		private int fromPage;
		private int toPage;
		
		public PageFlipRunnable(int fromPage, int toPage) {
			this.fromPage = fromPage;
			this.toPage = toPage;
		}

		@Override
		public void run() {
			if(fromPage == 1 && toPage == 2) {	//首页-->开红包页
				flipPages(page1, page2, -90, 0);
			} else if(fromPage == 2 && toPage == 3) {	//开红包页-->微信页
				flipPages(page2, page3, -90, 0);
			} else if(fromPage == 3 && toPage == 2) {	//微信页-->开红包页
				flipPages(page3, page2, 90, 0);
			} else if(fromPage == 2 && toPage == 1) {	//开红包页-->首页
				flipPages(page2, page1, 90, 0);
			}
		}
	}

	/**
	 * Sets up the red-packet share for config with a callback that decides when to grant the
	 * reward, then shares to the named platform.
	 */
	private void share(String shareType) {
		// The cast requires context to be a FragmentActivity; any other Context throws
		// ClassCastException here.
		ShareHelper shareHelper = ShareHelper.getInstance((FragmentActivity) context);
		shareHelper.setRedPackageShare(config, new e() {
			
			@Override
			public void b() {
				shareCount++;
				// 满三次后直接领取奖励
				if(shareCount < 3) {
					new MessageToast("请先完成分享", 1).show();
				} else {
					grantReward();
				}
			}
			
			@Override
			public void a() {
				grantReward();
			}
			
			@Override
			public void a(Platform arg0, Platform.ShareParams arg1) {
				
			}
		});
		shareHelper.share(shareType);
	}
	
	/**
	 * Requests the campaign reward for the stored client id. Exceptions while building or sending
	 * the request are only printed.
	 */
	private void grantReward() {
		try {
			ApiRequest request = new ApiRequest();
			request.configure(CampaignApi.campaignTermAcquire, 0, new ResponseValidator() {
				@Override
				public boolean validate(String jsonText) {
					if(jsonText != null) {
						com.google.gson.Gson gson = new com.google.gson.Gson();
						Response response = gson.fromJson(jsonText, Response.class);
						// Only result code "0000" counts as success; it reloads messages and flips
						// from page 2 to page 3. A null body or any other code leaves the dialog
						// as it is.
						if(response.getResultCode().equals("0000")) {
							refreshMessages();
							flipToPage(2, 3);
						} 
					}
					// Returns false whatever the outcome.
					return false;
				}
			});
			request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
			request.execute2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks MessageDAO to fetch messages newer than the newest stored one. It passes id 0 when
	 * nothing is stored yet.
	 */
	private void refreshMessages() {
		MessageDAO messageDAO = new MessageDAO();
		MessageModel message = messageDAO.getLatestMessage();
		
		int lastMessageId = 0;
		if(message != null) {
			lastMessageId = message.getId();
		}
		messageDAO.loadFromNet("RedPackageDialog", AppConfig.getInstance().lookup("clientid"), lastMessageId);
	}
	
	private void bindViews() {
		page1 = rootView.findViewById(R.id.view_redpackage_page1);
		page2 = rootView.findViewById(R.id.view_redpackage_page2);
		page3 = rootView.findViewById(R.id.view_redpackage_page3);
		openButton = (ImageView) rootView.findViewById(R.id.imageview_redpackage_btnOpen);
		wechatMomentButton = (ImageView) rootView.findViewById(R.id.imageview_redpackage_btnWechatMoment);
		qzoneButton = (ImageView) rootView.findViewById(R.id.imageview_redpackage_btnQZone);
		storeButton = (ImageView) rootView.findViewById(R.id.imageview_redpackage_btnStore);
		
		OnClickListener clickEvent = new OnClickListener() {   
			@Override   
			public void onClick(View v) {   
				switch (v.getId()) {
				case R.id.imageview_redpackage_btnOpen:	// 开红包
					if(callback.canOpen()) {
						flipToPage(1, 2);
					}
					break;
				case R.id.imageview_redpackage_btnWechatMoment:	// 开红包页-->微信转发
					if(callback.canShareWechatMoment()) {
						share(WechatMoments.NAME);
					}
					break;
				case R.id.imageview_redpackage_btnQZone:	// 开红包页-->QZone转发
					if(callback.canShareQZone()) {
						share(QZone.NAME);
					}
					break;
				case R.id.imageview_redpackage_btnStore:	// 微信页-->兑换商店
					// Runs on every store click, before canOpenStore is asked.
					refreshMessages();
					if(callback.canOpenStore()) {
						Intent intent = new Intent(context, MessageQueueActivity.class);
						context.startActivity(intent);
						dialog.dismiss();
					}
					break;
				default:
					break;
				}
				
			}   
		};
		
		openButton.setOnClickListener(clickEvent);
		wechatMomentButton.setOnClickListener(clickEvent);
		qzoneButton.setOnClickListener(clickEvent);
		storeButton.setOnClickListener(clickEvent);
		
		// Shows the page held in currentPage, so a setCurrentPage call made before show decides
		// the first page. Values outside 1 to 3 leave the pages as the layout inflated them.
		switch(currentPage) {
		case 1:
			showPage(1);
			break;
		case 2:
			showPage(2);
			break;
		case 3:
			showPage(3);
			break;
		}
	}
	
	/**
	 * Hides all three pages and then shows the requested one. An id outside 1 to 3 leaves every
	 * page hidden but is still stored in currentPage.
	 */
	private void showPage(int pageId) {
		page1.setVisibility(View.GONE);
		page2.setVisibility(View.GONE);
		page3.setVisibility(View.GONE);
		
		if(pageId == 1) {
			page1.setVisibility(View.VISIBLE);
		} else if(pageId == 2) {
			page2.setVisibility(View.VISIBLE);
		} else if(pageId == 3) {
			page3.setVisibility(View.VISIBLE);
		}
		this.currentPage = pageId;
	}
	
	/**
	 * Builds a new centred dialog on each call, binds the views, blocks outside-touch cancel and
	 * shows it. The back-key listener is attached after show.
	 */
	public void show() {
		dialog = new Dialog(context, R.style.custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.dialog_redpackage, null);
		dialog.setContentView(rootView);
		
		Window window = dialog.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		
		window.setAttributes(params);

		bindViews();
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.setOnKeyListener(new OnKeyListener() {  
        	@Override  
        	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
        		// Every back key event, down and up, stores today's date as "yyyy-MM-dd" under
        		// gshowredpackagedate.
        		if (keyCode == KeyEvent.KEYCODE_BACK) { 
        			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        			String curDate = sdf.format(new Date());
        			AppConfig.getInstance().setValue("gshowredpackagedate", curDate);
        			
        			// On page 2 both back events are consumed and only the release flips back to
        			// page 1. On other pages false is returned, so the dialog handles back itself.
        			if(currentPage == 2) {	// 拆红包页按返回时直接回退到首页
        				if (event.getAction() == KeyEvent.ACTION_UP) {
        					flipToPage(2, 1);
        				}
        				return true;
        			}
        			return false;  
        		} else {  
        			return false;  
        		}  
        	}  
        }); 
	}
	
	/**
	 * Only affects which page appears if called before show, because bindViews reads it there;
	 * afterwards showPage overwrites it.
	 */
	public void setCurrentPage(int pageIndex) {
		this.currentPage = pageIndex;
	}
	
	/**
	 * Always starts from 0 to 90 degrees; PageFlipRunnable picks the second half's angles from the
	 * page pair.
	 */
	public void flipToPage(int currentPage, int targetPage) {
		startFlipAnimation(currentPage, targetPage, 0f, 90f);
	}
	
	/**
	 * Supplied by the caller to allow or block each button's action.
	 */
	public interface RedPackageCallback {
		boolean canShareWechatMoment();
		boolean canShareQZone();
		boolean canOpen();
		boolean canOpenStore();
	}
}
