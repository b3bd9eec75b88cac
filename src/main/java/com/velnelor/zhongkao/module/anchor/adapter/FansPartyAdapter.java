/*
 * List adapter for fans-party reward rows. Each row shows a picture and a redeem code, and the
 * code is shown in full only when the member flag passed at construction is true. The flag has no
 * setter, so reflecting a membership change needs a new adapter.
 */
package com.velnelor.zhongkao.module.anchor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.FansTCodeModel;
import com.velnelor.zhongkao.R;

import java.util.List;

/**
 * 粉丝会的会员福利：图片和兑换码，兑换码只给会员看
 */
public class FansPartyAdapter extends BaseAdapter {

    private Activity activity;
    private List<FansTCodeModel> codes;
    private boolean member;

    public FansPartyAdapter(Activity activity, List<FansTCodeModel> codes, boolean member) {
        this.activity = activity;
        this.codes = codes;
        this.member = member;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return codes == null ? 0 : codes.size();
    }

    @Override
    public FansTCodeModel getItem(int position) {
        return codes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no recycled view, and both fields are rebound below
        // on every call.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_fansparty_tcode, parent, false);
        }
        // Both fields are set on every bind, so a recycled row never keeps another row's picture
        // or code.
        FansTCodeModel code = codes.get(position);
        ((VelnelorImageView) convertView.findViewById(R.id.img_item_tcode_pic)).setImageURI(code.getPic());
        ((TextView) convertView.findViewById(R.id.tv_item_tcode_code)).setText(member ? code.getTcode() : "入会后可见");
        return convertView;
    }
}
