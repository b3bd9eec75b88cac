/*
 * Lists recommended apps; each row shows a name, an introduction, a thumbnail loaded by the image
 * loader and a download button. The button's look and click action come from a per-position flag
 * in ViewHelper's shared check-states list. A click starts a download notification, and its shown
 * and dismissed callbacks set that flag and redraw the button if the button still belongs to the
 * same row. Because the flag lives outside the views, a row that is bound again later still shows
 * the right state.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.AdModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.common.ViewHelper;
import com.velnelor.zhongkao.support.download.notification.DownloadNotification;
import com.velnelor.zhongkao.support.download.notification.NotifyCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * <dl>
 * <dd>描述：应用推荐列表适配器</dd>
 * </dl>
 */
public class AdAdapter extends MutableModelAdapter<AdModel> {

	public AdAdapter(Context context, List<AdModel> items) {
		super(context, items);
	}

	@Override
	protected View createItemView(final int position, View convertView, ViewGroup parent) {

		AdViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_adlist, null);
			holder = new AdViewHolder();

			holder.titleView = (TextView) convertView
					.findViewById(R.id.txtAdTitle);
			holder.descView = (TextView) convertView
					.findViewById(R.id.txtAdDesc);
			holder.thumbView = (ImageView) convertView
					.findViewById(R.id.imgAdThumb);
			holder.downloadButton = (ImageView) convertView
					.findViewById(R.id.imgAdDownload);

			convertView.setTag(holder);
		} else {
			holder = (AdViewHolder) convertView.getTag();
		}

		AdModel model = items.get(position);

		holder.titleView.setText(model.getAppName());
		holder.descView.setText(model.getAppIntroduce());
		ImageLoader.getInstance().displayImage(
				model.getAppAvatar(),
				holder.thumbView,
				ImageUtil.buildImageOptions(R.drawable.bg_album));
		
		updateDownloadState(position, holder.downloadButton);

		return convertView;
	}

	/**
	 * Builds a download notification from the item's URL, name and avatar, starts it, and then
	 * reports the item by its id.
	 */
	private void startDownload(final int position, final View view) {
		final AdModel model = items.get(position);
		
		new DownloadNotification(App.appContext, model.getAppUrl(), model.getAppName(), model.getAppAvatar(), new NotifyCallback() {
			@Override
			public void onShown() {
				ViewHelper.getCheckStates().set(position, true);
				ImageView iv = (ImageView) view;
				// The list may have reused this button for another row by the time this runs. Its
				// tag holds the position it was last bound to, so it is redrawn only if that still
				// equals this position.
				if (Integer.valueOf(position).equals(iv.getTag())) {
					updateDownloadState(position, iv);
				}
			}

			@Override
			public void onDismissed() {
				ViewHelper.getCheckStates().set(position, false);
				ImageView iv = (ImageView) view;
				if (Integer.valueOf(position).equals(iv.getTag())) {
					updateDownloadState(position, iv);
				}
			}
		}).fetchIconAndNotify();
		
		model.reportById(model.getId());
	}

	private void updateDownloadState(final int position, ImageView iv) {
		iv.setTag(position);
		// The cast unboxes the stored value, so the shared list must hold a non-null Boolean at
		// every position shown. True draws the busy icon with a linearly interpolated rolling
		// animation and a click listener that does nothing. False clears the animation, restores
		// the download icon and lets a click start a download.
		if ((Boolean) ViewHelper.getCheckStates().get(position)) {
			iv.setImageResource(R.drawable.app_downloading);
			Animation circle_anim = AnimationUtils.loadAnimation(App.appContext, R.anim.animation_rolling);
			LinearInterpolator interpolator = new LinearInterpolator();
			circle_anim.setInterpolator(interpolator);
			if (circle_anim != null) {
				iv.startAnimation(circle_anim);
			}
			
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		} else {
			iv.clearAnimation();
			iv.setImageResource(R.drawable.app_download);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startDownload(position, v);
				}
			});
		}
	}

	public static class AdViewHolder {
		TextView titleView;
		TextView descView;
		ImageView thumbView;
		ImageView downloadButton;
	}

}
