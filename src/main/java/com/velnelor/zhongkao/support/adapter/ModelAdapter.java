/*
 * Base adapter over a list of IModel items, with rows built by the subclass in createItemView and
 * ids equal to positions. There is no setter, so the list given at construction stays the one
 * shown, though its contents can still change.
 */
package com.velnelor.zhongkao.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnelor.zhongkao.model.IModel;

import java.util.List;

public abstract class ModelAdapter<M extends IModel> extends BaseAdapter {
	
	protected LayoutInflater inflater;
	protected List<M> items;
	protected Context context;  
	
	public ModelAdapter(Context context, List<M> items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}
	
	protected abstract View createItemView(int position, View convertView, ViewGroup parent);

	public M getModel(int index) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
			return createItemView(position, convertView, parent);
	}

}
