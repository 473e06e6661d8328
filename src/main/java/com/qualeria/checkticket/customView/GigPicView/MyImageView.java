package com.qualeria.checkticket.customView.GigPicView;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView for the picture gallery.
 */
public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    /**
     * Centres the picture when asked on both axes; otherwise it keeps to the top left.
     */
    public void center(boolean horizontal, boolean vertical) {
        setScaleType(horizontal && vertical ? ScaleType.FIT_CENTER : ScaleType.FIT_START);
    }
}
