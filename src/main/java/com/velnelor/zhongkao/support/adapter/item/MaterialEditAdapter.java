/*
 * Lists material items for editing, each with a checkbox. The checked flags are kept in a boolean
 * array parallel to the item list rather than in the views. The array is created, all false, only
 * in setItems, so it must exist and match the list before rows are bound or setChecked and
 * isChecked are called. A row click toggles its flag and its checkbox, then tells the selection
 * listener whether any item is now checked.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.adapter.MutableModelAdapter;

import java.util.List;

/**
 * <dl>
 * <dd>描述：资料编辑列表适配器</dd>
 * </dl>
 */
public class MaterialEditAdapter extends MutableModelAdapter<MeBuyGoodsDetailModel> {

	private SelectionListener selectionListener = null;
	private boolean[] checkedStates;

	public MaterialEditAdapter(Context context, List<MeBuyGoodsDetailModel> items) {
		super(context, items);
	}

	@Override
	protected View createItemView(final int position, View convertView, ViewGroup parent) {

		MaterialEditViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(App.appContext).inflate(
					R.layout.item_material_edit, null);
			holder = new MaterialEditViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txtMaterialItemEdit);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.itemView = convertView.findViewById(R.id.layMaterialItemEdit);
			convertView.setTag(holder);
		} else {
			holder = (MaterialEditViewHolder) convertView.getTag();
		}

		MeBuyGoodsDetailModel model = items.get(position);
		
		if (model != null) {
			holder.titleView.setText(model.getDetailName());
			holder.itemView.setClickable(true);
			// Recycled rows take their check state from the array, not from the checkbox's
			// previous item.
			holder.checkBox.setChecked(checkedStates[position]);
			holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                { 
                	CheckBox cb = (CheckBox) arg0.findViewById(R.id.checkbox);
                	if (checkedStates[position] == true) {
                		checkedStates[position] = false;
                		cb.setChecked(false);
                	}
                	else {
                		checkedStates[position] = true;
                		cb.setChecked(true);
                	}
					// Reports once per click: true at the first checked entry, or false when the
					// scan reaches the last index with nothing checked. For example, [false, true,
					// false] reports true at index 1, and [false, false] reports false at index 1.
					for (int i = 0; i < checkedStates.length; i++) {
						if (checkedStates[i] == true) {
	                		if (selectionListener != null) {
	            				selectionListener.onSelectionChanged(checkedStates[i]);
	            			}
	                		break;
	                	} else if (i == checkedStates.length - 1) {
							if (selectionListener != null) {
								selectionListener.onSelectionChanged(checkedStates[i]);
							}
						}
					}
                }
            });
		}
		
		return convertView;
	}
	
	/**
	 * Changes only the array; a row already on screen shows the new state when it is bound again.
	 */
	public void setChecked(int position, boolean isChecked) {
		checkedStates[position] = isChecked;
	}

	public void setOnSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}
	
	@Override
	public void setItems(List<MeBuyGoodsDetailModel> items) {
		super.setItems(items);
		// Replacing the items clears every check, since the new array starts all false and is
		// sized to the new list.
		checkedStates = new boolean[items.size()];
	}
	
	public boolean isChecked(int position) {
		return checkedStates[position];
	}

	private static class MaterialEditViewHolder {
		TextView titleView;
		CheckBox checkBox;
		View itemView;
	}
	
	public interface SelectionListener {
		void onSelectionChanged(boolean hasOneItemSelected);
	}
}
