/*
 * Lists the timer choices of a ClockDialog and applies one when its row is tapped. getView reuses
 * rows through a ViewHolder and shows the selected or unselected icon from each item's flag. A tap
 * starts or clears the shared PlaybackCountdown, moves the selection to that item, redraws, logs
 * the choice, then tells the dialog to notify its listener and dismiss.
 */
package com.velnelor.zhongkao.support.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.support.common.AnalyticsLogger;
import com.velnelor.zhongkao.support.common.PlaybackCountdown;
import com.velnelor.zhongkao.support.dialog.ClockDialog;
import com.velnelor.zhongkao.support.dialog.ClockDialog.ClockItem;

import java.util.List;

public class ClockAdapter extends BaseAdapter {

	private List<ClockItem> items;
	/**
	 * The owning dialog, used only to notify and dismiss after a choice.
	 */
	private ClockDialog listener;

	public ClockAdapter(List<ClockItem> items, ClockDialog listener) {
		this.items = items;
		this.listener =listener;
	}

	public ClockItem getTimerOption(int index) {
		return getCount() > 0 ? items.get(index) : null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getTimerOption(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {       
			convertView = LayoutInflater.from(App.appContext).inflate(R.layout.item_clock, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txtClockItemTitle);
			holder.unselectedIcon = (ImageView) convertView.findViewById(R.id.imgClockItemUnselected);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imgClockItemSelected);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.layClockItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();    
		}
		
		ClockItem item = items.get(position);
		holder.title.setText(item.label);	
		// A new listener is set on every bind, because a recycled row may now stand for a
		// different position.
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClockItem selectedItem = items.get(position);
				// A positive duration starts the countdown, otherwise it is cleared
				if (selectedItem.millis > 0) {
					PlaybackCountdown.getInstance().start(selectedItem.millis);
				} else {
					PlaybackCountdown.getInstance().reset();
				}
				
				// Clearing every flag before setting the chosen one leaves a single selected item;
				// with three items and the second tapped, the flags become false, true, false.
				for (int i = 0; i < items.size(); i++) {
					ClockItem item = items.get(i);
					item.selected = false;
				}
				selectedItem.selected = true;
				
				notifyDataSetChanged();
				
				// Logs the chosen length in minutes, boxed as a Long, with the timer event.
				AnalyticsLogger.getInstance().log("timer", "type", Long.valueOf(selectedItem.getMinutes()));
				
				// The dialog is notified before it is dismissed, so its listener runs while the
				// dialog is still showing.
				listener.notifyListener();
				listener.dismiss();
			}
		});
		
		if (item.selected) {
			holder.unselectedIcon.setVisibility(View.GONE);
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.unselectedIcon.setVisibility(View.VISIBLE);
			holder.selectedIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		ImageView unselectedIcon;
		ImageView selectedIcon;
		RelativeLayout container;
	}
}
