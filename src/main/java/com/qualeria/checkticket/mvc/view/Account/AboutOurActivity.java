/*
 * Shows a static about screen with the shared default header and a back button. The back button
 * finishes the activity with the base class's exit animation. No data is requested, so the data
 * callback has nothing to handle.
 */
package com.qualeria.checkticket.mvc.view.Account;

import android.os.Bundle;
import android.view.View;

import com.andexert.library.RippleView;
import com.qualeria.checkticket.R;
import com.qualeria.checkticket.base.BaseMvcActivity;
import com.qualeria.checkticket.util.BitmapUtils;

/**
 * 关于我们
 */
public class AboutOurActivity extends BaseMvcActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutour;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.back);
        // Eight dp is converted to pixels for this screen's density, giving the back icon a larger
        // touch area without changing the image.
        int p = BitmapUtils.dip2px(this, 8);
        backIv.setPadding(p, p, p, p);
        titleTv.setText("关于我们");
    }

    @Override
    protected void setListeners() {
        // The listener fires when the ripple animation ends rather than on touch, so the animation
        // is seen before the screen closes.
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
    }

    @Override
    protected void initialized() {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }
}
