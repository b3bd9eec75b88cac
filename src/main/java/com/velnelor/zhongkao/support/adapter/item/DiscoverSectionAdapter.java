/*
 * Builds the rows of the discover page; each row is a titled section with a non-scrolling grid.
 * Albums take precedence. A non-empty album list gets a DiscoverAlbumAdapter, and a tapped cell
 * posts 200020 with the album. Otherwise, a non-empty material list gets a
 * DiscoverMaterialAdapter, and a tapped cell posts 200021 with the material. With neither, the
 * grid is emptied. The more button posts 200030 with the whole section bean. A fresh grid adapter
 * is made on every bind.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.respBean.AlbumIndexInnerRespBean;
import com.velnelor.zhongkao.support.adapter.BeanAdapter;
import com.velnelor.zhongkao.support.adapter.grid.DiscoverAlbumAdapter;
import com.velnelor.zhongkao.support.adapter.grid.DiscoverMaterialAdapter;
import com.velnelor.zhongkao.support.view.NoScrollGridView;

import java.util.List;

public class DiscoverSectionAdapter extends BeanAdapter<AlbumIndexInnerRespBean> {

	public DiscoverSectionAdapter(Context context, List<AlbumIndexInnerRespBean> items) {
		super(context, items);
	}

	@Override
	protected View createItemView(int position, View convertView, ViewGroup parent) {
		DiscoverSectionViewHolder holder = null;

		// Inflate and cache the title, grid and more button for new rows; reuse the holder on
		// recycled rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_discover, null);
			holder = new DiscoverSectionViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.txtDiscoverItemTitle);
			holder.gridView = (NoScrollGridView)convertView.findViewById(R.id.gvDiscoverItem);
			holder.moreLayout = (RelativeLayout)convertView.findViewById(R.id.layDiscoverItemMore);

			convertView.setTag(holder);
		} else {
			holder = (DiscoverSectionViewHolder)convertView.getTag();
		}

		// Final so the click listeners can capture the section.
		final AlbumIndexInnerRespBean bean = items.get(position);

		holder.title.setText(bean.getTitle());

		final List<AlbumModel> albums = bean.getAlbums();
		final List<MaterialsModel> materials = bean.getMaterials();
		// A section with both albums and materials shows only its albums.
		if (albums != null && albums.size() > 0) {
			// A new grid adapter per bind also recomputes the cell size from config each time.
			final DiscoverAlbumAdapter adapter = new DiscoverAlbumAdapter(context, albums);
			holder.gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Replacing the listener on each bind keeps a recycled grid from posting the previous
			// section's items.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// This position is the grid cell index, not the row index it shadows. Nothing
					// is posted when getModel yields null.
					AlbumModel album = (AlbumModel)adapter.getModel(position);
					if (album != null) {
						// 点击某一个专辑item
						EventPoster.post(200020, album);
					}
				}
			});
		} else {
			if (materials != null && materials.size() > 0) {
				// Materials are used only when there are no albums.
				final DiscoverMaterialAdapter adapter = new DiscoverMaterialAdapter(context, materials);
				holder.gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						MaterialsModel material = (MaterialsModel)adapter.getModel(position);
						if (material != null) {
							// 点击某一个资料item
							EventPoster.post(200021, material);
						}
					}
				});
			} else {
				// Clearing the adapter stops a recycled row from showing the previous section's
				// cells.
				holder.gridView.setAdapter(null);
			}
		}

		// The event carries the whole section bean, not one item.
		holder.moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 点击更多按钮
				EventPoster.post(200030, bean);
			}
		});

		return convertView;
	}

	private static class DiscoverSectionViewHolder {
		TextView title;
		NoScrollGridView gridView;
		RelativeLayout moreLayout;
	};
}
