/*
 * Subclasses RippleView without adding behaviour; the three constructors pass their arguments
 * straight to RippleView, so the view can be made in code or from XML, with or without a style.
 */
package com.qualeria.checkticket.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.andexert.library.RippleView;

/**
 * The app's plain ripple button, with RippleView's defaults.
 */
public class CustomRippleView extends RippleView {
    public CustomRippleView(Context context) {
        super(context);
    }

    public CustomRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
