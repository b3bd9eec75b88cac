/*
 * Subclass of Fresco's SimpleDraweeView that adds nothing but constructors forwarding to the
 * parent; BannerView creates one per pager page.
 */
package com.velnelor.fengbeeview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class VelnelorImageView extends SimpleDraweeView {
    public VelnelorImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    /**
     * The only constructor that BannerView calls, passing the banner's context.
     */
    public VelnelorImageView(Context context) {
        super(context);
    }

    public VelnelorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VelnelorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VelnelorImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
