/*
 * One banner page holding four fixed image-and-title slots. The constructor collects each slot's
 * views in order. setAlbumIndexList then fills slot i from album i, loading the icon through the
 * shared ImageLoader, and hides the image and title of each slot with no album.
 */
package com.velnelor.zhongkao.support.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.respBean.AlbumIndexInnerRespBean;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscoverRollerItem extends LinearLayout {

    private List<ImageView> images;
    private List<TextView> titles;
    /**
     * The slot containers, collected in the same order as images and titles.
     */
    private List<RelativeLayout> layouts;
    private List<AlbumIndexInnerRespBean> albums;

    public DiscoverRollerItem(Context context) {
        super(context);
        View.inflate(context, R.layout.item_discover_rollerview, this);
        images = new ArrayList<ImageView>();
        images.add((ImageView) findViewById(R.id.imgRoller1));
        images.add((ImageView) findViewById(R.id.imgRoller2));
        images.add((ImageView) findViewById(R.id.imgRoller3));
        images.add((ImageView) findViewById(R.id.imgRoller4));

        titles = new ArrayList<TextView>();
        titles.add((TextView) findViewById(R.id.txtRoller1));
        titles.add((TextView) findViewById(R.id.txtRoller2));
        titles.add((TextView) findViewById(R.id.txtRoller3));
        titles.add((TextView) findViewById(R.id.txtRoller4));

        layouts = new ArrayList<RelativeLayout>();
        layouts.add((RelativeLayout) findViewById(R.id.layRoller1));
        layouts.add((RelativeLayout) findViewById(R.id.layRoller2));
        layouts.add((RelativeLayout) findViewById(R.id.layRoller3));
        layouts.add((RelativeLayout) findViewById(R.id.layRoller4));
    }

    public void setAlbumIndexList(List<AlbumIndexInnerRespBean> albums) {
        // Kept by reference; only the first four albums are shown, and any beyond are ignored.
        this.albums = albums;

        // All four slots are visited on each call, so reusing the item with a shorter list hides
        // the slots that the earlier list had filled.
        for (int i = 0; i < 4; i++) {
            if (i < this.albums.size()) {
                images.get(i).setVisibility(View.VISIBLE);
                // Loads through the ImageLoader singleton, with options built around the
                // discover_hstj drawable.
                ImageLoader.getInstance().displayImage(this.albums.get(i).getIcon(), images.get(i), ImageUtil.buildImageOptions(R.drawable.discover_hstj));
                titles.get(i).setVisibility(View.VISIBLE);
                titles.get(i).setText(this.albums.get(i).getTitle().trim());
            } else {
                images.get(i).setVisibility(View.GONE);
                titles.get(i).setVisibility(View.GONE);
            }
        }
    }
}
