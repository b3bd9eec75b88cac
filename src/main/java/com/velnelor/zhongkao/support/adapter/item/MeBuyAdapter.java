/*
 * Adapts a list of purchased goods for a list view; each row shows the goods name and an image
 * loaded by the image loader with a placeholder drawable. Rows reuse a view holder cached as the
 * view's tag. setGoods only replaces the list reference.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.MeBuyGoodsModel;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * <dl>
 * <dd>描述：购买列表适配器</dd>
 * </dl>
 */
public class MeBuyAdapter extends BaseAdapter {
	private List<MeBuyGoodsModel> goods;

	public MeBuyAdapter(List<MeBuyGoodsModel> goods) {
		this.goods = goods;
	}

	public MeBuyGoodsModel getGoodsAt(int position) {
		// Returns null when the list is empty instead of indexing it; otherwise the position must
		// be in range.
		return (getCount() > 0) ? goods.get(position) : null;
	}

	public void setGoods(List<MeBuyGoodsModel> goods) {
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return getGoodsAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so an item's id changes when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeBuyViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(App.appContext).inflate(
					R.layout.item_mebuy, null);
			holder = new MeBuyViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txtMeBuy);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imgMeBuy);
			convertView.setTag(holder);
		} else {
			holder = (MeBuyViewHolder) convertView.getTag();
		}

		MeBuyGoodsModel model = goods.get(position);

		holder.nameView.setText(model.getGoodName());
		ImageLoader
				.getInstance()
				.displayImage(
						model.getGoodAvatar(),
						holder.imageView,
						ImageUtil
								.buildImageOptions(R.drawable.university_default));

		return convertView;
	}

	public static class MeBuyViewHolder {
		TextView nameView;
		ImageView imageView;
	}
}
