/*
 * Builds the square cells of a three-column materials grid using the same item layout as the album
 * grid. The cell size is computed once in the constructor from the live display width. Each bind
 * shows the material's name and loads its cover with a placeholder. No new marker is bound here.
 */
package com.velnelor.zhongkao.support.adapter.grid;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.support.adapter.ModelAdapter;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DiscoverMaterialAdapter extends ModelAdapter<MaterialsModel> {

	private int itemWidth;
	private int itemHeight;

	public DiscoverMaterialAdapter(Context context, List<MaterialsModel> items) {
		super(context, items);

		// The width comes from the default display's metrics, fetched through the application
		// context, not from a stored config value.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) App.appContext.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = windowManager.getDefaultDisplay();
		defaultDisplay.getMetrics(dm);
		int width = dm.widthPixels;

		// Same formula as the album grid: for example, a 720px display with dpToPx(32) returning
		// 64 gives (720 - 64) / 3 = 218px per side.
		itemWidth = (width - ImageUtil.dpToPx(32)) / 3;
		itemHeight = itemWidth;
	}

	@Override
	protected View createItemView(int position, View convertView, ViewGroup parent) {
		MaterialViewHolder holder = null;

		if (convertView == null) {
			// The album cell layout is reused. Only the title and cover are bound, so any other
			// view in that layout keeps its inflated state.
			convertView = inflater.inflate(R.layout.item_discover_album, null);
			holder = new MaterialViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.txtAlbumItemTitle);
			holder.cover = (ImageView)convertView.findViewById(R.id.imgAlbumItem);

			convertView.setTag(holder);
		} else {
			holder = (MaterialViewHolder)convertView.getTag();
		}

		MaterialsModel album = items.get(position);

		holder.title.setText(album.getName());
		ImageLoader.getInstance().displayImage(album.getAvatar(), holder.cover, ImageUtil.buildImageOptions(R.drawable.bg_album));
		// Size is reapplied on each bind so recycled cells stay square.
		holder.cover.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));

		return convertView;
	}

	private static class MaterialViewHolder {
		TextView title;
		ImageView cover;
	};

}
