/*
 * Adapter over IModel items whose backing list can be swapped with setItems. Rows are built by the
 * subclass in createItemView, getItem returns the model at a position, and ids equal positions.
 */
package com.velnelor.zhongkao.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnelor.zhongkao.model.IModel;

import java.util.List;

public abstract class MutableModelAdapter<M extends IModel> extends BaseAdapter {
	
	protected Context context;
	protected LayoutInflater inflater;
	protected List<M> items;
	
	
	public MutableModelAdapter(Context context, List<M> items) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	protected abstract View createItemView(int position, View convertView, ViewGroup parent);
	
	public M getModel(int index) {
		return getCount() > 0 ? items.get(index) : null;
    }
	
	/**
	 * Only replaces the reference and does not tell the list view, so callers call
	 * notifyDataSetChanged afterwards to redraw.
	 */
	public void setItems(List<M> items) {
		this.items = items;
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
