/*
 * Drives an expandable search screen whose groups are sections. Two parallel lists, sectionTypes
 * and sectionData, are indexed by group position, so addSection and clear must change both
 * together. The type picks the header title and how children are read. Types 0 and 1 hold strings;
 * types 2 to 4 hold model objects. Type 0 gets a trailing empty string, and that last child is
 * drawn as a clear row. All ids are 0 and ids are not stable.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.SearchDataModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SearchHistoryAdapter extends BaseExpandableListAdapter {

	// 上下文
	private Context context;

	// Section标题
    private String[] sectionTitles = {
    	"最近搜索",
        "热门搜索",
        "相关音频",
        "相关专辑",
        "专辑内容",
    };

	// Section type
	public List<Integer> sectionTypes = new ArrayList<Integer>();
	// Section数据
	public List<Object> sectionData = new ArrayList<Object>();

	/**
	 * The application context is used for all inflation.
	 */
	public SearchHistoryAdapter() {
		context = App.appContext;
	}

	// 清空section数据
	public void clear() {
		// Both lists are cleared together so the type and data indexes stay aligned.
		sectionTypes.clear();
		sectionData.clear();
	}

	/**
	 * 添加Section数据
	 * @param type Section type，0 - 最近搜索，1 - 热门搜索，2 - 相关音频，3 - 相关专辑，4 - 专辑内容
	 * @param data Section数据的list
	 */
	public void addSection(int type, Object data) {
		// The type also indexes sectionTitles, so it must be 0 to 4, or getGroupView throws
		// ArrayIndexOutOfBoundsException.
		sectionTypes.add(type);
		// The caller's list is changed in place. "" is appended only if absent, so adding the same
		// list twice leaves one "": ["a","b"] becomes ["a","b",""].
		if (type == 0 && ((List<String>)data).indexOf("") < 0) {
			((List<String>)data).add("");
		}
		sectionData.add(data);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The list casts are erased at runtime and check no element types. Type 4 lists hold
		// AudioModel items even though they are cast as SearchDataModel lists.
		if (sectionTypes.get(groupPosition) == 0 || sectionTypes.get(groupPosition) == 1) {
			return ((List<String>)sectionData.get(groupPosition)).get(childPosition);
		} else {
			return ((List<SearchDataModel>)sectionData.get(groupPosition)).get(childPosition);
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child id is 0, consistent with hasStableIds returning false.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call, so a row turned into
		// the clear layout is never reused as a data row.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_search_data, null);

		Object child = getChild(groupPosition, childPosition);
		TextView dataText = (TextView)convertView.findViewById(R.id.txtSearchDataData);
		RelativeLayout enqueueLayout = (RelativeLayout)convertView.findViewById(R.id.laySearchBar);
		ImageView dImage = (ImageView)convertView.findViewById(R.id.imgSearchDownloaded);

		// 将播放和下载都隐藏起来
		enqueueLayout.setVisibility(View.INVISIBLE);
		// The play and downloaded views are hidden for every section type.
		dImage.setVisibility(View.INVISIBLE);

		if (sectionTypes.get(groupPosition) == 0) {
			dataText.setText((String)child);

			// The last child of section 0 is the appended "" entry. With three children, position
			// 2 is replaced by the clear layout, and the text set above is dropped with the old
			// view.
			if (childPosition == getChildrenCount(groupPosition) - 1) {
				// 最后有一个清除按钮
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_clear, null);
			}

		} else if (sectionTypes.get(groupPosition) == 1) {
			// Hot searches show the plain string.
			dataText.setText((String)child);
		} else if (sectionTypes.get(groupPosition) == 2) {
			// 相关音频
			dataText.setText(((SearchDataModel)child).getName());
		} else if (sectionTypes.get(groupPosition) == 3) {
			// 相关专辑
			dataText.setText(((SearchDataModel)child).getName());

		} else if (sectionTypes.get(groupPosition) == 4) {
			// 专辑内容
			dataText.setText(((AudioModel)child).getName());
		}

		// Returns either the data row or, for section 0's last child, the clear row.
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is the list's size whatever the element type. For section 0 it includes the
		// appended "".
		if (sectionTypes.get(groupPosition) == 0 || sectionTypes.get(groupPosition) == 1) {
			return ((List<String>)sectionData.get(groupPosition)).size();
		} else {
			return ((List<SearchDataModel>)sectionData.get(groupPosition)).size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The whole list for that section is returned.
		return sectionData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// One group per added section.
		return sectionData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Headers are recycled; only the title text changes.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_title, null);
		}

		TextView title = (TextView)convertView.findViewById(R.id.txtSearchDataTitle);
        // The section type picks the title in the order listed in addSection's doc.
        title.setText(sectionTitles[sectionTypes.get(groupPosition)]);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because every id is the constant 0.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, including the clear row.
		return true;
	}

}
