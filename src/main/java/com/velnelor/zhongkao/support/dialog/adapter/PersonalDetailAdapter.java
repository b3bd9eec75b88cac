/*
 * Rows of a ListDialog that picks one value, such as a ProvinceModel, Grade3Model or SexModel,
 * from a list of IModel items. The row whose position matches the dialog's selected index shows
 * its icon. Tapping a row stores its position back in the dialog and dismisses it. Row text comes
 * from each model's name, chosen by the model's exact class.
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
import com.velnelor.zhongkao.model.Grade3Model;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.ProvinceModel;
import com.velnelor.zhongkao.model.SexModel;
import com.velnelor.zhongkao.support.dialog.ListDialog;

import java.util.List;

public class PersonalDetailAdapter extends BaseAdapter {

	private ListDialog listener;
	private List<IModel> items;

	public PersonalDetailAdapter(ListDialog listener, List<IModel> items) {
		this.listener = listener;
		this.items = items;
	}

	public IModel getModel(int index) {
		return getCount() > 0 ? items.get(index) : null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(App.appContext).inflate(R.layout.item_personaldetail, null);
			holder.title = (TextView) convertView.findViewById(R.id.txtDetailText);
			holder.icon = (ImageView) convertView.findViewById(R.id.txtDetailImg);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.layDetailClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the row whose position equals the dialog's index shows the icon; an index that
		// matches no position leaves every icon hidden.
		if (position == listener.getSelectedIndex()) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		// Set on every bind so that a recycled row reports its current position.
		holder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.setSelectedIndex(position);
				listener.dismiss();
			}
		});

		// The class is compared exactly, so a subclass of these three, or any other IModel, leaves
		// the title as it was before; a null model would throw at getClass.
		IModel model = getModel(position);
		if (model.getClass() == ProvinceModel.class) {
			ProvinceModel provinceModel = (ProvinceModel) model;
			if (provinceModel != null) {
				holder.title.setText(provinceModel.getName());
			}
		} else if (model.getClass() == Grade3Model.class) {
			Grade3Model grade3Model = (Grade3Model) model;
			if (grade3Model != null) {
				holder.title.setText(grade3Model.getName());
			}
		} else if (model.getClass() == SexModel.class) {
			SexModel sexModel = (SexModel) model;
			if (sexModel != null) {
				holder.title.setText(sexModel.getName());
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		ImageView icon;
		RelativeLayout container;
	}
}
