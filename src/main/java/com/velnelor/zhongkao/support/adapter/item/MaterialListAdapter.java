/*
 * Builds the rows of a changeable materials list using the album list's row layout. Each row shows
 * the material's name and description and loads a thumbnail with bg_album as the placeholder. The
 * new marker is always hidden. Views are recycled through a holder in the row tag.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MaterialListAdapter extends MutableModelAdapter<MaterialsModel> {

	public MaterialListAdapter(Context context, List<MaterialsModel> items) {
		super(context, items);
	}

	@Override
	protected View createItemView(int position, View convertView,
			ViewGroup parent) {
		MaterialListViewHolder holder = null;

		if (convertView == null) {
			// The inflater comes from the application context, not the inherited inflater, so
			// views get the application's styling rather than the hosting activity's.
			convertView = LayoutInflater.from(App.appContext).inflate(R.layout.item_albumlist, null);
			holder = new MaterialListViewHolder();
			holder.thumb = (ImageView)convertView.findViewById(R.id.imgAlbumThumb);
			// The layout's txtAlbumUpdate view holds the material's name here.
			holder.title = (TextView)convertView.findViewById(R.id.txtAlbumUpdate);
			holder.desc = (TextView)convertView.findViewById(R.id.txtAlbumDesc);
			// newTag is cached only so each bind can hide it; materials never show the marker.
			holder.newTag = (ImageView)convertView.findViewById(R.id.imgAlbumNew);
			convertView.setTag(holder);
		} else {
			holder = (MaterialListViewHolder)convertView.getTag();
		}

		MaterialsModel material = (MaterialsModel)items.get(position);
		holder.title.setText(material.getName());
		holder.desc.setText(material.getDescription());
		// 更新cover图片
		ImageLoader.getInstance().displayImage(material.getAvatar(), holder.thumb, ImageUtil.buildImageOptions(R.drawable.bg_album));

		// 添加new tag
		holder.newTag.setVisibility(View.GONE);

		return convertView;
	}

	private static class MaterialListViewHolder {
		TextView title;
		TextView desc;
		ImageView thumb;
		ImageView newTag;
	}
}
