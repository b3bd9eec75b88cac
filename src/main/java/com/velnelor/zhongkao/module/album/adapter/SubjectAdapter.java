/*
 * Renders the subject list: each row shows the subject's icon, loaded from its avatar URI, and its
 * name. A row is inflated only when no recycled view is given.
 */
package com.velnelor.zhongkao.module.album.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.SubjectModel;
import com.velnelor.zhongkao.R;

import java.util.List;

/**
 * 分科列表：图标和名称
 */
public class SubjectAdapter extends BaseAdapter {

    private Activity activity;
    private List<SubjectModel> subjects;

    public SubjectAdapter(Activity activity, List<SubjectModel> subjects) {
        this.activity = activity;
        this.subjects = subjects;
    }

    public void setData(List<SubjectModel> subjects) {
        // Replaces the list reference; getCount treats a null list as empty.
        this.subjects = subjects;
    }

    @Override
    public int getCount() {
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public SubjectModel getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the subject id, which an AdapterView passes as the id argument of an item
        // click.
        return subjects.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_subject, parent, false);
        }
        // Views are looked up on every call without a holder, and both fields are set each time,
        // so recycled rows show only the current subject.
        SubjectModel subject = subjects.get(position);
        ((VelnelorImageView) convertView.findViewById(R.id.img_item_subject_avatar)).setImageURI(subject.getAvatar());
        ((TextView) convertView.findViewById(R.id.tv_item_subject_name)).setText(subject.getName());
        return convertView;
    }
}
