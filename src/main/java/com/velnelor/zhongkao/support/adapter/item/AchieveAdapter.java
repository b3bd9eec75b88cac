/*
 * Binds each achievement model to a recycled list row that shows an image, a title and a span
 * text. A row is inflated once, and its child views are cached in a view holder stored as the
 * view's tag, so later calls reuse them instead of searching again.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.AchieveModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;

import java.util.List;

/**
 * <dl>
 * <dd>描述：成就适配器</dd>
 * </dl>
 */
public class AchieveAdapter extends MutableModelAdapter<AchieveModel> {

	public AchieveAdapter(Context context, List<AchieveModel> items) {
		super(context, items);
	}

	@Override
	protected View createItemView(int position, View convertView,
			ViewGroup parent) {
		AchieveViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(

					R.layout.item_achieve, null);
			holder = new AchieveViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imgAchieve);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txtAchieveTitle);
			holder.spanView = (TextView) convertView
					.findViewById(R.id.txtAchieveSpan);
			convertView.setTag(holder);
		} else {
			holder = (AchieveViewHolder) convertView.getTag();
		}

		AchieveModel model = items.get(position);

		holder.titleView.setText(model.getTitle());
		holder.spanView.setText(model.getSpan());
		// The model's shine flag picks which of its two drawable resources becomes the image
		// background. Both branches set it, so a recycled row never keeps the previous item's
		// image.
		if (model.getIsShine()) {
			holder.imageView.setBackgroundResource(model.getShine());
		} else {
			holder.imageView.setBackgroundResource(model.getDark());
		}
		return convertView;
	}

	private static class AchieveViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView spanView;
	}

}
