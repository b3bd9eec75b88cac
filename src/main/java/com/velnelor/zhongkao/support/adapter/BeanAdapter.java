/*
 * Base list adapter that serves a list of IBean items to an Android list view. A subclass supplies
 * each row through createItemView, and getView passes its arguments straight to it. Item ids are
 * simply positions, and the list can be swapped with setItems.
 */
package com.velnelor.zhongkao.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnelor.zhongkao.model.respBean.IBean;

import java.util.List;

public abstract class BeanAdapter<B extends IBean> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<B> items;

	public BeanAdapter(Context context, List<B> items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	protected abstract View createItemView(int position, View convertView,
			ViewGroup parent);

	/**
	 * Returns null only when the list is empty; when items are present, an out-of-range index
	 * throws from List.get.
	 */
	public B getBean(int index) {
		return getCount() > 0 ? items.get(index) : null;
	}

	public void setItems(List<B> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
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
