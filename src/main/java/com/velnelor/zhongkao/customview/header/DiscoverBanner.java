/*
 * One carousel page with four fixed icon-and-title slots inflated from a layout. setAlbumIndexList
 * fills the slots from the front of a list and hides the slots it cannot fill.
 */
package com.velnelor.zhongkao.customview.header;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnelor.models.response.DiscoverWareInnerResponse;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.support.common.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the discover carousel: up to four entries, each an icon and a title. Taps are
 * resolved by the pager holding it (DiscoverRollerAdapter.onItemClicked).
 */
public class DiscoverBanner extends LinearLayout {

    /**
     * Slot i is images.get(i) paired with titles.get(i), in the order added in the constructor.
     */
    private List<ImageView> images = new ArrayList<>();
    private List<TextView> titles = new ArrayList<>();

    public DiscoverBanner(Context context) {
        super(context);
        View.inflate(context, R.layout.item_discover_rollerview, this);
        images.add((ImageView) findViewById(R.id.imgRoller1));
        images.add((ImageView) findViewById(R.id.imgRoller2));
        images.add((ImageView) findViewById(R.id.imgRoller3));
        images.add((ImageView) findViewById(R.id.imgRoller4));
        titles.add((TextView) findViewById(R.id.txtRoller1));
        titles.add((TextView) findViewById(R.id.txtRoller2));
        titles.add((TextView) findViewById(R.id.txtRoller3));
        titles.add((TextView) findViewById(R.id.txtRoller4));
    }

    /**
     * Shows the first four entries; unused slots are hidden.
     */
    public void setAlbumIndexList(List<DiscoverWareInnerResponse> items) {
        // With 2 items, slots 0 and 1 are shown and filled, and slots 2 and 3 are set to GONE.
        // With 6 items, items 4 and 5 are ignored. An empty list hides every slot.
        for (int i = 0; i < 4; i++) {
            if (i < items.size()) {
                // Visibility is set back to VISIBLE because an earlier call with a shorter list
                // may have hidden this slot.
                images.get(i).setVisibility(View.VISIBLE);
                // The image options are built from the discover_hstj drawable and passed to the
                // loader with the icon url.
                ImageLoader.getInstance().displayImage(items.get(i).getIcon(), images.get(i), ImageUtil.buildImageOptions(R.drawable.discover_hstj));
                titles.get(i).setVisibility(View.VISIBLE);
                titles.get(i).setText(items.get(i).getTitle());
            } else {
                images.get(i).setVisibility(View.GONE);
                titles.get(i).setVisibility(View.GONE);
            }
        }
    }
}
