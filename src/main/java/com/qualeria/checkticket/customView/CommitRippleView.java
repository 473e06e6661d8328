/*
 * Ripple button used for submit actions.
 */
package com.qualeria.checkticket.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.andexert.library.RippleView;

/**
 * <p>Description  : CommitRippleView.<p>
 * 自定义点击View，提交按钮点击动画
 */
public class CommitRippleView extends RippleView {
    public CommitRippleView(Context context) {
        super(context);
    }

    public CommitRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this XML-inflation constructor applies a 150 ms ripple and zoom, a rectangular ripple
     * and a 1% zoom; the other constructors keep the library defaults.
     */
    public CommitRippleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setRippleDuration(150);
        setZoomDuration(150);
        setRippleType(RippleType.RECTANGLE);
        setZooming(true);
        setZoomScale(1.01f);
    }
}
